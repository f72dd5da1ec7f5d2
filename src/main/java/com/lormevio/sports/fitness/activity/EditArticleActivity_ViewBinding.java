/*
 * Binds EditArticleActivity's view fields to the views with matching ids inside a source view, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as the
 * source; unbind may run only once per binding.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.LineBreakLayout;
import com.lormevio.sports.fitness.widget.RichEditor;

public class EditArticleActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between binding and unbind; null afterwards.
   */
  private EditArticleActivity target;

  @UiThread
  public EditArticleActivity_ViewBinding(EditArticleActivity target) {
    // Uses the whole decor view, so the activity's layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditArticleActivity_ViewBinding(EditArticleActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing, or for typed lookups when the view has the wrong
    // class, naming the field in its message.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", ScrollView.class);
    target.saveTv = Utils.findRequiredView(source, R.id.saveTv, "field 'saveTv'");
    target.sendTv = Utils.findRequiredView(source, R.id.sendTv, "field 'sendTv'");
    target.coverImageView = Utils.findRequiredViewAsType(source, R.id.coverImageView, "field 'coverImageView'", ImageView.class);
    target.postCoverTV = Utils.findRequiredViewAsType(source, R.id.postCoverTV, "field 'postCoverTV'", TextView.class);
    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.titleEdit, "field 'titleEdit'", EditText.class);
    target.lineBreakLayout = Utils.findRequiredViewAsType(source, R.id.lineBreakLayout, "field 'lineBreakLayout'", LineBreakLayout.class);
    target.richEditor = Utils.findRequiredViewAsType(source, R.id.richEditor, "field 'richEditor'", RichEditor.class);
    target.textStyleView = Utils.findRequiredViewAsType(source, R.id.textStyleView, "field 'textStyleView'", TextView.class);
    target.insertImageView = Utils.findRequiredView(source, R.id.insertImageView, "field 'insertImageView'");
    target.titleView = Utils.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.bottomView = Utils.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
    target.titleH1 = Utils.findRequiredView(source, R.id.titleH1, "field 'titleH1'");
    target.titleH2 = Utils.findRequiredView(source, R.id.titleH2, "field 'titleH2'");
    target.titleH3 = Utils.findRequiredView(source, R.id.titleH3, "field 'titleH3'");
    target.mCommonView = Utils.findRequiredViewAsType(source, R.id.mCommonView, "field 'mCommonView'", CommonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditArticleActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means the binding itself no longer holds the
    // activity.
    this.target = null;

    // Each bound field is nulled so the activity holds no views once it is unbound.
    target.mScrollView = null;
    target.saveTv = null;
    target.sendTv = null;
    target.coverImageView = null;
    target.postCoverTV = null;
    target.titleEdit = null;
    target.lineBreakLayout = null;
    target.richEditor = null;
    target.textStyleView = null;
    target.insertImageView = null;
    target.titleView = null;
    target.bottomView = null;
    target.titleH1 = null;
    target.titleH2 = null;
    target.titleH3 = null;
    target.mCommonView = null;
  }
}

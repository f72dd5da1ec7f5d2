/*
 * Fills the editor screen's five view fields from a root view by id. The text view, rich editor
 * and CommonView also have their types checked. unbind nulls every field and the stored target, so
 * a repeated call throws instead of clearing twice. The one-argument constructor searches the
 * activity's decor view.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.RichEditor;

public class WriteAnswerActivity_ViewBinding implements Unbinder {
  private WriteAnswerActivity target;

  @UiThread
  public WriteAnswerActivity_ViewBinding(WriteAnswerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteAnswerActivity_ViewBinding(WriteAnswerActivity target, View source) {
    this.target = target;

    target.sendTv = Utils.findRequiredViewAsType(source, R.id.sendTv, "field 'sendTv'", TextView.class);
    target.richEditor = Utils.findRequiredViewAsType(source, R.id.richEditor, "field 'richEditor'", RichEditor.class);
    target.mCommonView = Utils.findRequiredViewAsType(source, R.id.mCommonView, "field 'mCommonView'", CommonView.class);
    // bottomView and emptyEditView are plain View fields, so no type check or cast is needed.
    target.bottomView = Utils.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
    target.emptyEditView = Utils.findRequiredView(source, R.id.emptyEditView, "field 'emptyEditView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteAnswerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendTv = null;
    target.richEditor = null;
    target.mCommonView = null;
    target.bottomView = null;
    target.emptyEditView = null;
  }
}

/*
 * Binds the activity's view fields: the constructor looks up each required view by id in the given
 * source view and assigns it to the matching field, and unbind sets every field and the target
 * back to null. A second unbind throws because the target is already cleared.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

public class PublishRunActivity_ViewBinding implements Unbinder {
  private PublishRunActivity target;

  @UiThread
  public PublishRunActivity_ViewBinding(PublishRunActivity target) {
    // Defaults the lookup root to the window's decor view, so binding must happen after the layout
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishRunActivity_ViewBinding(PublishRunActivity target, View source) {
    this.target = target;

    // A required view that is missing or of the wrong type throws, with the field name in the
    // message.
    target.contentEdit = Utils.findRequiredViewAsType(source, R.id.contentEdit, "field 'contentEdit'", EditText.class);
    target.pictrueVG = Utils.findRequiredView(source, R.id.pictrueVG, "field 'pictrueVG'");
    target.pictrueView = Utils.findRequiredViewAsType(source, R.id.pictrueView, "field 'pictrueView'", ImageView.class);
    target.deleteView = Utils.findRequiredViewAsType(source, R.id.deleteView, "field 'deleteView'", ImageView.class);
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'cameraView'", ImageView.class);
    target.mapThumbImageView = Utils.findRequiredViewAsType(source, R.id.mapThumbImageView, "field 'mapThumbImageView'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.subTitleTv = Utils.findRequiredViewAsType(source, R.id.subTitleTv, "field 'subTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishRunActivity target = this.target;
    // A null target means unbind already ran, so repeated unbinding fails fast instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentEdit = null;
    target.pictrueVG = null;
    target.pictrueView = null;
    target.deleteView = null;
    target.cameraView = null;
    target.mapThumbImageView = null;
    target.titleTv = null;
    target.subTitleTv = null;
  }
}

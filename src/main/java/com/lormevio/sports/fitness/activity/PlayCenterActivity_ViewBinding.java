/*
 * Binds PlayCenterActivity's controlplayerview field to the view with that id, searched under the
 * decor view unless another root is passed in. findRequiredViewAsType fails when the id is missing
 * or the view has another type. unbind clears the field once.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.play.control.ControlPlayerView;

public class PlayCenterActivity_ViewBinding implements Unbinder {
  private PlayCenterActivity target;

  @UiThread
  public PlayCenterActivity_ViewBinding(PlayCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayCenterActivity_ViewBinding(PlayCenterActivity target, View source) {
    this.target = target;

    target.controlplayerview = Utils.findRequiredViewAsType(source, R.id.controlplayerview, "field 'controlplayerview'", ControlPlayerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayCenterActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.controlplayerview = null;
  }
}

/*
 * Binds AvatarActivity's round image view and OK text view by id, with type checks, and nulls both
 * in unbind(). A missing or mistyped view makes binding fail immediately.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.RoundImageView;

public class AvatarActivity_ViewBinding implements Unbinder {
  private AvatarActivity target;

  @UiThread
  public AvatarActivity_ViewBinding(AvatarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AvatarActivity_ViewBinding(AvatarActivity target, View source) {
    this.target = target;

    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.avatarImageView, "field 'avatarImageView'", RoundImageView.class);
    target.okTv = Utils.findRequiredViewAsType(source, R.id.okTv, "field 'okTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvatarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so calling unbind() a second time throws instead of repeating.
    this.target = null;

    target.avatarImageView = null;
    target.okTv = null;
  }
}

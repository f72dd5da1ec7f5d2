/*
 * Binds RunSettingActivity's two views. qksetting is bound as a plain View and methodTv is cast to
 * TextView. unbind() clears the activity reference and both fields, and a second call throws.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

public class RunSettingActivity_ViewBinding implements Unbinder {
  private RunSettingActivity target;

  @UiThread
  public RunSettingActivity_ViewBinding(RunSettingActivity target) {
    // With no root given, the lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RunSettingActivity_ViewBinding(RunSettingActivity target, View source) {
    this.target = target;

    target.qksetting = Utils.findRequiredView(source, R.id.qksetting, "field 'qksetting'");
    target.methodTv = Utils.findRequiredViewAsType(source, R.id.methodTv, "field 'methodTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RunSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qksetting = null;
    target.methodTv = null;
  }
}

/*
 * Binds BindOtherAccountActivity's three platform check boxes and their three row views by id, and
 * nulls all six again in unbind(). The check boxes are type-checked as CheckBox, while the rows
 * are bound as plain View. A missing id makes binding fail at once, so all six views must be
 * present in the layout even when a row is hidden.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

public class BindOtherAccountActivity_ViewBinding implements Unbinder {
  private BindOtherAccountActivity target;

  @UiThread
  public BindOtherAccountActivity_ViewBinding(BindOtherAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindOtherAccountActivity_ViewBinding(BindOtherAccountActivity target, View source) {
    this.target = target;

    target.weichatCB = Utils.findRequiredViewAsType(source, R.id.weichatCB, "field 'weichatCB'", CheckBox.class);
    target.weiboCB = Utils.findRequiredViewAsType(source, R.id.weiboCB, "field 'weiboCB'", CheckBox.class);
    target.qqCB = Utils.findRequiredViewAsType(source, R.id.qqCB, "field 'qqCB'", CheckBox.class);
    target.weichatVG = Utils.findRequiredView(source, R.id.weichatVG, "field 'weichatVG'");
    target.weiboVG = Utils.findRequiredView(source, R.id.weiboVG, "field 'weiboVG'");
    target.qqVG = Utils.findRequiredView(source, R.id.qqVG, "field 'qqVG'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BindOtherAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a second unbind() throws at the null check instead of
    // running again.
    this.target = null;

    target.weichatCB = null;
    target.weiboCB = null;
    target.qqCB = null;
    target.weichatVG = null;
    target.weiboVG = null;
    target.qqVG = null;
  }
}

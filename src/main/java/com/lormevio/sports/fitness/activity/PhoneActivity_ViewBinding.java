/*
 * Binds six views from a PhoneActivity layout onto the activity's fields by id, with no click
 * listeners, and clears them again in unbind.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

public class PhoneActivity_ViewBinding implements Unbinder {
  private PhoneActivity target;

  @UiThread
  public PhoneActivity_ViewBinding(PhoneActivity target) {
    // Looks up views under the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneActivity_ViewBinding(PhoneActivity target, View source) {
    this.target = target;

    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phoneEdit, "field 'phoneEdit'", EditText.class);
    target.okTv = Utils.findRequiredViewAsType(source, R.id.okTv, "field 'okTv'", Button.class);
    // These three are bound as plain View, so their layout elements may be of any view type.
    target.qqView = Utils.findRequiredView(source, R.id.qqView, "field 'qqView'");
    target.weiboView = Utils.findRequiredView(source, R.id.weiboView, "field 'weiboView'");
    target.weichatView = Utils.findRequiredView(source, R.id.weichatView, "field 'weichatView'");
    target.protocolTv = Utils.findRequiredViewAsType(source, R.id.protocolTv, "field 'protocolTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneActivity target = this.target;
    // unbind can run only once. A second call throws because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEdit = null;
    target.okTv = null;
    target.qqView = null;
    target.weiboView = null;
    target.weichatView = null;
    target.protocolTv = null;
  }
}

/*
 * Fills BindPhoneActivity's eight view fields by looking each id up under a root view, and clears
 * them again in unbind. The one-argument constructor uses the window's decor view as that root.
 * Seven lookups are cast to their field types; okTv is taken as a plain View. A binding can be
 * unbound only once.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // Uses the whole window hierarchy as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    this.target = target;

    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.avatarImageView, "field 'avatarImageView'", ImageView.class);
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phoneEdit, "field 'phoneEdit'", EditText.class);
    target.VerifiCodeEdit = Utils.findRequiredViewAsType(source, R.id.VerifiCodeEdit, "field 'VerifiCodeEdit'", EditText.class);
    target.VerifiCodeTv = Utils.findRequiredViewAsType(source, R.id.VerifiCodeTv, "field 'VerifiCodeTv'", TextView.class);
    target.nickNameEdit = Utils.findRequiredViewAsType(source, R.id.nickNameEdit, "field 'nickNameEdit'", EditText.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.passwordEdit, "field 'passwordEdit'", EditText.class);
    target.passwordCB = Utils.findRequiredViewAsType(source, R.id.passwordCB, "field 'passwordCB'", CheckBox.class);
    // No cast here because the field is typed as plain View.
    target.okTv = Utils.findRequiredView(source, R.id.okTv, "field 'okTv'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // target is cleared before the fields, so a second unbind meets null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the bound views.
    target.avatarImageView = null;
    target.phoneEdit = null;
    target.VerifiCodeEdit = null;
    target.VerifiCodeTv = null;
    target.nickNameEdit = null;
    target.passwordEdit = null;
    target.passwordCB = null;
    target.okTv = null;
  }
}

/*
 * Binds the eleven view fields of DebugActivity to views in a source view and clears them all on
 * unbind. Each lookup fails if its view is missing or has the wrong type. The target reference is
 * kept only until unbind, so the bindings can be released only once.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

public class DebugActivity_ViewBinding implements Unbinder {
  private DebugActivity target;

  @UiThread
  public DebugActivity_ViewBinding(DebugActivity target) {
    // Uses the window's decor view as the source, so every bound view must exist somewhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DebugActivity_ViewBinding(DebugActivity target, View source) {
    // The target is stored first because unbind relies on it being set.
    this.target = target;

    target.currentUrlTv = Utils.findRequiredViewAsType(source, R.id.currentUrlTv, "field 'currentUrlTv'", TextView.class);
    target.urlRG = Utils.findRequiredViewAsType(source, R.id.urlRG, "field 'urlRG'", RadioGroup.class);
    target.releaseRB = Utils.findRequiredViewAsType(source, R.id.releaseRB, "field 'releaseRB'", RadioButton.class);
    target.debugRB = Utils.findRequiredViewAsType(source, R.id.debugRB, "field 'debugRB'", RadioButton.class);
    target.defaultRB = Utils.findRequiredViewAsType(source, R.id.defaultRB, "field 'defaultRB'", RadioButton.class);
    target.okBT = Utils.findRequiredViewAsType(source, R.id.okBT, "field 'okBT'", Button.class);
    target.buildtime = Utils.findRequiredViewAsType(source, R.id.buildtime, "field 'buildtime'", TextView.class);
    target.buildchannel = Utils.findRequiredViewAsType(source, R.id.buildchannel, "field 'buildchannel'", TextView.class);
    // The view id and the field name differ here: the debug_edittext view is assigned to the field
    // editText.
    target.editText = Utils.findRequiredViewAsType(source, R.id.debug_edittext, "field 'editText'", EditText.class);
    target.passTrain = Utils.findRequiredViewAsType(source, R.id.pass_train, "field 'passTrain'", Button.class);
    // The push_service view becomes pushText, which initView fills with the stored push IDs.
    target.pushText = Utils.findRequiredViewAsType(source, R.id.push_service, "field 'pushText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugActivity target = this.target;
    // Calling unbind twice throws; the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views; any use of them after
    // unbind would fail.
    target.currentUrlTv = null;
    target.urlRG = null;
    target.releaseRB = null;
    target.debugRB = null;
    target.defaultRB = null;
    target.okBT = null;
    target.buildtime = null;
    target.buildchannel = null;
    target.editText = null;
    target.passTrain = null;
    target.pushText = null;
  }
}

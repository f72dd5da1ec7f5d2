/*
 * Binds ModifySignActivity's signature field and counter text to their layout views, and clears
 * them on unbind, which throws if called a second time.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

public class ModifySignActivity_ViewBinding implements Unbinder {
    private ModifySignActivity target;

    @UiThread
    public ModifySignActivity_ViewBinding(ModifySignActivity target) {
        // Without an explicit root, views are found in the activity window's decor view, so the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifySignActivity_ViewBinding(ModifySignActivity target, View source) {
        this.target = target;

        // A missing or wrongly typed view throws at once, naming the field.
        target.signEt = Utils.findRequiredViewAsType(source, R.id.modify_sign, "field 'signEt'", EditText.class);
        target.signCount = Utils.findRequiredViewAsType(source, R.id.modify_sign_count, "field 'signCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifySignActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.signEt = null;
        target.signCount = null;
    }
}

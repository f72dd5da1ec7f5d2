/*
 * Looks up NickNameActivity's edit field and OK view by id and stores them in its fields. unbind
 * sets them back to null. The short constructor searches the window's decor view. A binding can be
 * unbound once.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

public class NickNameActivity_ViewBinding implements Unbinder {
    private NickNameActivity target;

    @UiThread
    public NickNameActivity_ViewBinding(NickNameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NickNameActivity_ViewBinding(NickNameActivity target, View source) {
        this.target = target;

        // This throws if the id is missing or the view is not an EditText.
        target.nickNameEdit = Utils.findRequiredViewAsType(source, R.id.nickNameEdit, "field 'nickNameEdit'", EditText.class);
        // okTv is bound as a plain View, so only its presence is checked, not its class.
        target.okTv = Utils.findRequiredView(source, R.id.okTv, "field 'okTv'");
    }

    @Override
    @CallSuper
    public void unbind() {
        NickNameActivity target = this.target;
        // Unbinding twice throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nickNameEdit = null;
        target.okTv = null;
    }
}

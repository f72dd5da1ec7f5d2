/*
 * Looks up NicknameSameActivity's avatar image, name field and OK view by id and stores them in
 * its fields, then sets them back to null on unbind. The one-argument constructor uses the
 * window's decor view as the search root. unbind works once per binding.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

public class NicknameSameActivity_ViewBinding implements Unbinder {
    private NicknameSameActivity target;

    @UiThread
    public NicknameSameActivity_ViewBinding(NicknameSameActivity target) {
        // The whole window is searched, so the activity's layout must already be inflated.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NicknameSameActivity_ViewBinding(NicknameSameActivity target, View source) {
        this.target = target;

        // Each required lookup throws if its id is absent. The typed lookups also throw on the
        // wrong view class.
        target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.avatarImageView, "field 'avatarImageView'", ImageView.class);
        target.nameEdit = Utils.findRequiredViewAsType(source, R.id.nameEdit, "field 'nameEdit'", EditText.class);
        // okTv needs only to exist. Its class is not checked.
        target.okTv = Utils.findRequiredView(source, R.id.okTv, "field 'okTv'");
    }

    @Override
    @CallSuper
    public void unbind() {
        NicknameSameActivity target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatarImageView = null;
        target.nameEdit = null;
        target.okTv = null;
    }
}

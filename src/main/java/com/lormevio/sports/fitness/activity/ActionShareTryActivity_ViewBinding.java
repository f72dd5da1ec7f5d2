/*
 * Binds the activity's four view fields to views found by id and clears them again on unbind,
 * through ButterKnife's Unbinder interface.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

public class ActionShareTryActivity_ViewBinding implements Unbinder{
    private ActionShareTryActivity target;

    @UiThread
    public ActionShareTryActivity_ViewBinding(ActionShareTryActivity target) {
        // Looks views up under the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActionShareTryActivity_ViewBinding(ActionShareTryActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if a view is missing or of another type, and the quoted
        // field name is used in that message.
        target.contentEdit = Utils.findRequiredViewAsType(source, R.id.contentEdit, "field 'contentEdit'", EditText.class);
        target.mImgView = Utils.findRequiredViewAsType(source, R.id.mImgView, "field 'mImgView'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActionShareTryActivity target = this.target;
        // A second unbind fails here because target is nulled before the fields, so the bindings
        // are cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.contentEdit = null;
        target.mImgView = null;
        target.titleTv = null;
        target.nameTv = null;
    }
}

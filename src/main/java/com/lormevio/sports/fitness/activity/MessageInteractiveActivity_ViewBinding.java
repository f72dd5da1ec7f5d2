/*
 * Fills MessageInteractiveActivity's tab layout and view pager fields from its layout, and clears
 * them on unbind. Construction searches the window decor view unless a root view is passed, and a
 * second unbind throws because the target reference is already null.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

public class MessageInteractiveActivity_ViewBinding implements Unbinder {
    private MessageInteractiveActivity target;

    @UiThread
    public MessageInteractiveActivity_ViewBinding(MessageInteractiveActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageInteractiveActivity_ViewBinding(MessageInteractiveActivity target, View source) {
        this.target = target;

        target.mTablayout = Utils.findRequiredViewAsType(source, R.id.notification_center_tablayout, "field 'mTablayout'", TabLayout.class);
        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.notification_center_viewpager, "field 'mViewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageInteractiveActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is nulled before the fields, so a repeated call fails the check above.
        this.target = null;

        target.mTablayout = null;
        target.mViewpager = null;
    }
}

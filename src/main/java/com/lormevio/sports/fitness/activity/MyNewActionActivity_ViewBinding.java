/*
 * Looks up the tab strip and view pager of MyNewActionActivity by view id and stores them in its
 * fields, then sets those fields back to null on unbind. The one-argument constructor searches the
 * whole window. unbind works once per binding.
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

public class MyNewActionActivity_ViewBinding implements Unbinder {
    private MyNewActionActivity target;

    @UiThread
    public MyNewActionActivity_ViewBinding(MyNewActionActivity target) {
        // The decor view is the search root, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyNewActionActivity_ViewBinding(MyNewActionActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different class.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyNewActionActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.mViewPager = null;
    }
}

/*
 * Connects VipRightsActivity's pager, icon strip and submit button to typed views found under a
 * source view, and nulls them on unbind. The one-argument constructor uses the activity's window
 * decor view as the search root. A binding can be unbound only once.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

public class VipRightsActivity_ViewBinding implements Unbinder {
    private VipRightsActivity target;

    @UiThread
    public VipRightsActivity_ViewBinding(VipRightsActivity target) {
        // Delegating with the decor view lets every id in the activity's window be searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VipRightsActivity_ViewBinding(VipRightsActivity target, View source) {
        this.target = target;

        // Each lookup is required and cast to the given class. A missing id fails during binding,
        // well before initView uses these fields.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.openVipSubmit = Utils.findRequiredViewAsType(source, R.id.open_vip_submit, "field 'openVipSubmit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipRightsActivity target = this.target;
        // A null target means unbind already ran, so a repeated call throws rather than
        // proceeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The view references are released after target is cleared, so the activity no longer
        // holds views from its destroyed layout.
        target.viewpager = null;
        target.recyclerview = null;
        target.openVipSubmit = null;
    }
}

/*
 * Connects the fragment's view fields to the views in its inflated layout and clears them again on
 * unbind. The constructor looks up each id in the source view and writes it to the matching field
 * on the target. unbind drops every reference and may be called once per binding.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

public class VipCourseDetailFragment_ViewBinding implements Unbinder {
    private VipCourseDetailFragment target;

    @UiThread
    public VipCourseDetailFragment_ViewBinding(VipCourseDetailFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has a different type, so
        // layout and field types must stay in step.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.mTitleTv, "field 'mTitleTv'", TextView.class);

        target.moreImageView = Utils.findRequiredViewAsType(source, R.id.moreImageView, "field 'moreImageView'", ImageView.class);

        // vipViewGroup and downloadView are declared as plain View, so they are looked up without
        // a cast.
        target.vipViewGroup = Utils.findRequiredView(source, R.id.vipViewGroup, "field 'vipViewGroup'");

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);

        target.startPlanView = Utils.findRequiredViewAsType(source, R.id.startPlanView, "field 'startPlanView'", TextView.class);

        target.downloadTv = Utils.findRequiredViewAsType(source, R.id.downloadTv, "field 'downloadTv'", TextView.class);

        target.downloadPro = Utils.findRequiredViewAsType(source, R.id.downloadPro, "field 'downloadPro'", ProgressBar.class);

        target.downloadView = Utils.findRequiredView(source, R.id.downloadView, "field 'downloadView'");

        target.startPlanGroup = Utils.findRequiredViewAsType(source, R.id.startPlanGroup, "field 'startPlanGroup'", ViewGroup.class);


    }

    @Override
    @CallSuper
    public void unbind() {
        VipCourseDetailFragment target = this.target;
        // A second unbind throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field stops the fragment from holding views after its layout is destroyed.
        target.mToolbar = null;

        target.mTitleTv = null;

        target.moreImageView = null;

        target.vipViewGroup = null;

        target.mRecyclerView = null;

        target.startPlanView = null;

        target.downloadTv = null;

        target.downloadPro = null;

        target.downloadView = null;

        target.startPlanGroup = null;

    }
}

/*
 * Binds SocialMessageFragment's three view fields to views found by id in the inflated layout, and
 * clears them again. The constructor fails at once through findRequiredViewAsType if a view is
 * missing or has another type. unbind must run only once, after which the fragment no longer holds
 * the views.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

public class SocialMessageFragment_ViewBinding implements Unbinder {
    private SocialMessageFragment target;

    @UiThread
    public SocialMessageFragment_ViewBinding(SocialMessageFragment target, View source) {
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mCommonView = Utils.findRequiredViewAsType(source, R.id.mCommonView, "field 'mCommonView'", CommonView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SocialMessageFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mCommonView = null;
    }
}

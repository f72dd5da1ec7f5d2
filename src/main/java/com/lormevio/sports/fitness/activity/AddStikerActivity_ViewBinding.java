/*
 * Butter Knife binding that looks up the seven views of AddStikerActivity by id from a root view
 * and assigns them to the activity's package-visible fields. unbind clears the same fields again.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.StikerView;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class AddStikerActivity_ViewBinding implements Unbinder {
    private AddStikerActivity target;

    @UiThread
    public AddStikerActivity_ViewBinding(AddStikerActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddStikerActivity_ViewBinding(AddStikerActivity target, View source) {
        this.target = target;

        // Each lookup is required and typed: a missing id or a wrong view class fails with the
        // quoted field name in the message.
        target.stikerView = Utils.findRequiredViewAsType(source, R.id.stiker_view, "field 'stikerView'", StikerView.class);
        target.stikerFramelayout = Utils.findRequiredViewAsType(source, R.id.stiker_framelayout, "field 'stikerFramelayout'", FrameLayout.class);
        target.stikerRecyclerview = Utils.findRequiredViewAsType(source, R.id.stiker_recyclerview, "field 'stikerRecyclerview'", RecyclerView.class);
        target.filterContainer = Utils.findRequiredViewAsType(source, R.id.filter_recyclerview, "field 'filterContainer'", HorizontalScrollView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.stiker_tablayout, "field 'tabLayout'", TabLayout.class);
        target.linearContainer = Utils.findRequiredViewAsType(source, R.id.filter_linear, "field 'linearContainer'", LinearLayout.class);
        target.gpuImageView = Utils.findRequiredViewAsType(source, R.id.gpu_imageview, "field 'gpuImageView'", GPUImageView.class);
    }

    /**
     * Runs only once: target is nulled first, so a second call throws. Nulling the fields releases
     * the activity's views.
     */
    @Override
    @CallSuper
    public void unbind() {
        AddStikerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stikerView = null;
        target.stikerFramelayout = null;
        target.stikerRecyclerview = null;
        target.filterContainer = null;
        target.tabLayout = null;
        target.linearContainer = null;
        target.gpuImageView = null;
    }
}

/*
 * Looks up the three views that the activity marks with BindView under a root view and stores them
 * in its fields, failing if any id is absent or has the wrong type. No listeners are attached
 * here, because the activity sets its own, so unbind only has to null the fields. unbind may be
 * called only once.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

public class PagecompleteActivity_ViewBinding implements Unbinder {
    private PagecompleteActivity target;

    @UiThread
    public PagecompleteActivity_ViewBinding(PagecompleteActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PagecompleteActivity_ViewBinding(PagecompleteActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.startTv = Utils.findRequiredViewAsType(source, R.id.startTv, "field 'startTv'", TextView.class);
        target.moreImageView = Utils.findRequiredViewAsType(source, R.id.moreImageView, "field 'moreImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PagecompleteActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.startTv = null;
        target.moreImageView = null;
    }
}

/*
 * Binds and releases the three views of TeamMomentsFragment. The constructor looks each view up by
 * id in the given root and casts it to the field's type. unbind nulls those fields again.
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

public class TeamMomentsFragment_ViewBinding implements Unbinder {
  private TeamMomentsFragment target;

  @UiThread
  public TeamMomentsFragment_ViewBinding(TeamMomentsFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing one of these ids fails here instead of leaving
    // a null field.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.commonView = Utils.findRequiredViewAsType(source, R.id.commonview, "field 'commonView'", CommonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamMomentsFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerview = null;
    target.commonView = null;
  }
}

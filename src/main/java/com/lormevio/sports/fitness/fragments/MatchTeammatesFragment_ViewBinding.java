/*
 * Binds MatchTeammatesFragment's three view fields to views found by id under a root view, and
 * clears them again on unbind. The source view must already contain those views. Unbind works once
 * only: it nulls the target reference, so a second call throws IllegalStateException.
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

public class MatchTeammatesFragment_ViewBinding implements Unbinder {
  private MatchTeammatesFragment target;

  @UiThread
  public MatchTeammatesFragment_ViewBinding(MatchTeammatesFragment target, View source) {
    this.target = target;

    // Each lookup requires a view of the given type at that id; the quoted field name describes a
    // failed lookup.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.commonView = Utils.findRequiredViewAsType(source, R.id.commonview, "field 'commonView'", CommonView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchTeammatesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.commonView = null;
    target.swipeRefresh = null;
  }
}

/*
 * Looks up the list, swipe-refresh layout and CommonView in the fragment's view and stores them in
 * its bound fields. unbind sets those fields back to null and can run only once per binding.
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

public class FavoriteAnswerFragment_ViewBinding implements Unbinder {
  private FavoriteAnswerFragment target;

  @UiThread
  public FavoriteAnswerFragment_ViewBinding(FavoriteAnswerFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if source has no view with that id or the
    // view has another type, so a layout missing one fails as soon as it is bound.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mCommonView = Utils.findRequiredViewAsType(source, R.id.mCommonView, "field 'mCommonView'", CommonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteAnswerFragment target = this.target;
    // A second unbind throws; target is set to null before the fields are cleared, which is how
    // the repeated call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mCommonView = null;
  }
}

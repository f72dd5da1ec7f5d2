/*
 * Binds RecommendFragment's list, refresh layout and common view, and routes clicks on the common
 * view to onViewClicked. The common view is kept in a field so unbind can remove its click
 * listener as well as clearing the target's fields. A second unbind throws IllegalStateException.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  /**
   * Kept so unbind can reach the view after the target's field has been set to null.
   */
  private View commonView;

  @UiThread
  public RecommendFragment_ViewBinding(final RecommendFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // Fetched once as a plain View for the click listener, then cast for the field; castView
    // throws if the view is not a CommonView.
    commonView = Utils.findRequiredView(source, R.id.mCommonView, "field 'mCommonView' and method 'onViewClicked'");
    target.mCommonView = Utils.castView(commonView, R.id.mCommonView, "field 'mCommonView'", CommonView.class);
    // The debouncing listener drops repeated clicks that arrive in quick succession before calling
    // onViewClicked.
    commonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mCommonView = null;

    // Clearing the listener also releases its captured reference to the fragment.
    commonView.setOnClickListener(null);
    commonView = null;
  }
}

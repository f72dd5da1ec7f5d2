/*
 * Connects AccountTBFragment's list, swipe layout and CommonView fields to the views with matching
 * ids in source, and sets them back to null on unbind, as a ButterKnife Unbinder.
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

public class AccountTBFragment_ViewBinding implements Unbinder {
  private AccountTBFragment target;

  @UiThread
  public AccountTBFragment_ViewBinding(AccountTBFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted field name
    // is used in that exception.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'rvContent'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mCommonView = Utils.findRequiredViewAsType(source, R.id.commonview, "field 'mCommonView'", CommonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountTBFragment target = this.target;
    // A repeated unbind is an error: the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding lets go of the fragment before clearing its fields, so a repeated call stops at
    // the check above.
    this.target = null;

    target.rvContent = null;
    target.mSwipeRefreshLayout = null;
    target.mCommonView = null;
  }
}

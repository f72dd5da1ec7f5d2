/*
 * Connects AccountMoneyFragment's three view fields to the views with matching ids in the inflated
 * layout, and clears them again on unbind, as a ButterKnife Unbinder.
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

public class AccountMoneyFragment_ViewBinding implements Unbinder {
  private AccountMoneyFragment target;

  @UiThread
  public AccountMoneyFragment_ViewBinding(AccountMoneyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up each id under source and casts the view to the given class.
    // The quoted field name is used in the exception thrown when the view is missing or of another
    // type.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'rvContent'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mCommonView = Utils.findRequiredViewAsType(source, R.id.commonview, "field 'mCommonView'", CommonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountMoneyFragment target = this.target;
    // Unbinding a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing the fields means this binding no longer holds on to
    // the fragment.
    this.target = null;

    target.rvContent = null;
    target.mSwipeRefreshLayout = null;
    target.mCommonView = null;
  }
}

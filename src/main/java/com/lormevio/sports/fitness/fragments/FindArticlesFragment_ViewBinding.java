/*
 * Binds FindArticlesFragment's list, status view and refresh layout for ButterKnife. The
 * constructor looks each view up by id in the inflated layout and casts it to its field's type,
 * and unbind() nulls those fields and the stored target. Only the first unbind() succeeds.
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

public class FindArticlesFragment_ViewBinding implements Unbinder {
  private FindArticlesFragment target;

  @UiThread
  public FindArticlesFragment_ViewBinding(FindArticlesFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is of another class, naming the quoted
    // field in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.articles_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.commonview = Utils.findRequiredViewAsType(source, R.id.commonview, "field 'commonview'", CommonView.class);
    target.mSwiperefresh = Utils.findRequiredViewAsType(source, R.id.articles_swiperefresh, "field 'mSwiperefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindArticlesFragment target = this.target;
    // Because target is cleared before the fields, a second call finds null and throws a clear
    // error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.commonview = null;
    target.mSwiperefresh = null;
  }
}

/*
 * Binds FavoriteQuestionFragment's list, refresh layout and status view for ButterKnife. The
 * constructor finds each view by id in the inflated layout and casts it, and unbind() clears both
 * its own target and the fragment's fields. Calling unbind() twice throws.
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

public class FavoriteQuestionFragment_ViewBinding implements Unbinder {
  private FavoriteQuestionFragment target;

  @UiThread
  public FavoriteQuestionFragment_ViewBinding(FavoriteQuestionFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes findRequiredViewAsType throw, naming the
    // quoted field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mCommonView = Utils.findRequiredViewAsType(source, R.id.mCommonView, "field 'mCommonView'", CommonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteQuestionFragment target = this.target;
    // Nulling target before the fields turns a repeated unbind into an IllegalStateException
    // rather than a null dereference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mCommonView = null;
  }
}

/*
 * Connects SocialDiscussFragment to its layout: the constructor looks up the RecyclerView,
 * SwipeRefreshLayout and CommonView by id, each required and cast to its field's type, and assigns
 * them to the fragment. unbind clears all three fields and drops the target.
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

public class SocialDiscussFragment_ViewBinding implements Unbinder {
  private SocialDiscussFragment target;

  @UiThread
  public SocialDiscussFragment_ViewBinding(SocialDiscussFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mCommonView = Utils.findRequiredViewAsType(source, R.id.mCommonView, "field 'mCommonView'", CommonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialDiscussFragment target = this.target;
    // Unbinding twice throws, because target was cleared on the first call; the view fields are
    // then nulled so the fragment no longer holds its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mCommonView = null;
  }
}

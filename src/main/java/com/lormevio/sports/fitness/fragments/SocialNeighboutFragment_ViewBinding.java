/*
 * Butter Knife binding for SocialNeighboutFragment: it looks up the swipe layout, the list and the
 * CommonView by id in the inflated view. findRequiredViewAsType throws if a view is missing or has
 * the wrong type. unbind clears the target and all three fields.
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

public class SocialNeighboutFragment_ViewBinding implements Unbinder {
  private SocialNeighboutFragment target;

  @UiThread
  public SocialNeighboutFragment_ViewBinding(SocialNeighboutFragment socialNeighboutFragment, View view) {
    this.target = socialNeighboutFragment;
    socialNeighboutFragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    socialNeighboutFragment.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    socialNeighboutFragment.mCommonView = Utils.findRequiredViewAsType(view, R.id.mCommonView, "field 'mCommonView'", CommonView.class);
  }

  @Override // butterknife.Unbinder
  @CallSuper
  public void unbind() {
    SocialNeighboutFragment socialNeighboutFragment = this.target;
    // target becomes null after the first unbind, so a second call throws IllegalStateException
    // instead of silently clearing nothing.
    if (socialNeighboutFragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    socialNeighboutFragment.mSwipeRefreshLayout = null;
    socialNeighboutFragment.mRecyclerView = null;
    socialNeighboutFragment.mCommonView = null;
  }
}

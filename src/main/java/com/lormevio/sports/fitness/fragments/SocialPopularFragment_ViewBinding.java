/*
 * Butter Knife binding for SocialPopularFragment: it looks up the list, the swipe layout and the
 * CommonView by id. findRequiredViewAsType throws if a view is missing or has the wrong type.
 * unbind nulls the target and all three fields.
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

public class SocialPopularFragment_ViewBinding implements Unbinder {
  private SocialPopularFragment target;

  @UiThread
  public SocialPopularFragment_ViewBinding(SocialPopularFragment socialPopularFragment, View view) {
    this.target = socialPopularFragment;
    socialPopularFragment.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    socialPopularFragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    socialPopularFragment.mCommonView = Utils.findRequiredViewAsType(view, R.id.mCommonView, "field 'mCommonView'", CommonView.class);
  }

  @Override // butterknife.Unbinder
  @CallSuper
  public void unbind() {
    SocialPopularFragment socialPopularFragment = this.target;
    // Because target is cleared on the first unbind, calling unbind a second time throws
    // IllegalStateException.
    if (socialPopularFragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    socialPopularFragment.mRecyclerView = null;
    socialPopularFragment.mSwipeRefreshLayout = null;
    socialPopularFragment.mCommonView = null;
  }
}

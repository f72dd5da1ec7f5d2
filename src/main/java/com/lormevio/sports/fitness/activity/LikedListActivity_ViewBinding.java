/*
 * Looks up three views of a LikedListActivity layout by id and stores them in the activity's
 * fields; unbind later sets those fields back to null. The one-argument constructor searches the
 * window's decor view, and the two-argument constructor searches a given root. Each lookup fails
 * at once if the id is absent or the view has the wrong type. unbind clears target before the
 * fields, so a second call finds null and throws instead of acting twice.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

public class LikedListActivity_ViewBinding implements Unbinder {
  private LikedListActivity target;

  @UiThread
  public LikedListActivity_ViewBinding(LikedListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LikedListActivity_ViewBinding(LikedListActivity target, View source) {
    this.target = target;

    target.commonview = Utils.findRequiredViewAsType(source, R.id.commonview, "field 'commonview'", CommonView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.liked_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.liked_swiperefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LikedListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonview = null;
    target.mRecyclerview = null;
    target.mSwipeRefresh = null;
  }
}

/*
 * Looks up the search field, list, refresh layout and status view of a LocationActivity layout by
 * id and stores them in the activity's bound fields; unbind sets them back to null. Each lookup is
 * typed, so a missing id or a view of another class fails as soon as the binding is built. Because
 * target is cleared first, a second unbind throws instead of silently clearing the fields again.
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
import com.lormevio.sports.fitness.widget.CleanableEditText;
import com.lormevio.sports.fitness.widget.CommonView;

public class LocationActivity_ViewBinding implements Unbinder {
  private LocationActivity target;

  @UiThread
  public LocationActivity_ViewBinding(LocationActivity target) {
    // Without an explicit root, views are searched in the whole window through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationActivity_ViewBinding(LocationActivity target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mCommonView = Utils.findRequiredViewAsType(source, R.id.common_view, "field 'mCommonView'", CommonView.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEdit'", CleanableEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.mSwipeRefreshLayout = null;
    target.mCommonView = null;
    target.searchEdit = null;
  }
}

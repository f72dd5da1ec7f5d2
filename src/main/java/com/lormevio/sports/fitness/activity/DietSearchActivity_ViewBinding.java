/*
 * Looks up the views of DietSearchActivity by id and stores them in its package-visible fields,
 * then clears them again on unbind. The one-argument constructor searches the activity window's
 * decor view, and the two-argument one takes any root view. Each lookup uses
 * findRequiredViewAsType, which fails when an id is missing or the view has another type, naming
 * the field in its message.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CleanableEditText;
import com.lormevio.sports.fitness.widget.CommonView;

public class DietSearchActivity_ViewBinding implements Unbinder {
  private DietSearchActivity target;

  @UiThread
  public DietSearchActivity_ViewBinding(DietSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DietSearchActivity_ViewBinding(DietSearchActivity target, View source) {
    this.target = target;

    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", CleanableEditText.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_search_record, "field 'emptyView'", TextView.class);
    target.recordRecycler = Utils.findRequiredViewAsType(source, R.id.search_record_recyclerview, "field 'recordRecycler'", RecyclerView.class);
    target.searchRecordRecyclerviewFood = Utils.findRequiredViewAsType(source, R.id.search_record_recyclerview_food, "field 'searchRecordRecyclerviewFood'", RecyclerView.class);
    target.mCommonView = Utils.findRequiredViewAsType(source, R.id.commonView, "field 'mCommonView'", CommonView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.flFood = Utils.findRequiredViewAsType(source, R.id.fl_food, "field 'flFood'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DietSearchActivity target = this.target;
    // unbind works only once: the target reference is dropped first, so a second call throws
    // IllegalStateException. It then nulls every bound field so the activity no longer holds its
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdit = null;
    target.emptyView = null;
    target.recordRecycler = null;
    target.searchRecordRecyclerviewFood = null;
    target.mCommonView = null;
    target.mSwipeRefreshLayout = null;
    target.flFood = null;
  }
}

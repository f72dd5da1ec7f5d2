/*
 * Binds FavoriteArticleFragment's three ButterKnife view fields. The constructor looks each view
 * up by id in the inflated layout and casts it to the field's type, and unbind() nulls them so the
 * fragment keeps no views once its layout is gone. A binding can be undone only once.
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

public class FavoriteArticleFragment_ViewBinding implements Unbinder {
  private FavoriteArticleFragment target;

  @UiThread
  public FavoriteArticleFragment_ViewBinding(FavoriteArticleFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // class; the quoted field name is used in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mCommonView = Utils.findRequiredViewAsType(source, R.id.mCommonView, "field 'mCommonView'", CommonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteArticleFragment target = this.target;
    // Clearing target first makes a second unbind fail with a clear message instead of
    // dereferencing null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mCommonView = null;
  }
}

/*
 * Fills the fragment's three bound view fields from the inflated layout by id, and clears them on
 * unbind. findRequiredViewAsType throws if an id is absent from source or the view has another
 * type, so a layout change fails here at once.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

public class UserArticlesFragment_ViewBinding implements Unbinder {
  private UserArticlesFragment target;

  @UiThread
  public UserArticlesFragment_ViewBinding(UserArticlesFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mCommonView = Utils.findRequiredViewAsType(source, R.id.mCommonView, "field 'mCommonView'", CommonView.class);
    target.gotoTopView = Utils.findRequiredViewAsType(source, R.id.gotoTopView, "field 'gotoTopView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserArticlesFragment target = this.target;
    // The target is dropped on the first call, so unbinding twice throws rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCommonView = null;
    target.gotoTopView = null;
  }
}

/*
 * Connects the fragment's three @BindView fields to views in its inflated layout, and clears them
 * again. The constructor looks up each id in source; findRequiredViewAsType throws if a view is
 * missing or has another type.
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

public class UserAnswersFragment_ViewBinding implements Unbinder {
  private UserAnswersFragment target;

  @UiThread
  public UserAnswersFragment_ViewBinding(UserAnswersFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mCommonView = Utils.findRequiredViewAsType(source, R.id.mCommonView, "field 'mCommonView'", CommonView.class);
    target.gotoTopView = Utils.findRequiredViewAsType(source, R.id.gotoTopView, "field 'gotoTopView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAnswersFragment target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCommonView = null;
    target.gotoTopView = null;
  }
}

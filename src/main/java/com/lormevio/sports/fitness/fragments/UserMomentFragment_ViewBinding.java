/*
 * Connects UserMomentFragment's list, state view and back-to-top button to the inflated layout,
 * then releases them on unbind, nulling the fields and the stored fragment so a repeated unbind
 * throws.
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

public class UserMomentFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; it marks the bindings as cleared.
   */
  private UserMomentFragment target;

  @UiThread
  public UserMomentFragment_ViewBinding(UserMomentFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mCommonView = Utils.findRequiredViewAsType(source, R.id.mCommonView, "field 'mCommonView'", CommonView.class);
    target.gotoTopView = Utils.findRequiredViewAsType(source, R.id.gotoTopView, "field 'gotoTopView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMomentFragment target = this.target;
    // A second unbind on the same binding throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that runs late, such as a scroll or event callback, sees null
    // views.
    target.mRecyclerView = null;
    target.mCommonView = null;
    target.gotoTopView = null;
  }
}

/*
 * Connects FansOrFollowActivity's list and status views to their layout views, and unbind sets
 * both fields back to null.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

public class FansOrFollowActivity_ViewBinding implements Unbinder {
  private FansOrFollowActivity activity;

  @UiThread
  public FansOrFollowActivity_ViewBinding(FansOrFollowActivity target) {
    // With only the activity given, views are searched under the window's decor view, which covers
    // the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FansOrFollowActivity_ViewBinding(FansOrFollowActivity target, View source) {
    this.activity = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name appears in that error.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.commonview = Utils.findRequiredViewAsType(source, R.id.commonview, "field 'commonview'", CommonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FansOrFollowActivity target = this.activity;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.recyclerview = null;
    target.commonview = null;
  }
}

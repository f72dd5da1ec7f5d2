/*
 * Binds the four views that AllQuestionActivity uses by resource id and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view. findRequiredViewAsType
 * throws if a view is missing or has the wrong type.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

public class AllQuestionActivity_ViewBinding implements Unbinder {
  private AllQuestionActivity target;

  @UiThread
  public AllQuestionActivity_ViewBinding(AllQuestionActivity target) {
    // Binds from the whole window's view tree, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllQuestionActivity_ViewBinding(AllQuestionActivity target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mCommonView = Utils.findRequiredViewAsType(source, R.id.mCommonView, "field 'mCommonView'", CommonView.class);
    target.moreImageView = Utils.findRequiredViewAsType(source, R.id.moreImageView, "field 'moreImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllQuestionActivity target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's view references so they are not used after
    // unbinding.
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mCommonView = null;
    target.moreImageView = null;
  }
}

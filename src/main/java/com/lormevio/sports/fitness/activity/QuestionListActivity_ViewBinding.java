/*
 * Binds the QuestionListActivity view fields to views found by id under a root view, using
 * butterknife's helpers, and unbind clears them again. The one-argument constructor uses the
 * window's decor view as the root, so it needs the content view to be set already. Each required
 * lookup throws if the id is missing or the view has another type.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

public class QuestionListActivity_ViewBinding implements Unbinder {
  private QuestionListActivity target;

  @UiThread
  public QuestionListActivity_ViewBinding(QuestionListActivity target) {
    // Searches the whole window, so any id in the activity's layout is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionListActivity_ViewBinding(QuestionListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mCommonView = Utils.findRequiredViewAsType(source, R.id.mCommonView, "field 'mCommonView'", CommonView.class);
    // These two containers are bound as plain View, with no type check, because only their clicks
    // are used.
    target.favoriteViewGroup = Utils.findRequiredView(source, R.id.favoriteViewGroup, "field 'favoriteViewGroup'");
    target.writeAnswerViewGroup = Utils.findRequiredView(source, R.id.writeAnswerViewGroup, "field 'writeAnswerViewGroup'");
    target.writeAnswerTv = Utils.findRequiredViewAsType(source, R.id.writeAnswerTv, "field 'writeAnswerTv'", TextView.class);
    target.favoriteImageView = Utils.findRequiredViewAsType(source, R.id.favoriteImageView, "field 'favoriteImageView'", ImageView.class);
    target.favoriteTv = Utils.findRequiredViewAsType(source, R.id.favoriteTv, "field 'favoriteTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionListActivity target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so afterwards the binding no longer
    // holds the activity.
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mCommonView = null;
    target.favoriteViewGroup = null;
    target.writeAnswerViewGroup = null;
    target.writeAnswerTv = null;
    target.favoriteImageView = null;
    target.favoriteTv = null;
  }
}

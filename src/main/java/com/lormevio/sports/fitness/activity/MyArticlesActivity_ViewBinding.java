/*
 * Connects the three views of the article list screen to fields on a MyArticlesActivity. The
 * constructor looks each one up by id under a root view and checks its type. unbind() nulls the
 * same fields once.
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

public class MyArticlesActivity_ViewBinding implements Unbinder {
  private MyArticlesActivity target;

  @UiThread
  public MyArticlesActivity_ViewBinding(MyArticlesActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyArticlesActivity_ViewBinding(MyArticlesActivity target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.my_articles_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.my_articles_swiperefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.commonview = Utils.findRequiredViewAsType(source, R.id.commonview, "field 'commonview'", CommonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyArticlesActivity target = this.target;
    // Calling unbind() a second time throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
    target.mSwipeRefresh = null;
    target.commonview = null;
  }
}

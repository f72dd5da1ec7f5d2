/*
 * Binds the search label layout and the suggestion RecyclerView of ArticleLableActivity by id, and
 * nulls them again in unbind(). Either view missing or of the wrong type makes binding fail at
 * once.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.SearchLableLayout;

public class ArticleLableActivity_ViewBinding implements Unbinder {
  private ArticleLableActivity target;

  @UiThread
  public ArticleLableActivity_ViewBinding(ArticleLableActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleLableActivity_ViewBinding(ArticleLableActivity target, View source) {
    this.target = target;

    target.mSearchLableLayout = Utils.findRequiredViewAsType(source, R.id.mSearchLableLayout, "field 'mSearchLableLayout'", SearchLableLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleLableActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any repeated unbind() throw at the null check.
    this.target = null;

    target.mSearchLableLayout = null;
    target.mRecyclerView = null;
  }
}

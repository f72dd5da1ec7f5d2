/*
 * Binds the views of ArticleDetailActivity's layout into its fields, using the Butterknife
 * Unbinder contract. The constructor looks up each view by id under the source view and stores it
 * in the matching target field. unbind() nulls those fields and drops the target, so each binding
 * can be cleared only once.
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

public class ArticleDetailActivity_ViewBinding implements Unbinder {
  private ArticleDetailActivity target;

  @UiThread
  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target, View source) {
    this.target = target;

    // A required lookup throws an error naming the field when the id is absent or the view has
    // another type. Removing or retyping one of these views in the layout therefore breaks binding
    // right away.
    target.moreImageView = Utils.findRequiredViewAsType(source, R.id.moreImageView, "field 'moreImageView'", ImageView.class);
    target.mCommonView = Utils.findRequiredViewAsType(source, R.id.mCommonView, "field 'mCommonView'", CommonView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The view-group fields are typed as plain View, so these lookups make no type check.
    target.commentViewGroup = Utils.findRequiredView(source, R.id.commentViewGroup, "field 'commentViewGroup'");
    target.likeViewGroup = Utils.findRequiredView(source, R.id.likeViewGroup, "field 'likeViewGroup'");
    target.likeImageView = Utils.findRequiredViewAsType(source, R.id.likeImageView, "field 'likeImageView'", ImageView.class);
    target.favoriteViewGroup = Utils.findRequiredView(source, R.id.favoriteViewGroup, "field 'favoriteViewGroup'");
    target.favoriteImageView = Utils.findRequiredViewAsType(source, R.id.favoriteImageView, "field 'favoriteImageView'", ImageView.class);
    target.writeViewGroup = Utils.findRequiredView(source, R.id.writeViewGroup, "field 'writeViewGroup'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind() reaches the null check above
    // and throws rather than running twice.
    this.target = null;

    target.moreImageView = null;
    target.mCommonView = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.commentViewGroup = null;
    target.likeViewGroup = null;
    target.likeImageView = null;
    target.favoriteViewGroup = null;
    target.favoriteImageView = null;
    target.writeViewGroup = null;
  }
}

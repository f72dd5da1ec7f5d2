/*
 * Binds the views of DietFoodDetailActivity's layout into the activity's 19 view fields and clears
 * them again on unbind. The single-argument constructor searches from the window's decor view; the
 * two-argument one searches from any given root. Every lookup is required and typed. Fields the
 * activity fills itself, such as the adapter, food id and parsed response, are not touched here.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

public class DietFoodDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it becomes null once unbind has run, which is how a repeat call is
   * detected.
   */
  private DietFoodDetailActivity target;

  /**
   * Needs the content view already set, since the lookups search the decor view.
   */
  @UiThread
  public DietFoodDetailActivity_ViewBinding(DietFoodDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup fails with an exception naming the quoted field if its id is missing or
   * the view has another type. The layout must therefore keep all 19 ids with matching widget
   * types. Call on the UI thread.
   */
  @UiThread
  public DietFoodDetailActivity_ViewBinding(DietFoodDetailActivity target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.mTitleTv, "field 'mTitleTv'", TextView.class);
    target.toolbarMidTextview = Utils.findRequiredViewAsType(source, R.id.toolbar_mid_textview, "field 'toolbarMidTextview'", TextView.class);
    target.toolbarEndTextview = Utils.findRequiredViewAsType(source, R.id.toolbar_end_textview, "field 'toolbarEndTextview'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    target.tvFoodNameNoPic = Utils.findRequiredViewAsType(source, R.id.tv_food_name_no_pic, "field 'tvFoodNameNoPic'", TextView.class);
    target.tvCalorieName = Utils.findRequiredViewAsType(source, R.id.tv_calorie_name, "field 'tvCalorieName'", TextView.class);
    target.tvCalorie = Utils.findRequiredViewAsType(source, R.id.tv_calorie, "field 'tvCalorie'", TextView.class);
    target.tvProteinName = Utils.findRequiredViewAsType(source, R.id.tv_protein_name, "field 'tvProteinName'", TextView.class);
    target.tvProtein = Utils.findRequiredViewAsType(source, R.id.tv_protein, "field 'tvProtein'", TextView.class);
    target.tvAxungeName = Utils.findRequiredViewAsType(source, R.id.tv_axunge_name, "field 'tvAxungeName'", TextView.class);
    target.tvAxunge = Utils.findRequiredViewAsType(source, R.id.tv_axunge, "field 'tvAxunge'", TextView.class);
    target.tvCarbohydrateName = Utils.findRequiredViewAsType(source, R.id.tv_carbohydrate_name, "field 'tvCarbohydrateName'", TextView.class);
    target.tvCarbohydrate = Utils.findRequiredViewAsType(source, R.id.tv_carbohydrate, "field 'tvCarbohydrate'", TextView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvEat = Utils.findRequiredViewAsType(source, R.id.tv_eat, "field 'tvEat'", TextView.class);
    // Field name and id differ here: tvContent is filled from the id t_content.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.t_content, "field 'tvContent'", TextView.class);
    target.civContent = Utils.findRequiredViewAsType(source, R.id.civ_content, "field 'civContent'", ImageView.class);
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
  }

  /**
   * Run once on the UI thread, and any subclass overriding it must call this version; a second
   * call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    DietFoodDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target before the fields are nulled is what marks this binding as used.
    this.target = null;

    // After these assignments every bound field reads null, so activity code touching them after
    // unbind meets null.
    target.mTitleTv = null;
    target.toolbarMidTextview = null;
    target.toolbarEndTextview = null;
    target.mToolbar = null;
    target.tvFoodNameNoPic = null;
    target.tvCalorieName = null;
    target.tvCalorie = null;
    target.tvProteinName = null;
    target.tvProtein = null;
    target.tvAxungeName = null;
    target.tvAxunge = null;
    target.tvCarbohydrateName = null;
    target.tvCarbohydrate = null;
    target.rvContent = null;
    target.mSwipeRefreshLayout = null;
    target.tvEat = null;
    target.tvContent = null;
    target.civContent = null;
    target.llHead = null;
  }
}

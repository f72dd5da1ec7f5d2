/*
 * Binds the views of DietAddMealActivity's layout into the activity's fields and later clears
 * them. Construction looks up 27 views by resource id and assigns each to its field, searching
 * from the window's decor view unless a root view is passed. unbind first drops its own reference
 * to the activity, then nulls every field it set. An instance can be unbound only once, and a
 * second call throws.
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
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.diet.FoodNumberSelectViewV2;

public class DietAddMealActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, and that null is what marks the
   * binding as cleared.
   */
  private DietAddMealActivity target;

  /**
   * Searches from the activity's decor view, so the content view must already be set or the
   * required lookups below find nothing and fail.
   */
  @UiThread
  public DietAddMealActivity_ViewBinding(DietAddMealActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of another type raises an exception whose
   * message carries the quoted field description. The layout ids and the field types must
   * therefore stay in step. Runs on the UI thread.
   */
  @UiThread
  public DietAddMealActivity_ViewBinding(DietAddMealActivity target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.mTitleTv, "field 'mTitleTv'", TextView.class);
    target.toolbarMidTextview = Utils.findRequiredViewAsType(source, R.id.toolbar_mid_textview, "field 'toolbarMidTextview'", TextView.class);
    target.toolbarEndTextview = Utils.findRequiredViewAsType(source, R.id.toolbar_end_textview, "field 'toolbarEndTextview'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    target.rvUnit = Utils.findRequiredViewAsType(source, R.id.rv_unit, "field 'rvUnit'", RecyclerView.class);
    target.tvCalorie = Utils.findRequiredViewAsType(source, R.id.tv_calorie, "field 'tvCalorie'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.llCalorie = Utils.findRequiredViewAsType(source, R.id.ll_calorie, "field 'llCalorie'", LinearLayout.class);
    target.tvAxunge = Utils.findRequiredViewAsType(source, R.id.tv_axunge, "field 'tvAxunge'", TextView.class);
    target.tvAxungeUnit = Utils.findRequiredViewAsType(source, R.id.tv_axunge_unit, "field 'tvAxungeUnit'", TextView.class);
    target.llAxunge = Utils.findRequiredViewAsType(source, R.id.ll_axunge, "field 'llAxunge'", LinearLayout.class);
    target.tvProtein = Utils.findRequiredViewAsType(source, R.id.tv_protein, "field 'tvProtein'", TextView.class);
    target.tvProteinUnit = Utils.findRequiredViewAsType(source, R.id.tv_protein_unit, "field 'tvProteinUnit'", TextView.class);
    target.llProtein = Utils.findRequiredViewAsType(source, R.id.ll_protein, "field 'llProtein'", LinearLayout.class);
    target.tvCarbohydrate = Utils.findRequiredViewAsType(source, R.id.tv_carbohydrate, "field 'tvCarbohydrate'", TextView.class);
    target.tvCarbohydrateUnit = Utils.findRequiredViewAsType(source, R.id.tv_carbohydrate_unit, "field 'tvCarbohydrateUnit'", TextView.class);
    target.llCarbohydrate = Utils.findRequiredViewAsType(source, R.id.ll_carbohydrate, "field 'llCarbohydrate'", LinearLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mCommonView = Utils.findRequiredViewAsType(source, R.id.commonView, "field 'mCommonView'", CommonView.class);
    target.ivFood = Utils.findRequiredViewAsType(source, R.id.iv_food, "field 'ivFood'", ImageView.class);
    target.tvFoodNameNoPic = Utils.findRequiredViewAsType(source, R.id.tv_food_name_no_pic, "field 'tvFoodNameNoPic'", TextView.class);
    target.ivConfirm = Utils.findRequiredViewAsType(source, R.id.iv_confirm, "field 'ivConfirm'", ImageView.class);
    target.btDinner = Utils.findRequiredViewAsType(source, R.id.bt_dinner, "field 'btDinner'", TextView.class);
    target.btBreakfast = Utils.findRequiredViewAsType(source, R.id.bt_breakfast, "field 'btBreakfast'", TextView.class);
    target.btLunch = Utils.findRequiredViewAsType(source, R.id.bt_lunch, "field 'btLunch'", TextView.class);
    target.fnsv = Utils.findRequiredViewAsType(source, R.id.fnsv, "field 'fnsv'", FoodNumberSelectViewV2.class);
    // Looked up without a type, so llEmpty is kept as a plain View and needs no matching widget
    // class in the layout.
    target.llEmpty = Utils.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
  }

  /**
   * Call once, on the UI thread, and any subclass overriding it must call this version. Afterwards
   * every bound field reads null, so code touching them after this point meets null.
   */
  @Override
  @CallSuper
  public void unbind() {
    DietAddMealActivity target = this.target;
    // A repeat call arrives here with target already null and fails instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.toolbarMidTextview = null;
    target.toolbarEndTextview = null;
    target.mToolbar = null;
    target.rvUnit = null;
    target.tvCalorie = null;
    target.tvUnit = null;
    target.llCalorie = null;
    target.tvAxunge = null;
    target.tvAxungeUnit = null;
    target.llAxunge = null;
    target.tvProtein = null;
    target.tvProteinUnit = null;
    target.llProtein = null;
    target.tvCarbohydrate = null;
    target.tvCarbohydrateUnit = null;
    target.llCarbohydrate = null;
    target.mSwipeRefreshLayout = null;
    target.mCommonView = null;
    target.ivFood = null;
    target.tvFoodNameNoPic = null;
    target.ivConfirm = null;
    target.btDinner = null;
    target.btBreakfast = null;
    target.btLunch = null;
    target.fnsv = null;
    target.llEmpty = null;
  }
}

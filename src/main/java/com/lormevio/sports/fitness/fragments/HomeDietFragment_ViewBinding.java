/*
 * Binds the diet fragment's views from an inflated layout into its fields and sends clicks on four
 * of them to the fragment's onViewClicked. The constructor looks up each id in source, and unbind
 * reverses that work. ButterKnife's Utils lookups throw if a required id is missing from the
 * layout or the view has the wrong type, so a layout change shows up as a failure at bind time.
 * The binding keeps its own references to the four clickable views so that unbind can detach their
 * listeners. unbind may run only once; a second call throws.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.diet.DietCommonLayout;
import com.lormevio.sports.fitness.widget.diet.DietEnergyBalanceLayout;
import com.lormevio.sports.fitness.widget.diet.DietHeatProportionLayout;
import com.lormevio.sports.fitness.widget.diet.DietMealLayout;

/**
 * Created with a fragment and its inflated root, and used until unbind clears it.
 */
public class HomeDietFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that null is what marks the binding as
   * cleared.
   */
  private HomeDietFragment target;

  /**
   * Copies of the clickable views, separate from the fragment's fields, so unbind can still reach
   * them after it nulls those fields.
   */
  private View recommendIntakeView;
  private View ivChangeView;
  private View tvDateView;
  private View tvDayView;

  @UiThread
  public HomeDietFragment_ViewBinding(final HomeDietFragment target, View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mCommonView = Utils.findRequiredViewAsType(source, R.id.commonView, "field 'mCommonView'", CommonView.class);
    // The description string names both the field and the click method, and ButterKnife puts it in
    // the exception it throws when the id is absent from source.
    view = Utils.findRequiredView(source, R.id.dcl_recommend_intake, "field 'dclRecommendIntake' and method 'onViewClicked'");
    target.dclRecommendIntake = Utils.castView(view, R.id.dcl_recommend_intake, "field 'dclRecommendIntake'", DietCommonLayout.class);
    recommendIntakeView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the previous
    // debounced click has been re-enabled on the main thread, so a quick double tap runs doClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four clickable views call the same onViewClicked, so the fragment has to tell them
        // apart by the id of v.
        target.onViewClicked(v);
      }
    });
    target.dclIntake = Utils.findRequiredViewAsType(source, R.id.dcl_intake, "field 'dclIntake'", DietCommonLayout.class);
    target.dclExerciseExpend = Utils.findRequiredViewAsType(source, R.id.dcl_exercise_expend, "field 'dclExerciseExpend'", DietCommonLayout.class);
    target.dietHeatProportionLayout = Utils.findRequiredViewAsType(source, R.id.dhpl_proportion, "field 'dietHeatProportionLayout'", DietHeatProportionLayout.class);
    target.dmlLunch = Utils.findRequiredViewAsType(source, R.id.dml_lunch, "field 'dmlLunch'", DietMealLayout.class);
    target.dmlBreakfast = Utils.findRequiredViewAsType(source, R.id.dml_breakfast, "field 'dmlBreakfast'", DietMealLayout.class);
    target.dmlDinner = Utils.findRequiredViewAsType(source, R.id.dml_dinner, "field 'dmlDinner'", DietMealLayout.class);
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.iv_change, "field 'ivChange' and method 'onViewClicked'");
    target.ivChange = Utils.castView(view, R.id.iv_change, "field 'ivChange'", ImageView.class);
    ivChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The date and day labels, like the recommend-intake layout and the change icon, are bound
    // both as typed fields and as click sources.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onViewClicked'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    tvDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.deblBalance = Utils.findRequiredViewAsType(source, R.id.debl_balance, "field 'deblBalance'", DietEnergyBalanceLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_day, "field 'tvDay' and method 'onViewClicked'");
    target.tvDay = Utils.castView(view, R.id.tv_day, "field 'tvDay'", TextView.class);
    tvDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeDietFragment target = this.target;
    // Guards against a double unbind: the first call leaves target null, so a second call ends
    // here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the fragment's fields are nulled, so the binding stops referring
    // to the fragment even if a later step fails.
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mCommonView = null;
    target.dclRecommendIntake = null;
    target.dclIntake = null;
    target.dclExerciseExpend = null;
    target.dietHeatProportionLayout = null;
    target.dmlLunch = null;
    target.dmlBreakfast = null;
    target.dmlDinner = null;
    target.nsv = null;
    target.ivChange = null;
    target.tvDate = null;
    target.deblBalance = null;
    target.tvDay = null;

    // Removing each listener drops the anonymous class's reference to target, so a view that lives
    // on after unbind does not keep the fragment reachable.
    recommendIntakeView.setOnClickListener(null);
    recommendIntakeView = null;
    ivChangeView.setOnClickListener(null);
    ivChangeView = null;
    tvDateView.setOnClickListener(null);
    tvDateView = null;
    tvDayView.setOnClickListener(null);
    tvDayView = null;
  }
}

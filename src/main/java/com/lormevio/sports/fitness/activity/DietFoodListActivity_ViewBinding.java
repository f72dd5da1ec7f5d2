/*
 * Connects the activity's fields to views found by id under a root view and sends clicks on three
 * of them to onViewClicked. Each click listener is a DebouncingOnClickListener, so rapid repeat
 * clicks are collapsed. unbind clears every bound field and detaches the listeners, and a second
 * unbind call throws.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

public class DietFoodListActivity_ViewBinding implements Unbinder {
    private DietFoodListActivity target;
    private View ivListStatusView;
    private View tvMealTypeView;
    private View tvConfirmView;

    @UiThread
    public DietFoodListActivity_ViewBinding(DietFoodListActivity target) {
        // Uses the window's decor view as the root, so every bound id must exist somewhere in the
        // activity's view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DietFoodListActivity_ViewBinding(final DietFoodListActivity target, View source) {
        this.target = target;

        // A required view that is missing, or of the wrong type, fails at once with an exception;
        // the quoted text names the field it was meant for.
        target.rvAddDietContent = Utils.findRequiredViewAsType(source, R.id.rv_add_diet_content, "field 'rvAddDietContent'", RecyclerView.class);
        target.mCommonView = Utils.findRequiredViewAsType(source, R.id.commonView, "field 'mCommonView'", CommonView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_list_status, "field 'ivListStatus' and method 'onViewClicked'");
        target.ivListStatus = Utils.castView(view, R.id.iv_list_status, "field 'ivListStatus'", ImageView.class);
        ivListStatusView = view;
        // The view is kept in a field so that unbind can later remove this listener, which holds a
        // reference to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_meal_type, "field 'tvMealType' and method 'onViewClicked'");
        target.tvMealType = Utils.castView(view, R.id.tv_meal_type, "field 'tvMealType'", TextView.class);
        tvMealTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvMealNumber = Utils.findRequiredViewAsType(source, R.id.tv_meal_number, "field 'tvMealNumber'", TextView.class);
        target.flMealNumber = Utils.findRequiredViewAsType(source, R.id.fl_meal_number, "field 'flMealNumber'", FrameLayout.class);
        target.tvMealNone = Utils.findRequiredViewAsType(source, R.id.tv_meal_none, "field 'tvMealNone'", TextView.class);
        target.tvCalorie = Utils.findRequiredViewAsType(source, R.id.tv_calorie, "field 'tvCalorie'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        tvConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llFoodList = Utils.findRequiredViewAsType(source, R.id.ll_food_list, "field 'llFoodList'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DietFoodListActivity target = this.target;
        // A null target means unbind already ran; clearing it first makes any repeat call fail
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvAddDietContent = null;
        target.mCommonView = null;
        target.mSwipeRefreshLayout = null;
        target.ivListStatus = null;
        target.tvMealType = null;
        target.tvMealNumber = null;
        target.flMealNumber = null;
        target.tvMealNone = null;
        target.tvCalorie = null;
        target.tvConfirm = null;
        target.llFoodList = null;

        // Removing the click listeners drops their references to the activity, and the view fields
        // are cleared as well.
        ivListStatusView.setOnClickListener(null);
        ivListStatusView = null;
        tvMealTypeView.setOnClickListener(null);
        tvMealTypeView = null;
        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
    }
}

/*
 * Binds ScheduleActivity's eight annotated fields to views under a source root with Butter Knife,
 * and nulls them again on unbind. Each instance can be unbound only once.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

public class ScheduleActivity_ViewBinding implements Unbinder {
  private ScheduleActivity target;

  @UiThread
  public ScheduleActivity_ViewBinding(ScheduleActivity target) {
    // With no root given, the window's decor view is searched, so the content layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScheduleActivity_ViewBinding(ScheduleActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not of the requested class, so a
    // layout change fails here at bind time.
    target.commonView = Utils.findRequiredViewAsType(source, R.id.commonView, "field 'commonView'", CommonView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.userPlanName = Utils.findRequiredViewAsType(source, R.id.user_plan_name, "field 'userPlanName'", TextView.class);
    target.menstrualTrainTip = Utils.findRequiredViewAsType(source, R.id.menstrual_train_tip, "field 'menstrualTrainTip'", TextView.class);
    target.menstrualTrainTipChouse = Utils.findRequiredViewAsType(source, R.id.menstrual_train_tip_chouse, "field 'menstrualTrainTipChouse'", TextView.class);
    target.menstrualTrainTipLayout = Utils.findRequiredViewAsType(source, R.id.menstrual_train_tip_layout, "field 'menstrualTrainTipLayout'", LinearLayout.class);
    target.menstrualTrainTipName = Utils.findRequiredViewAsType(source, R.id.menstrual_train_tip_name, "field 'menstrualTrainTipName'", TextView.class);
    // The stage strip must exist in the layout even though the activity may later hide it.
    target.middleTitleRecyclerview = Utils.findRequiredViewAsType(source, R.id.middle_title_Recyclerview, "field 'middleTitleRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleActivity target = this.target;
    // Guards against a second unbind, which then throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's fields are null, so callbacks that arrive later must not touch
    // them.
    target.commonView = null;
    target.mRecyclerView = null;
    target.userPlanName = null;
    target.menstrualTrainTip = null;
    target.menstrualTrainTipChouse = null;
    target.menstrualTrainTipLayout = null;
    target.menstrualTrainTipName = null;
    target.middleTitleRecyclerview = null;
  }
}

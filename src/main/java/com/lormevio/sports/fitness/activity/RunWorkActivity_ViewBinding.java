/*
 * Binds the run-workout screen's views to package-visible fields of a RunWorkActivity using Butter
 * Knife, and clears them again. The constructor finds each view under a source root and assigns it
 * straight into the activity. unbind nulls those same fields. Each binding instance can therefore
 * be unbound only once, and the activity must not use these fields afterwards.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CircleButtonView;
import com.lormevio.sports.fitness.widget.CircleColorView;
import com.lormevio.sports.fitness.widget.MyWaveView;
import com.lormevio.sports.fitness.widget.RoundView;
import com.lormevio.sports.fitness.widget.SlideUnlockView;

public class RunWorkActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. A null value marks the binding as already cleared.
   */
  private RunWorkActivity target;

  @UiThread
  public RunWorkActivity_ViewBinding(RunWorkActivity target) {
    // With no explicit root, the whole window decor view is searched, so the content layout must
    // be inflated before this binding is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RunWorkActivity_ViewBinding(RunWorkActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing from the source tree, so a layout without any
    // of these ids fails here instead of leaving a null field. The AsType variants also cast to
    // the given class and throw on a type mismatch.
    target.waveBgView = Utils.findRequiredView(source, R.id.waveBgView, "field 'waveBgView'");
    target.myWaveView = Utils.findRequiredViewAsType(source, R.id.myWaveView, "field 'myWaveView'", MyWaveView.class);
    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.distanceTv, "field 'distanceTv'", TextView.class);
    target.lockPause = Utils.findRequiredViewAsType(source, R.id.lockPause, "field 'lockPause'", TextView.class);
    target.kmTimeTv = Utils.findRequiredViewAsType(source, R.id.kmTimeTv, "field 'kmTimeTv'", TextView.class);
    target.durationTv = Utils.findRequiredViewAsType(source, R.id.durationTv, "field 'durationTv'", TextView.class);
    target.caloriesTv = Utils.findRequiredViewAsType(source, R.id.caloriesTv, "field 'caloriesTv'", TextView.class);
    target.pauseRL = Utils.findRequiredView(source, R.id.pauseRL, "field 'pauseRL'");
    target.restartBV = Utils.findRequiredViewAsType(source, R.id.restartBV, "field 'restartBV'", CircleButtonView.class);
    target.endRV = Utils.findRequiredViewAsType(source, R.id.endRV, "field 'endRV'", RoundView.class);
    target.runingRL = Utils.findRequiredView(source, R.id.runingRL, "field 'runingRL'");
    target.lockColoseImageView = Utils.findRequiredViewAsType(source, R.id.lockColoseImageView, "field 'lockColoseImageView'", ImageView.class);
    target.puaseBV = Utils.findRequiredViewAsType(source, R.id.puaseBV, "field 'puaseBV'", CircleButtonView.class);
    target.lockRL = Utils.findRequiredView(source, R.id.lockRL, "field 'lockRL'");
    target.slideUnlockView = Utils.findRequiredViewAsType(source, R.id.slideUnlockView, "field 'slideUnlockView'", SlideUnlockView.class);
    target.startRunRootView = Utils.findRequiredView(source, R.id.startRunRootView, "field 'startRunRootView'");
    target.leftImgView = Utils.findRequiredView(source, R.id.leftImgView, "field 'leftImgView'");
    target.startBt = Utils.findRequiredViewAsType(source, R.id.startBt, "field 'startBt'", CircleButtonView.class);
    target.bottomViewGroup = Utils.findRequiredView(source, R.id.bottomViewGroup, "field 'bottomViewGroup'");
    // These two fields share the CircleColorView type but map to separate ids, so swapping the ids
    // would still bind without any error.
    target.openCircleView = Utils.findRequiredViewAsType(source, R.id.openCircleView, "field 'openCircleView'", CircleColorView.class);
    target.zoomCircleView = Utils.findRequiredViewAsType(source, R.id.zoomCircleView, "field 'zoomCircleView'", CircleColorView.class);
    target.numberTv = Utils.findRequiredViewAsType(source, R.id.numberTv, "field 'numberTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RunWorkActivity target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first drops this binding's hold on the activity and makes the guard
    // above trip on any later call.
    this.target = null;

    // Nulling every field releases the activity's references to the view tree. Code that reads
    // these fields after unbind will see null.
    target.waveBgView = null;
    target.myWaveView = null;
    target.distanceTv = null;
    target.lockPause = null;
    target.kmTimeTv = null;
    target.durationTv = null;
    target.caloriesTv = null;
    target.pauseRL = null;
    target.restartBV = null;
    target.endRV = null;
    target.runingRL = null;
    target.lockColoseImageView = null;
    target.puaseBV = null;
    target.lockRL = null;
    target.slideUnlockView = null;
    target.startRunRootView = null;
    target.leftImgView = null;
    target.startBt = null;
    target.bottomViewGroup = null;
    target.openCircleView = null;
    target.zoomCircleView = null;
    target.numberTv = null;
  }
}

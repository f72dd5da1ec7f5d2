/*
 * Finds the score screen's views in a root view and stores them in the activity's fields, then
 * clears those fields again on unbind. The one-argument constructor passes the window's decor view
 * as the root to the two-argument one, which does every lookup. Views given a class argument are
 * cast to that type when found; closeView and shareView stay plain View. unbind works exactly once
 * per binding: it drops its own target first, so a second call throws.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.EnergyView;

public class ScoreActivity_ViewBinding implements Unbinder {
  private ScoreActivity target;

  @UiThread
  public ScoreActivity_ViewBinding(ScoreActivity target) {
    // Searching from the decor view covers the whole window, so the activity's content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScoreActivity_ViewBinding(ScoreActivity target, View source) {
    this.target = target;

    // The library helper throws if no view with this id exists under the root, and its message
    // names the field that could not be bound.
    target.closeView = Utils.findRequiredView(source, R.id.closeView, "field 'closeView'");
    target.shareView = Utils.findRequiredView(source, R.id.shareView, "field 'shareView'");
    // The typed helper also fails if the found view is not of the given class, so a layout change
    // to another widget type shows up here rather than later.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", ScrollView.class);
    target.exceedTv = Utils.findRequiredViewAsType(source, R.id.exceedTv, "field 'exceedTv'", TextView.class);
    target.scoreTv = Utils.findRequiredViewAsType(source, R.id.scoreTv, "field 'scoreTv'", TextView.class);
    target.scoreDescTv = Utils.findRequiredViewAsType(source, R.id.scoreDescTv, "field 'scoreDescTv'", TextView.class);
    target.weightEnergyView = Utils.findRequiredViewAsType(source, R.id.weightEnergyView, "field 'weightEnergyView'", EnergyView.class);
    target.weightTv = Utils.findRequiredViewAsType(source, R.id.weightTv, "field 'weightTv'", TextView.class);
    target.weightDescTv = Utils.findRequiredViewAsType(source, R.id.weightDescTv, "field 'weightDescTv'", TextView.class);
    target.bodyfatEnergyView = Utils.findRequiredViewAsType(source, R.id.bodyfatEnergyView, "field 'bodyfatEnergyView'", EnergyView.class);
    target.bodyfatTv = Utils.findRequiredViewAsType(source, R.id.bodyfatTv, "field 'bodyfatTv'", TextView.class);
    target.bodyfatDescTv = Utils.findRequiredViewAsType(source, R.id.bodyfatDescTv, "field 'bodyfatDescTv'", TextView.class);
    target.bmiEnergyView = Utils.findRequiredViewAsType(source, R.id.bmiEnergyView, "field 'bmiEnergyView'", EnergyView.class);
    target.bmiTv = Utils.findRequiredViewAsType(source, R.id.bmiTv, "field 'bmiTv'", TextView.class);
    target.bmiDescTv = Utils.findRequiredViewAsType(source, R.id.bmiDescTv, "field 'bmiDescTv'", TextView.class);
    target.commentTv = Utils.findRequiredViewAsType(source, R.id.commentTv, "field 'commentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before any view is nulled, so a
    // repeated call finds null and throws IllegalStateException.
    ScoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the activity's references to its view tree after unbinding.
    target.closeView = null;
    target.shareView = null;
    target.mScrollView = null;
    target.exceedTv = null;
    target.scoreTv = null;
    target.scoreDescTv = null;
    target.weightEnergyView = null;
    target.weightTv = null;
    target.weightDescTv = null;
    target.bodyfatEnergyView = null;
    target.bodyfatTv = null;
    target.bodyfatDescTv = null;
    target.bmiEnergyView = null;
    target.bmiTv = null;
    target.bmiDescTv = null;
    target.commentTv = null;
  }
}

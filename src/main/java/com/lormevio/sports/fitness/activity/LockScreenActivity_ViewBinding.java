/*
 * Looks up the text views and two plain views of a LockScreenActivity layout by id and stores them
 * in the activity's fields; unbind sets them back to null. The four TextView fields are looked up
 * with a type check, while pauseView and rootView only have to exist, since their fields are plain
 * View. Clearing target first makes a second unbind throw instead of running twice.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

public class LockScreenActivity_ViewBinding implements Unbinder {
  private LockScreenActivity target;

  @UiThread
  public LockScreenActivity_ViewBinding(LockScreenActivity target) {
    // Without an explicit root, the window's decor view is searched, so the layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockScreenActivity_ViewBinding(LockScreenActivity target, View source) {
    this.target = target;

    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.distanceTv, "field 'distanceTv'", TextView.class);
    target.durationTv = Utils.findRequiredViewAsType(source, R.id.durationTv, "field 'durationTv'", TextView.class);
    target.kmTimeTv = Utils.findRequiredViewAsType(source, R.id.kmTimeTv, "field 'kmTimeTv'", TextView.class);
    target.caloriesTv = Utils.findRequiredViewAsType(source, R.id.caloriesTv, "field 'caloriesTv'", TextView.class);
    target.pauseView = Utils.findRequiredView(source, R.id.pauseView, "field 'pauseView'");
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LockScreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.distanceTv = null;
    target.durationTv = null;
    target.kmTimeTv = null;
    target.caloriesTv = null;
    target.pauseView = null;
    target.rootView = null;
  }
}

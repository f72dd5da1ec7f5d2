/*
 * Looks up the three views that the fragment's layout must contain and stores them in the
 * fragment's bound fields. unbind later sets those fields back to null and ends this binding.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

public class CommonCourseFragment_ViewBinding implements Unbinder {
  private CommonCourseFragment target;

  @UiThread
  public CommonCourseFragment_ViewBinding(CommonCourseFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if source has no view with that id or the
    // view has another type, so a layout without one of these ids fails at bind time.
    target.labelRecycler = Utils.findRequiredViewAsType(source, R.id.label_recyclerview, "field 'labelRecycler'", RecyclerView.class);
    target.introRecycler = Utils.findRequiredViewAsType(source, R.id.intro_recyclerview, "field 'introRecycler'", RecyclerView.class);
    target.commonview = Utils.findRequiredViewAsType(source, R.id.commonview, "field 'commonview'", CommonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonCourseFragment target = this.target;
    // A second unbind throws; clearing target before the fields is what lets that repeat call be
    // detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelRecycler = null;
    target.introRecycler = null;
    target.commonview = null;
  }
}

/*
 * Looks up the label list, introduction list and CommonView in the fragment's view and stores them
 * in its bound fields. unbind sets those fields back to null and refuses to run twice.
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

public class ExclusiveCourseFragment_ViewBinding implements Unbinder {
  private ExclusiveCourseFragment target;

  @UiThread
  public ExclusiveCourseFragment_ViewBinding(ExclusiveCourseFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if source has no view with that id or the
    // view is not of the expected type.
    target.labelRecycler = Utils.findRequiredViewAsType(source, R.id.label_recyclerview, "field 'labelRecycler'", RecyclerView.class);
    target.introRecycler = Utils.findRequiredViewAsType(source, R.id.intro_recyclerview, "field 'introRecycler'", RecyclerView.class);
    target.commonview = Utils.findRequiredViewAsType(source, R.id.commonview, "field 'commonview'", CommonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExclusiveCourseFragment target = this.target;
    // A second unbind throws; target is cleared before the fields, which is how that repeat call
    // is recognised.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelRecycler = null;
    target.introRecycler = null;
    target.commonview = null;
  }
}

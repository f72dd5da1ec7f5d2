/*
 * Wires goTestTv and backView in the fragment's view to onGotest through debouncing click
 * listeners; unbind detaches them again.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

public class VipCourseNoBodyInfoFragment_ViewBinding implements Unbinder {
  private VipCourseNoBodyInfoFragment target;

  private View goTestView;

  private View backView;

  @UiThread
  public VipCourseNoBodyInfoFragment_ViewBinding(final VipCourseNoBodyInfoFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the view tree; the string names the target
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.goTestTv, "method 'onGotest'");
    goTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGotest(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.backView, "method 'onGotest'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGotest(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run only once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners drops the anonymous classes that hold target, so the views no longer
    // reference the fragment.
    goTestView.setOnClickListener(null);
    goTestView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}

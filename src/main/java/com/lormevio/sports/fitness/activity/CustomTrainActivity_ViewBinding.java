/*
 * Looks up the scroll view, a linear container and a progress bar of a CustomTrainActivity and
 * assigns them to its fields; unbind nulls them and the binding's own reference, and throws if
 * called twice. The one-argument constructor searches the window's decor view, so the content view
 * must be set first.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

public class CustomTrainActivity_ViewBinding implements Unbinder {
  private CustomTrainActivity target;

  @UiThread
  public CustomTrainActivity_ViewBinding(CustomTrainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomTrainActivity_ViewBinding(CustomTrainActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class stops binding with an exception naming the field.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", NestedScrollView.class);
    target.customParentView = Utils.findRequiredViewAsType(source, R.id.customParentView, "field 'customParentView'", LinearLayout.class);
    target.customTrainPro = Utils.findRequiredViewAsType(source, R.id.customTrainPro, "field 'customTrainPro'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomTrainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.customParentView = null;
    target.customTrainPro = null;
  }
}

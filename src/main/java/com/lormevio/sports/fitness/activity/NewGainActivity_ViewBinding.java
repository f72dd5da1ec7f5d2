/*
 * Looks up NewGainActivity's RecyclerView and CommonView by id and stores them in the activity's
 * fields. unbind sets them back to null. The single-argument constructor searches the window's
 * decor view. Each binding can be unbound only once.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

public class NewGainActivity_ViewBinding implements Unbinder {
  private NewGainActivity target;

  @UiThread
  public NewGainActivity_ViewBinding(NewGainActivity target) {
    // The decor view covers the whole window, so the content view has to be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewGainActivity_ViewBinding(NewGainActivity target, View source) {
    this.target = target;

    // This throws if the view is missing or is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.commonView = Utils.findRequiredViewAsType(source, R.id.commonView, "field 'commonView'", CommonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewGainActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.commonView = null;
  }
}

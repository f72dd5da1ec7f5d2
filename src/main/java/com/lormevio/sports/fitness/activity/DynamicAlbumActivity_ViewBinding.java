/*
 * Puts the activity's RecyclerView and CommonView into its fields and clears them again on unbind.
 * The one-argument constructor searches from the window's decor view. findRequiredViewAsType fails
 * if either id is missing or has the wrong type.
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

public class DynamicAlbumActivity_ViewBinding implements Unbinder {
  private DynamicAlbumActivity target;

  @UiThread
  public DynamicAlbumActivity_ViewBinding(DynamicAlbumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicAlbumActivity_ViewBinding(DynamicAlbumActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.commonview = Utils.findRequiredViewAsType(source, R.id.commonview, "field 'commonview'", CommonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicAlbumActivity target = this.target;
    // Unbinding is single-use; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's view references after unbinding.
    target.mRecyclerView = null;
    target.commonview = null;
  }
}

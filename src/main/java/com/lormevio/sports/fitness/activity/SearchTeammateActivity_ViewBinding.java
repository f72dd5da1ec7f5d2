/*
 * Binds the teammate search screen's edit box and list into the activity's fields by id, with a
 * type check on each, and nulls both on unbind, which can run only once.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CleanableEditText;

public class SearchTeammateActivity_ViewBinding implements Unbinder {
  private SearchTeammateActivity target;

  @UiThread
  public SearchTeammateActivity_ViewBinding(SearchTeammateActivity target) {
    // The decor view is the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchTeammateActivity_ViewBinding(SearchTeammateActivity target, View source) {
    this.target = target;

    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", CleanableEditText.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTeammateActivity target = this.target;
    // The target is cleared before the fields, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdit = null;
    target.recyclerview = null;
  }
}

/*
 * Binds the search screen's five views into SearchActivity's fields by id and nulls them on
 * unbind. Each lookup also checks the view's class, and unbind clears its own target first so it
 * can run once.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CleanableEditText;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Throws if the id is missing under the root or the view is not the given class; the message
    // names the field.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_search_record, "field 'emptyView'", TextView.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", CleanableEditText.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.search_result_tablayout, "field 'tablayout'", TabLayout.class);
    target.viewpage = Utils.findRequiredViewAsType(source, R.id.search_result_viewpage, "field 'viewpage'", ViewPager.class);
    target.recordRecycler = Utils.findRequiredViewAsType(source, R.id.search_record_recyclerview, "field 'recordRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Since the target is cleared before the fields, a second unbind call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.searchEdit = null;
    target.tablayout = null;
    target.viewpage = null;
    target.recordRecycler = null;
  }
}

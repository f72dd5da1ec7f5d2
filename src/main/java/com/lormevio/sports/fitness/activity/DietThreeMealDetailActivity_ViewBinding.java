/*
 * Looks up the five views of DietThreeMealDetailActivity by id: title, toolbar texts, toolbar and
 * list. One constructor searches the activity window's decor view, and the other takes any root
 * view. findRequiredViewAsType fails with the field's name when an id is missing or has the wrong
 * type.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

public class DietThreeMealDetailActivity_ViewBinding implements Unbinder {
  private DietThreeMealDetailActivity target;

  @UiThread
  public DietThreeMealDetailActivity_ViewBinding(DietThreeMealDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DietThreeMealDetailActivity_ViewBinding(DietThreeMealDetailActivity target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.mTitleTv, "field 'mTitleTv'", TextView.class);
    target.toolbarMidTextview = Utils.findRequiredViewAsType(source, R.id.toolbar_mid_textview, "field 'toolbarMidTextview'", TextView.class);
    target.toolbarEndTextview = Utils.findRequiredViewAsType(source, R.id.toolbar_end_textview, "field 'toolbarEndTextview'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DietThreeMealDetailActivity target = this.target;
    // unbind may run only once: the target is cleared first, so a repeat call throws
    // IllegalStateException. Every bound field is then nulled to release the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.toolbarMidTextview = null;
    target.toolbarEndTextview = null;
    target.mToolbar = null;
    target.rvContent = null;
  }
}

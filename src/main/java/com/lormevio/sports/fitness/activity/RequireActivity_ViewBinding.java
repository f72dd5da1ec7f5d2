/*
 * Butter Knife binding for RequireActivity: the constructor looks up each annotated view by id
 * under a root view and assigns it to the activity's fields, and unbind clears them. The
 * one-argument constructor uses the window's decor view as that root. Each required lookup throws
 * if the id is missing or, for the typed lookups, if the view has the wrong class.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.play.control.SimplePlayerView;

public class RequireActivity_ViewBinding implements Unbinder {
  private RequireActivity target;

  @UiThread
  public RequireActivity_ViewBinding(RequireActivity target) {
    // The decor view is the window's top-level view, so every id in the activity's content layout
    // is searched under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RequireActivity_ViewBinding(RequireActivity target, View source) {
    this.target = target;

    // The quoted field text is only used in the exception message when this id is not found.
    target.simplePlayerView = Utils.findRequiredViewAsType(source, R.id.simplePlayerView, "field 'simplePlayerView'", SimplePlayerView.class);
    target.leftView = Utils.findRequiredView(source, R.id.leftView, "field 'leftView'");
    target.rightView = Utils.findRequiredView(source, R.id.rightView, "field 'rightView'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.typeTv, "field 'typeTv'", TextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.descriptionTv, "field 'descriptionTv'", TextView.class);
    target.nextBt = Utils.findRequiredView(source, R.id.nextBt, "field 'nextBt'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RequireActivity target = this.target;
    // target is cleared before the fields, so a second unbind call reaches this check and throws
    // instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.simplePlayerView = null;
    target.leftView = null;
    target.rightView = null;
    target.mViewPager = null;
    target.typeTv = null;
    target.descriptionTv = null;
    target.nextBt = null;
  }
}

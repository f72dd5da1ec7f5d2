/*
 * Assigns NewHomeTrainFragment's seven bound view fields from a layout root and clears them again
 * on unbind. The constructor fills each field once. unbind sets the same fields to null and drops
 * its target, so a second call throws IllegalStateException.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

public class NewHomeTrainFragment_ViewBinding implements Unbinder {

  private NewHomeTrainFragment target;

  @UiThread
  public NewHomeTrainFragment_ViewBinding(NewHomeTrainFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is not of the given class, and the
    // quoted text names the field in that error.
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.train_tablayout, "field 'mTablayout'", TabLayout.class);
    target.dataImg = Utils.findRequiredViewAsType(source, R.id.dataImg, "field 'dataImg'", ImageView.class);
    target.receiverTB = Utils.findRequiredViewAsType(source, R.id.receiver_tb, "field 'receiverTB'", ImageView.class);
    // tbMessage is declared as a plain View, so it needs no type check.
    target.tbMessage = Utils.findRequiredView(source, R.id.tb_message, "field 'tbMessage'");
    target.train_name = Utils.findRequiredViewAsType(source, R.id.train_name, "field 'train_name'", TextView.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.train_viewpager, "field 'mViewpager'", ViewPager.class);
    target.fab_add = Utils.findRequiredViewAsType(source, R.id.fab_add, "field 'fab_add'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewHomeTrainFragment target = this.target;
    // Ensures the fields are cleared only once per binding.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTablayout = null;
    target.dataImg = null;
    target.receiverTB = null;
    target.tbMessage = null;
    target.train_name = null;
    target.mViewpager = null;
    target.fab_add = null;
  }
}

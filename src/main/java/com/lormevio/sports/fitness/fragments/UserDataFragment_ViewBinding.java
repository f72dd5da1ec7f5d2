/*
 * Connects UserDataFragment's bound fields to views in the inflated layout and releases them
 * again. The constructor looks up each id in source and assigns it to the matching field of the
 * fragment; unbind nulls every field and drops the stored fragment, so unbinding a second time
 * throws.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

public class UserDataFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private UserDataFragment target;

  @UiThread
  public UserDataFragment_ViewBinding(UserDataFragment target, View source) {
    this.target = target;

    // The quoted field description is used in the failure message when the id is missing or the
    // view has a different type.
    target.mCommonView = Utils.findRequiredViewAsType(source, R.id.mCommonView, "field 'mCommonView'", CommonView.class);
    target.traintimeTv = Utils.findRequiredViewAsType(source, R.id.traintimeTv, "field 'traintimeTv'", TextView.class);
    target.usercalorieTv = Utils.findRequiredViewAsType(source, R.id.usercalorieTv, "field 'usercalorieTv'", TextView.class);
    target.trainTv = Utils.findRequiredViewAsType(source, R.id.trainTv, "field 'trainTv'", TextView.class);
    // Card and achievement click targets are bound as plain View because the fragment declares
    // them as View and only sets click listeners on them.
    target.trainCardView = Utils.findRequiredView(source, R.id.trainCardView, "field 'trainCardView'");
    target.trainDaysTv = Utils.findRequiredViewAsType(source, R.id.trainDaysTv, "field 'trainDaysTv'", TextView.class);
    target.trainUnitTv = Utils.findRequiredViewAsType(source, R.id.trainUnitTv, "field 'trainUnitTv'", TextView.class);
    target.trainImageView = Utils.findRequiredViewAsType(source, R.id.trainImageView, "field 'trainImageView'", ImageView.class);
    target.runCardView = Utils.findRequiredView(source, R.id.runCardView, "field 'runCardView'");
    target.runDaysTv = Utils.findRequiredViewAsType(source, R.id.runDaysTv, "field 'runDaysTv'", TextView.class);
    target.runUnitTv = Utils.findRequiredViewAsType(source, R.id.runUnitTv, "field 'runUnitTv'", TextView.class);
    target.runImageView = Utils.findRequiredViewAsType(source, R.id.runImageView, "field 'runImageView'", ImageView.class);
    target.achievepercentTv = Utils.findRequiredViewAsType(source, R.id.achievepercentTv, "field 'achievepercentTv'", TextView.class);
    target.aGainIV = Utils.findRequiredViewAsType(source, R.id.aGainIV, "field 'aGainIV'", ImageView.class);
    target.bGainIV = Utils.findRequiredViewAsType(source, R.id.bGainIV, "field 'bGainIV'", ImageView.class);
    target.cGainIV = Utils.findRequiredViewAsType(source, R.id.cGainIV, "field 'cGainIV'", ImageView.class);
    target.achievecurrentTv = Utils.findRequiredViewAsType(source, R.id.achievecurrentTv, "field 'achievecurrentTv'", TextView.class);
    target.achievementPro = Utils.findRequiredViewAsType(source, R.id.achievementPro, "field 'achievementPro'", ProgressBar.class);
    target.grainView01 = Utils.findRequiredView(source, R.id.grainView01, "field 'grainView01'");
    target.grainView02 = Utils.findRequiredView(source, R.id.grainView02, "field 'grainView02'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDataFragment target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is dropped before the fields are cleared, so this binding no longer
    // keeps the fragment alive.
    this.target = null;

    // Clearing the fields lets the old view hierarchy be released; fragment code that touches
    // these views after this point sees null.
    target.mCommonView = null;
    target.traintimeTv = null;
    target.usercalorieTv = null;
    target.trainTv = null;
    target.trainCardView = null;
    target.trainDaysTv = null;
    target.trainUnitTv = null;
    target.trainImageView = null;
    target.runCardView = null;
    target.runDaysTv = null;
    target.runUnitTv = null;
    target.runImageView = null;
    target.achievepercentTv = null;
    target.aGainIV = null;
    target.bGainIV = null;
    target.cGainIV = null;
    target.achievecurrentTv = null;
    target.achievementPro = null;
    target.grainView01 = null;
    target.grainView02 = null;
  }
}

/*
 * Binds HomeUserMeFragment's view fields to the views found by id under a given root view, and
 * clears them again. The constructor fills every field and casts the typed ones to their declared
 * class. unbind sets the same fields back to null and drops the target, so a second call fails
 * instead of running twice.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.VipTextView;

public class HomeUserMeFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the bindings as already cleared.
   */
  private HomeUserMeFragment target;

  @UiThread
  public HomeUserMeFragment_ViewBinding(HomeUserMeFragment target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws an exception naming the field when the id is
    // missing or the view has another type, so the layout and the field types must stay in step.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mCommonView = Utils.findRequiredViewAsType(source, R.id.mCommonView, "field 'mCommonView'", CommonView.class);
    target.percenalTv = Utils.findRequiredViewAsType(source, R.id.percenalTv, "field 'percenalTv'", TextView.class);
    target.useravatarImage = Utils.findRequiredViewAsType(source, R.id.useravatarImage, "field 'useravatarImage'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", VipTextView.class);
    target.vipIconView = Utils.findRequiredViewAsType(source, R.id.vipIconView, "field 'vipIconView'", ImageView.class);
    target.usermomentFollowTv = Utils.findRequiredViewAsType(source, R.id.usermomentFollowTv, "field 'usermomentFollowTv'", TextView.class);
    target.usermomentFanTv = Utils.findRequiredViewAsType(source, R.id.usermomentFanTv, "field 'usermomentFanTv'", TextView.class);
    target.likedCountTv = Utils.findRequiredViewAsType(source, R.id.likedCountTv, "field 'likedCountTv'", TextView.class);
    target.vipContentTv = Utils.findRequiredViewAsType(source, R.id.vipContentTv, "field 'vipContentTv'", TextView.class);
    target.openTv = Utils.findRequiredViewAsType(source, R.id.openTv, "field 'openTv'", TextView.class);
    // The panel fields are plain View, so no cast is involved and only a missing id can make the
    // lookup fail.
    target.vipViewGroup = Utils.findRequiredView(source, R.id.vipViewGroup, "field 'vipViewGroup'");
    target.myWalletViewGroup = Utils.findRequiredView(source, R.id.myWalletViewGroup, "field 'myWalletViewGroup'");
    target.myRankViewGroup = Utils.findRequiredView(source, R.id.myRankViewGroup, "field 'myRankViewGroup'");
    target.trainRecordViewGroup = Utils.findRequiredView(source, R.id.trainRecordViewGroup, "field 'trainRecordViewGroup'");
    target.achieveViewGroup = Utils.findRequiredView(source, R.id.achieveViewGroup, "field 'achieveViewGroup'");
    target.favoriteViewGroup = Utils.findRequiredView(source, R.id.favoriteViewGroup, "field 'favoriteViewGroup'");
    target.settingViewGroup = Utils.findRequiredView(source, R.id.settingViewGroup, "field 'settingViewGroup'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled before the fragment's fields are cleared.
    HomeUserMeFragment target = this.target;
    // A second unbind stops here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mCommonView = null;
    target.percenalTv = null;
    target.useravatarImage = null;
    target.nameTv = null;
    target.vipIconView = null;
    target.usermomentFollowTv = null;
    target.usermomentFanTv = null;
    target.likedCountTv = null;
    target.vipContentTv = null;
    target.openTv = null;
    target.vipViewGroup = null;
    target.myWalletViewGroup = null;
    target.myRankViewGroup = null;
    target.trainRecordViewGroup = null;
    target.achieveViewGroup = null;
    target.favoriteViewGroup = null;
    target.settingViewGroup = null;
  }
}

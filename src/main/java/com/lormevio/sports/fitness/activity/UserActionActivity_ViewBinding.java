/*
 * Binds the views of a user's activity screen into the fields of UserActionActivity and undoes
 * that binding. The constructors look up each id under a source view, cast it where the field
 * needs a specific type, and store it on the target. The one clickable view also gets a click
 * listener that forwards to the activity's onViewClicked. unbind may run only once after
 * construction: it nulls every bound field, detaches the listener and clears its own target, so a
 * second call throws.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.CustomTabLayout;

public class UserActionActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  private UserActionActivity target;

  /**
   * Held apart from target.moreImageView so unbind can still remove the click listener after the
   * activity's fields have been nulled.
   */
  private View moreView;

  @UiThread
  public UserActionActivity_ViewBinding(UserActionActivity target) {
    // Uses the window's decor view as the search root, so every id must be present somewhere in
    // the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserActionActivity_ViewBinding(final UserActionActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field when the id is not found, and the
    // typed variants also throw when the view is of another class. A layout change that drops or
    // retypes a view therefore fails here rather than later.
    view = Utils.findRequiredView(source, R.id.moreImageView, "field 'moreImageView' and method 'onViewClicked'");
    target.moreImageView = Utils.castView(view, R.id.moreImageView, "field 'moreImageView'", ImageView.class);
    moreView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so rapid taps do not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.userHeadIV = Utils.findRequiredViewAsType(source, R.id.userHeadIV, "field 'userHeadIV'", ImageView.class);
    // Fields bound without a class argument are plain View, so no type check is made for them.
    target.vipBgView = Utils.findRequiredView(source, R.id.vipBgView, "field 'vipBgView'");
    target.followStatusTv = Utils.findRequiredViewAsType(source, R.id.followStatusTv, "field 'followStatusTv'", TextView.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.avatarImageView, "field 'avatarImageView'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.vipMarkIV = Utils.findRequiredView(source, R.id.vipMarkIV, "field 'vipMarkIV'");
    target.genderImageView = Utils.findRequiredViewAsType(source, R.id.genderImageView, "field 'genderImageView'", ImageView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.addressTv, "field 'addressTv'", TextView.class);
    target.signTv = Utils.findRequiredViewAsType(source, R.id.signTv, "field 'signTv'", TextView.class);
    target.usermomentFollowTv = Utils.findRequiredViewAsType(source, R.id.usermomentFollowTv, "field 'usermomentFollowTv'", TextView.class);
    target.usermomentFanTv = Utils.findRequiredViewAsType(source, R.id.usermomentFanTv, "field 'usermomentFanTv'", TextView.class);
    target.likedCountTv = Utils.findRequiredViewAsType(source, R.id.likedCountTv, "field 'likedCountTv'", TextView.class);
    target.noVipLineView = Utils.findRequiredView(source, R.id.noVipLineView, "field 'noVipLineView'");
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", CustomTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mCommonView = Utils.findRequiredViewAsType(source, R.id.mCommonView, "field 'mCommonView'", CommonView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBarLayout'", AppBarLayout.class);
    target.headViewGroup = Utils.findRequiredView(source, R.id.headViewGroup, "field 'headViewGroup'");
    target.titleSpaceView = Utils.findRequiredView(source, R.id.titleSpaceView, "field 'titleSpaceView'");
    target.bottomView = Utils.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
    target.sendGiftIV = Utils.findRequiredView(source, R.id.sendGiftIV, "field 'sendGiftIV'");
    target.userTeamIV = Utils.findRequiredView(source, R.id.userTeamIV, "field 'userTeamIV'");
    target.sendChatTV = Utils.findRequiredView(source, R.id.sendChatTV, "field 'sendChatTV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local first, so the member can be set to null, marking the binding as
    // released, while the fields are still cleared through the local.
    UserActionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moreImageView = null;
    target.userHeadIV = null;
    target.vipBgView = null;
    target.followStatusTv = null;
    target.avatarImageView = null;
    target.nameTv = null;
    target.vipMarkIV = null;
    target.genderImageView = null;
    target.addressTv = null;
    target.signTv = null;
    target.usermomentFollowTv = null;
    target.usermomentFanTv = null;
    target.likedCountTv = null;
    target.noVipLineView = null;
    target.tabLayout = null;
    target.mViewPager = null;
    target.mSwipeRefreshLayout = null;
    target.mCommonView = null;
    target.appBarLayout = null;
    target.headViewGroup = null;
    target.titleSpaceView = null;
    target.bottomView = null;
    target.sendGiftIV = null;
    target.userTeamIV = null;
    target.sendChatTV = null;

    // Removing the listener drops the view's reference to the anonymous class, which holds the
    // activity.
    moreView.setOnClickListener(null);
    moreView = null;
  }
}

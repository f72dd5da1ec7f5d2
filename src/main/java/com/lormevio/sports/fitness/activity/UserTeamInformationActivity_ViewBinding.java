/*
 * Looks up the thirteen views of UserTeamInformationActivity under a source view and stores them
 * in its fields, casting where a field has a specific type. No listeners are attached. unbind
 * nulls all thirteen fields and clears the target, so calling it a second time throws.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.RoundImageView;

public class UserTeamInformationActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is what the check in unbind tests to reject a second call.
   */
  private UserTeamInformationActivity target;

  @UiThread
  public UserTeamInformationActivity_ViewBinding(UserTeamInformationActivity target) {
    // Uses the window's decor view as the default search root, so every id must exist in the
    // activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserTeamInformationActivity_ViewBinding(UserTeamInformationActivity target, View source) {
    this.target = target;

    target.aAvatarImageView = Utils.findRequiredViewAsType(source, R.id.aAvatarImageView, "field 'aAvatarImageView'", RoundImageView.class);
    target.aFinishView = Utils.findRequiredView(source, R.id.aFinishView, "field 'aFinishView'");
    target.bAvatarImageView = Utils.findRequiredViewAsType(source, R.id.bAvatarImageView, "field 'bAvatarImageView'", RoundImageView.class);
    target.bFinishView = Utils.findRequiredView(source, R.id.bFinishView, "field 'bFinishView'");
    target.linkImageView = Utils.findRequiredViewAsType(source, R.id.linkImageView, "field 'linkImageView'", ImageView.class);
    target.aNameTv = Utils.findRequiredViewAsType(source, R.id.aNameTv, "field 'aNameTv'", TextView.class);
    target.bNameTv = Utils.findRequiredViewAsType(source, R.id.bNameTv, "field 'bNameTv'", TextView.class);
    target.openBgView = Utils.findRequiredViewAsType(source, R.id.openBgView, "field 'openBgView'", ImageView.class);
    target.teamBt = Utils.findRequiredViewAsType(source, R.id.teamBt, "field 'teamBt'", TextView.class);
    target.friendViewGroup = Utils.findRequiredView(source, R.id.friendViewGroup, "field 'friendViewGroup'");
    target.oldfriendTv = Utils.findRequiredViewAsType(source, R.id.oldfriendTv, "field 'oldfriendTv'", TextView.class);
    target.oldfriendView = Utils.findRequiredViewAsType(source, R.id.oldfriendView, "field 'oldfriendView'", RecyclerView.class);
    // The layout id aCommonView fills the field named mCommonView. The id and the field name
    // differ, so each has to be changed in its own place.
    target.mCommonView = Utils.findRequiredViewAsType(source, R.id.aCommonView, "field 'mCommonView'", CommonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserTeamInformationActivity target = this.target;
    // Throws on a second call, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aAvatarImageView = null;
    target.aFinishView = null;
    target.bAvatarImageView = null;
    target.bFinishView = null;
    target.linkImageView = null;
    target.aNameTv = null;
    target.bNameTv = null;
    target.openBgView = null;
    target.teamBt = null;
    target.friendViewGroup = null;
    target.oldfriendTv = null;
    target.oldfriendView = null;
    target.mCommonView = null;
  }
}

/*
 * Connects each view field of TeamDetailsActivity to its layout view by id and clears them again
 * on unbind. The one-argument constructor binds against the window's decor view, so the content
 * view must already be set. unbind may be called only once per binding.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.TrainProgressView;

/**
 * Binds the views of TeamDetailsActivity: the views of all three team states are bound at once,
 * since the layout holds all of them.
 */
public class TeamDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held only between binding and unbind; null marks the bindings as cleared.
   */
  private TeamDetailsActivity target;

  @UiThread
  public TeamDetailsActivity_ViewBinding(TeamDetailsActivity target) {
    // The search root is the whole window, which covers the activity's content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamDetailsActivity_ViewBinding(TeamDetailsActivity target, View source) {
    this.target = target;

    // findRequiredView throws an IllegalStateException naming the field when the id is absent from
    // source, so every id listed here has to exist in the layout.
    target.chatRecyclerView = Utils.findRequiredViewAsType(source, R.id.chatRecyclerView, "field 'chatRecyclerView'", RecyclerView.class);
    // Fields bound without a type argument are plain View; the AsType variants cast to the given
    // class.
    target.commentTv = Utils.findRequiredView(source, R.id.commentTv, "field 'commentTv'");
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.commentEdit, "field 'commentEdit'", EditText.class);
    target.sendTv = Utils.findRequiredView(source, R.id.sendTv, "field 'sendTv'");
    target.newChatView = Utils.findRequiredView(source, R.id.newChatView, "field 'newChatView'");
    target.remindTv = Utils.findRequiredView(source, R.id.remindTv, "field 'remindTv'");
    target.oldfriendTv = Utils.findRequiredView(source, R.id.oldfriendTv, "field 'oldfriendTv'");
    target.commentViewGoup = Utils.findRequiredView(source, R.id.commentViewGoup, "field 'commentViewGoup'");
    target.cCommonView = Utils.findRequiredViewAsType(source, R.id.cCommonView, "field 'cCommonView'", CommonView.class);
    target.openBt = Utils.findRequiredView(source, R.id.openBt, "field 'openBt'");
    target.aCommonView = Utils.findRequiredViewAsType(source, R.id.aCommonView, "field 'aCommonView'", CommonView.class);
    target.bCommonView = Utils.findRequiredViewAsType(source, R.id.bCommonView, "field 'bCommonView'", CommonView.class);
    target.mTrainProgressView = Utils.findRequiredViewAsType(source, R.id.mTrainProgressView, "field 'mTrainProgressView'", TrainProgressView.class);
    target.oldfriendView = Utils.findRequiredViewAsType(source, R.id.oldfriendView, "field 'oldfriendView'", RecyclerView.class);
    target.openView = Utils.findRequiredView(source, R.id.openView, "field 'openView'");
    target.runningView = Utils.findRequiredView(source, R.id.runningView, "field 'runningView'");
    target.noneView = Utils.findRequiredView(source, R.id.noneView, "field 'noneView'");
    target.friendViewGroup = Utils.findRequiredView(source, R.id.friendViewGroup, "field 'friendViewGroup'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamDetailsActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the state check above catches any later call.
    this.target = null;

    // Every bound field is set back to null, so the activity keeps no view references after
    // unbinding.
    target.chatRecyclerView = null;
    target.commentTv = null;
    target.commentEdit = null;
    target.sendTv = null;
    target.newChatView = null;
    target.remindTv = null;
    target.oldfriendTv = null;
    target.commentViewGoup = null;
    target.cCommonView = null;
    target.openBt = null;
    target.aCommonView = null;
    target.bCommonView = null;
    target.mTrainProgressView = null;
    target.oldfriendView = null;
    target.openView = null;
    target.runningView = null;
    target.noneView = null;
    target.friendViewGroup = null;
  }
}

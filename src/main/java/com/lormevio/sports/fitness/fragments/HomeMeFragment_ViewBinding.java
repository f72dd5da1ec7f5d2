/*
 * Binds HomeMeFragment's profile views from the inflated layout into its fields, and nulls them
 * again in unbind. Fields typed as View use findRequiredView, which checks only that the id
 * exists. Typed fields use findRequiredViewAsType, which also checks the view's class. The binding
 * sets no listeners, because the fragment attaches its own in setListeners, so unbind has none to
 * remove.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

public class HomeMeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings have been cleared.
   */
  private HomeMeFragment target;

  @UiThread
  public HomeMeFragment_ViewBinding(HomeMeFragment target, View source) {
    this.target = target;

    target.avatarImage = Utils.findRequiredViewAsType(source, R.id.avatarImage, "field 'avatarImage'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    // recordsView and the other generic entries are bound as plain View, so they can be any view
    // type in the layout.
    target.recordsView = Utils.findRequiredView(source, R.id.recordsView, "field 'recordsView'");
    target.planView = Utils.findRequiredView(source, R.id.planView, "field 'planView'");
    target.settingView = Utils.findRequiredView(source, R.id.settingView, "field 'settingView'");
    target.shareView = Utils.findRequiredView(source, R.id.shareView, "field 'shareView'");
    target.gainView = Utils.findRequiredView(source, R.id.gainView, "field 'gainView'");
    target.suggestView = Utils.findRequiredView(source, R.id.suggestView, "field 'suggestView'");
    target.commonView = Utils.findRequiredViewAsType(source, R.id.commonView, "field 'commonView'", CommonView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.myDynamic = Utils.findRequiredViewAsType(source, R.id.my_dynamic, "field 'myDynamic'", TextView.class);
    target.myFollow = Utils.findRequiredViewAsType(source, R.id.my_follow, "field 'myFollow'", TextView.class);
    target.myFans = Utils.findRequiredViewAsType(source, R.id.my_fans, "field 'myFans'", TextView.class);
    target.myMessage = Utils.findRequiredViewAsType(source, R.id.my_message, "field 'myMessage'", LinearLayout.class);
    // my_have_message binds to the field spelled havaMessage, and the message string uses that
    // spelling too.
    target.havaMessage = Utils.findRequiredView(source, R.id.my_have_message, "field 'havaMessage'");
    target.sportsExperience = Utils.findRequiredView(source, R.id.sports_experience, "field 'sportsExperience'");
    target.sportsExperienceCount = Utils.findRequiredViewAsType(source, R.id.sports_experience_count, "field 'sportsExperienceCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMeFragment target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so later calls hit the guard above.
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view hierarchy.
    target.avatarImage = null;
    target.nameTv = null;
    target.recordsView = null;
    target.planView = null;
    target.settingView = null;
    target.shareView = null;
    target.gainView = null;
    target.suggestView = null;
    target.commonView = null;
    target.mSwipeRefreshLayout = null;
    target.myDynamic = null;
    target.myFollow = null;
    target.myFans = null;
    target.myMessage = null;
    target.havaMessage = null;
    target.sportsExperience = null;
    target.sportsExperienceCount = null;
  }
}

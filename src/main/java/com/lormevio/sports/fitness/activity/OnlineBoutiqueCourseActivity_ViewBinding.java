/*
 * Finds the course screen's views under a given root view and stores them in the activity's
 * fields, failing at once when an id is missing or its view has the wrong type. Six of those views
 * also get a debounced click listener that forwards to the activity's single onClick method, and
 * this class keeps each of those views in its own field. unbind may run only once, on the UI
 * thread: it nulls every view field on the activity, then removes the six listeners, because those
 * listeners hold the activity themselves.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

public class OnlineBoutiqueCourseActivity_ViewBinding implements Unbinder {
  /**
   * A non-null value means the bindings are live; unbind sets it to null, which also blocks a
   * second unbind.
   */
  private OnlineBoutiqueCourseActivity activity;

  /**
   * Raw references to the clickable views, kept only so unbind can detach their listeners; the
   * activity's own fields hold the cast versions.
   */
  private View hasMoreView;

  private View playStatusControlView;

  private View playBottomStatusView;

  private View playFullScreenView;

  /**
   * Holds the view behind R.id.control_view, which the activity sees as controlView.
   */
  private View controlClickView;

  private View bottomContainerView;

  @UiThread
  public OnlineBoutiqueCourseActivity_ViewBinding(
      OnlineBoutiqueCourseActivity activity) {
    // Uses the window's decor view as the search root, so the layout must already be set on the
    // window or every required lookup fails.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public OnlineBoutiqueCourseActivity_ViewBinding(OnlineBoutiqueCourseActivity activity, View source) {
    this.activity = activity;
    View view;
    // Each findRequiredViewAsType looks the id up under source and casts it to the given class; a
    // missing id or a wrong type raises an error that quotes the description naming the field.
    activity.commonView = Utils.findRequiredViewAsType(source, R.id.commonView, "field 'commonView'", CommonView.class);
    activity.coverImageView = Utils.findRequiredViewAsType(source, R.id.coverImageView, "field 'coverImageView'", ImageView.class);
    activity.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    activity.mTopShape = Utils.findRequiredView(source, R.id.top_shape, "field 'mTopShape'");
    activity.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbarLayout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    activity.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    activity.mTitleTv = Utils.findRequiredViewAsType(source, R.id.mTitleTv, "field 'mTitleTv'", TextView.class);
    // A clickable view is found first as a plain View and then cast, so the same object can be
    // stored for unbind and given a listener; its description names both the field and the method,
    // so a failed lookup shows which binding needed it.
    view = Utils.findRequiredView(source, R.id.has_more_imageview, "field 'hasMoreImageview' and method 'onClick'");
    activity.hasMoreImageview = Utils.castView(view, R.id.has_more_imageview, "field 'hasMoreImageview'", ImageView.class);
    hasMoreView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that follows too quickly after the
    // previous one, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view itself, so the activity's one onClick must tell the six sources
        // apart by that view; the listener uses the constructor's activity parameter, not the
        // field.
        activity.onClick(v);
      }
    });
    activity.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play_status_control, "field 'playStatusControl' and method 'onClick'");
    activity.playStatusControl = Utils.castView(view, R.id.play_status_control, "field 'playStatusControl'", ImageView.class);
    playStatusControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    activity.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ContentLoadingProgressBar.class);
    activity.loadingSpeedView = Utils.findRequiredViewAsType(source, R.id.loadingSpeedView, "field 'loadingSpeedView'", TextView.class);
    activity.bottomGroup = Utils.findRequiredViewAsType(source, R.id.bottom_group, "field 'bottomGroup'", Group.class);
    activity.bottomShape = Utils.findRequiredView(source, R.id.bottom_shape, "field 'bottomShape'");
    activity.playStatusMessage = Utils.findRequiredViewAsType(source, R.id.play_status_message, "field 'playStatusMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play_bottom_status, "field 'playBottomStatus' and method 'onClick'");
    activity.playBottomStatus = Utils.castView(view, R.id.play_bottom_status, "field 'playBottomStatus'", ImageView.class);
    playBottomStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    activity.playCurrentTime = Utils.findRequiredViewAsType(source, R.id.play_current_time, "field 'playCurrentTime'", TextView.class);
    activity.playDuration = Utils.findRequiredViewAsType(source, R.id.play_duration, "field 'playDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play_full_screen, "field 'playFullScreen' and method 'onClick'");
    activity.playFullScreen = Utils.castView(view, R.id.play_full_screen, "field 'playFullScreen'", ImageView.class);
    playFullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    activity.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", AppCompatSeekBar.class);
    // control_view is a ConstraintLayout, yet it is bound and made clickable the same way as the
    // image views.
    view = Utils.findRequiredView(source, R.id.control_view, "field 'controlView' and method 'onClick'");
    activity.controlView = Utils.castView(view, R.id.control_view, "field 'controlView'", ConstraintLayout.class);
    controlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    activity.bottomProgress = Utils.findRequiredViewAsType(source, R.id.bottom_progress, "field 'bottomProgress'", ProgressBar.class);
    activity.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    activity.bottomVipTips = Utils.findRequiredViewAsType(source, R.id.bottom_vip_tips, "field 'bottomVipTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bottom_container, "field 'bottomContainer' and method 'onClick'");
    activity.bottomContainer = Utils.castView(view, R.id.bottom_container, "field 'bottomContainer'", ConstraintLayout.class);
    bottomContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineBoutiqueCourseActivity activity = this.activity;
    // A null field means unbind has already run, and calling it again is an error.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is copied to a local and cleared before anything else, so the activity can still
    // be reached below while a repeat call fails at the check above.
    this.activity = null;
    // Clears every view reference on the activity so the views can be freed; code that reads these
    // fields after unbind gets null.
    activity.commonView = null;
    activity.coverImageView = null;
    activity.frameLayout = null;
    activity.mToolbar = null;
    activity.mTopShape = null;
    activity.toolbarLayout = null;
    activity.appBarLayout = null;
    activity.mTitleTv = null;
    activity.hasMoreImageview = null;
    activity.nameTextView = null;
    activity.playStatusControl = null;
    activity.loadingView = null;
    activity.loadingSpeedView = null;
    activity.bottomGroup = null;
    activity.bottomShape = null;
    activity.playStatusMessage = null;
    activity.playBottomStatus = null;
    activity.playCurrentTime = null;
    activity.playDuration = null;
    activity.playFullScreen = null;
    activity.seekbar = null;
    activity.controlView = null;
    activity.bottomProgress = null;
    activity.recyclerview = null;
    activity.bottomVipTips = null;
    activity.bottomContainer = null;

    // The listeners must be removed too: each one holds the constructor's activity parameter, so
    // clearing this.activity alone would leave the views still pointing at the activity.
    hasMoreView.setOnClickListener(null);
    hasMoreView = null;
    playStatusControlView.setOnClickListener(null);
    playStatusControlView = null;
    playBottomStatusView.setOnClickListener(null);
    playBottomStatusView = null;
    playFullScreenView.setOnClickListener(null);
    playFullScreenView = null;
    controlClickView.setOnClickListener(null);
    controlClickView = null;
    bottomContainerView.setOnClickListener(null);
    bottomContainerView = null;
  }
}

/*
 * Binds the views of FeedbackPlanActivity's result screen to its fields and wires its submit,
 * retry and later buttons to one click handler. The constructor looks up every view under the
 * given root and fails if any is missing or of the wrong type. unbind nulls every field and
 * removes the three click listeners, so it must run once and after the constructor has finished.
 * The three button views are held here only so that unbind can detach their listeners.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.MoodFaceView;
import com.lormevio.sports.fitness.widget.RollNumberSwitcher;

public class FeedbackPlanActivity_ViewBinding implements Unbinder {
  private FeedbackPlanActivity activity;

  /**
   * Held so unbind can remove this button's listener; retryView and laterView serve the same
   * purpose.
   */
  private View submitView;

  private View retryView;

  private View laterView;

  @UiThread
  public FeedbackPlanActivity_ViewBinding(FeedbackPlanActivity target) {
    // When no root is given, the window's decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackPlanActivity_ViewBinding(final FeedbackPlanActivity target, View source) {
    this.activity = target;

    View view;
    // The plain view is fetched first because the listener is set on it, and castView then checks
    // that it is a Button before filling the field.
    view = Utils.findRequiredView(source, R.id.button_feedback_submit, "field 'mSubmit' and method 'knifeOnClick'");
    target.mSubmit = Utils.castView(view, R.id.button_feedback_submit, "field 'mSubmit'", Button.class);
    submitView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous debounced click has
    // been released on the main thread, so a fast double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three buttons call the same knifeOnClick with the clicked view, so the handler can
        // tell them apart by its id.
        target.knifeOnClick(v);
      }
    });
    target.feedbackPlanImg = Utils.findRequiredViewAsType(source, R.id.feedback_plan_img, "field 'feedbackPlanImg'", ImageView.class);
    // Each of the five mood faces is bound to its own field, one per layout slot.
    target.mMoodFace1 = Utils.findRequiredViewAsType(source, R.id.item_moodface_view_1, "field 'mMoodFace1'", MoodFaceView.class);
    target.mMoodFace2 = Utils.findRequiredViewAsType(source, R.id.item_moodface_view_2, "field 'mMoodFace2'", MoodFaceView.class);
    target.mMoodFace3 = Utils.findRequiredViewAsType(source, R.id.item_moodface_view_3, "field 'mMoodFace3'", MoodFaceView.class);
    target.mMoodFace4 = Utils.findRequiredViewAsType(source, R.id.item_moodface_view_4, "field 'mMoodFace4'", MoodFaceView.class);
    target.mMoodFace5 = Utils.findRequiredViewAsType(source, R.id.item_moodface_view_5, "field 'mMoodFace5'", MoodFaceView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.feedback_plan_title, "field 'mTitle'", TextView.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.feedback_plan_tips, "field 'mTips'", TextView.class);
    target.feedbackMessage = Utils.findRequiredViewAsType(source, R.id.feedback_plan_message, "field 'feedbackMessage'", TextView.class);
    target.mUserTimeRoll = Utils.findRequiredViewAsType(source, R.id.feedback_plan_user_time, "field 'mUserTimeRoll'", RollNumberSwitcher.class);
    target.mUserTimeAdd = Utils.findRequiredViewAsType(source, R.id.feedback_plan_user_time_add, "field 'mUserTimeAdd'", TextView.class);
    target.mUserCalorieRoll = Utils.findRequiredViewAsType(source, R.id.feedback_plan_user_calorie, "field 'mUserCalorieRoll'", RollNumberSwitcher.class);
    target.mUserCalorieAdd = Utils.findRequiredViewAsType(source, R.id.feedback_plan_user_calorie_add, "field 'mUserCalorieAdd'", TextView.class);
    target.mUserCountRoll = Utils.findRequiredViewAsType(source, R.id.feedback_plan_user_count, "field 'mUserCountRoll'", RollNumberSwitcher.class);
    target.mUserCountAdd = Utils.findRequiredViewAsType(source, R.id.feedback_plan_user_count_add, "field 'mUserCountAdd'", TextView.class);
    // userContainer and unfinishView are bound as plain Views, with no type check.
    target.userContainer = Utils.findRequiredView(source, R.id.feedback_plan_user_train_container, "field 'userContainer'");
    target.unfinishView = Utils.findRequiredView(source, R.id.feedback_plan_unfinish_container, "field 'unfinishView'");
    target.feedbackPlanTooShortTitle = Utils.findRequiredViewAsType(source, R.id.feedback_plan_too_short_title, "field 'feedbackPlanTooShortTitle'", TextView.class);
    target.feedbackPlanTitleDetail = Utils.findRequiredViewAsType(source, R.id.feedback_plan_title_detail, "field 'feedbackPlanTitleDetail'", TextView.class);
    target.feedbackPlanUserInfo = Utils.findRequiredViewAsType(source, R.id.feedback_plan_user_info, "field 'feedbackPlanUserInfo'", LinearLayout.class);
    // The retry and later buttons follow the same fetch, cast and listener steps as submit.
    view = Utils.findRequiredView(source, R.id.button_feedback_retry, "field 'buttonFeedbackRetry' and method 'knifeOnClick'");
    target.buttonFeedbackRetry = Utils.castView(view, R.id.button_feedback_retry, "field 'buttonFeedbackRetry'", Button.class);
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.knifeOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_feedback_later, "field 'buttonFeedbackLater' and method 'knifeOnClick'");
    target.buttonFeedbackLater = Utils.castView(view, R.id.button_feedback_later, "field 'buttonFeedbackLater'", Button.class);
    laterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.knifeOnClick(v);
      }
    });
    target.netErrorText = Utils.findRequiredViewAsType(source, R.id.feedback_plan_net_error, "field 'netErrorText'", TextView.class);
    target.errorNetContainer = Utils.findRequiredView(source, R.id.feedback_plan_error_submit_container, "field 'errorNetContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackPlanActivity target = this.activity;
    // A second unbind throws, since the activity reference is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mSubmit = null;
    target.feedbackPlanImg = null;
    target.mMoodFace1 = null;
    target.mMoodFace2 = null;
    target.mMoodFace3 = null;
    target.mMoodFace4 = null;
    target.mMoodFace5 = null;
    target.mTitle = null;
    target.mTips = null;
    target.feedbackMessage = null;
    target.mUserTimeRoll = null;
    target.mUserTimeAdd = null;
    target.mUserCalorieRoll = null;
    target.mUserCalorieAdd = null;
    target.mUserCountRoll = null;
    target.mUserCountAdd = null;
    target.userContainer = null;
    target.unfinishView = null;
    target.feedbackPlanTooShortTitle = null;
    target.feedbackPlanTitleDetail = null;
    target.feedbackPlanUserInfo = null;
    target.buttonFeedbackRetry = null;
    target.buttonFeedbackLater = null;
    target.netErrorText = null;
    target.errorNetContainer = null;

    // The listeners hold the activity through their captured target, so removing them drops that
    // reference before the held views are released.
    submitView.setOnClickListener(null);
    submitView = null;
    retryView.setOnClickListener(null);
    retryView = null;
    laterView.setOnClickListener(null);
    laterView = null;
  }
}

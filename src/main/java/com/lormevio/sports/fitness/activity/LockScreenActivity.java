/*
 * Shows running figures (distance, duration, pace and calories) on a screen that can appear over
 * the lock screen; an upward drag dismisses it. Run data arrives through an EventBus subscriber on
 * a background thread and is pushed into a BehaviorProcessor. The subscription made in initView
 * debounces it for 600 ms and applies it on the main thread. It always stores the latest totals
 * but redraws only while not paused, and onResume redraws from the stored totals. Window flags are
 * set in onCreate before the base class creates the content.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.eventData.RuningData;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockScreenActivity extends IBaseActivity {
  private static final String TAG = "LockScreenActivity";
  /**
   * Upward drag, in pixels, past which the screen closes; shorter drags fade the root view in
   * proportion.
   */
  private static final float DISMISS_DRAG_DISTANCE = 300.0F;

  @BindView(R.id.distanceTv)
  TextView distanceTv;
  @BindView(R.id.durationTv)
  TextView durationTv;
  @BindView(R.id.kmTimeTv)
  TextView kmTimeTv;
  @BindView(R.id.caloriesTv)
  TextView caloriesTv;
  @BindView(R.id.pauseView)
  View pauseView;
  @BindView(R.id.rootView)
  View rootView;


  private float touchDownY;


  /**
   * Used for calories; stays at 70 when the preference key is absent.
   */
  private float userWeight = 70f;

  private int runTime = 0;
  private long totalDistance = 0;
  private boolean showPauseView = false;
  /**
   * True from onPause until the end of onResume, so updates that arrive then are stored but not
   * drawn.
   */
  private boolean paused = false;


  @Override
  protected boolean isBackEnabled() {
    return false;
  }


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    setupWindowFlags(getWindow());
    super.onCreate(savedInstanceState);
  }

  @Override
  protected int getStatusBarBgColor() {
    return Color.parseColor("#262a32");
  }

  @Override
  protected void initView() {
    Typeface typeface = AppUtils.getBebasNeueTypeface(this);
    distanceTv.setTypeface(typeface);
    durationTv.setTypeface(typeface);
    kmTimeTv.setTypeface(typeface);
    caloriesTv.setTypeface(typeface);
    userWeight = PreferenceUtils.getInstance(this).getFloat("USER_WEIGHT_KEY", 70F);
    // Debounce means a burst of updates causes a single redraw, using the last item, once 600 ms
    // pass without a new one.
    addDisposable(runDataObservable().debounce(600, TimeUnit.MILLISECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<RuningData>() {
              @Override
              public void accept(RuningData runingData) throws Exception {
                totalDistance = runingData.getTotalDistance();
                runTime = runingData.getRunTime();
                if (!paused) {
                  refreshViews();
                }
              }
            }));
  }

  @Override
  protected String getPageName() {
    return "跑步锁屏页面";
  }

  @Override
  protected void onPause() {
    super.onPause();
    paused = true;
  }

  /**
   * Runs on an EventBus background thread. Null is dropped because RxJava 2 processors reject null
   * items in onNext.
   */
  @Subscribe(threadMode = ThreadMode.ASYNC)
  public void onReciverRunData(RuningData data) {
    if (data != null) {
      runDataSubject.onNext(data);
    }
  }

  public Flowable<RuningData> runDataObservable() {
    return runDataSubject.hide();
  }

  /**
   * A BehaviorProcessor replays its latest item to a new subscriber, so the subscription in
   * initView gets the most recent data at once if any was sent.
   */
  private final BehaviorProcessor<RuningData> runDataSubject = BehaviorProcessor.create();

  /**
   * The back key is ignored; the screen closes only through the upward drag.
   */
  @Override
  public void onBackPressed() {
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Redraws from the stored totals before clearing paused, so updates held back during the pause
    // become visible.
    refreshViews();
    paused = false;
  }

  private void refreshViews() {
    distanceTv.setText(AppUtils.formatDistance(totalDistance));
    durationTv.setText(AppUtils.formatDuration(runTime));
    kmTimeTv.setText(AppUtils.formatPace(runTime, totalDistance));
    caloriesTv.setText(AppUtils.formatCalories(totalDistance, runTime, userWeight));
    pauseView.setVisibility(showPauseView ? View.VISIBLE : View.GONE);
  }

  // Lets the activity show over the keyguard and wake the screen.
  private void setupWindowFlags(Window window) {
    WindowManager.LayoutParams params = window.getAttributes();
    // Translucent status is requested only above JELLY_BEAN_MR2, that is, from API 19.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
      params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    }
    window.setAttributes(params);

    View decorView = window.getDecorView();
    //取消SystemUi效果
    decorView.setSystemUiVisibility(0);

    window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
  }


  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Only upward movement counts. A 150 px drag gives alpha 1 - 150/300 = 0.5, more than 300 px
    // finishes the activity, and downward moves change nothing. Lifting the finger restores full
    // opacity, and returning true consumes every touch event.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      touchDownY = event.getY();
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      float nowY = event.getY();
      if (touchDownY > nowY) {
        float delta = touchDownY - nowY;
        if (delta > DISMISS_DRAG_DISTANCE) {
          finish();
        }else{
          float alpha = (1- delta/DISMISS_DRAG_DISTANCE);
          rootView.setAlpha(alpha);
        }
      }
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      rootView.setAlpha(1f);
    }
    return true;
  }

  @NonNull
  private static Intent createIntent(Context context) {
    Intent intent = new Intent();
    intent.setClass(context, LockScreenActivity.class);
    // NEW_TASK lets a non-activity context start this page. EXCLUDE_FROM_RECENTS keeps it out of
    // the recent-tasks list.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
    return intent;
  }

  public static void start(Context context) {
    context.startActivity(createIntent(context));
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_lock_screen_main_layout;
  }
}

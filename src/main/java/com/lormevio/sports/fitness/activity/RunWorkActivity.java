/*
 * Drives the run-tracking screen, from a start button and countdown through running, paused and
 * locked layouts, and shows live distance, pace, duration and calories. initView picks the start
 * screen (-1) or the running layout (0), depending on whether GreenDao holds stored run splits.
 * Button, slider and ring listeners set targetState and call applyStateChange, which swaps
 * layouts, posts RunOrderData codes to the run service and plays sounds. Run figures arrive as
 * EventBus RuningData on a background thread, pass through a BehaviorProcessor and are debounced
 * onto the main thread. The isStopped flag picks between animated and instant layout changes.
 */
package com.lormevio.sports.fitness.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.eventData.RunEndData;
import com.lormevio.sports.fitness.data.eventData.RunOrderData;
import com.lormevio.sports.fitness.data.eventData.RuningData;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.presenter.HomePresenter2;
import com.lormevio.sports.fitness.run.RunWorkService;
import com.lormevio.sports.fitness.service.daemon.DaemonGuard;
import com.lormevio.sports.fitness.widget.CircleButtonView;
import com.lormevio.sports.fitness.widget.CircleColorView;
import com.lormevio.sports.fitness.widget.MyWaveView;
import com.lormevio.sports.fitness.widget.RoundView;
import com.lormevio.sports.fitness.widget.SlideUnlockView;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.pelrorex.tryfits.common.permission.PermissionHelper;
import com.pelrorex.tryfits.common.permission.PermissionResultAdapter;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DebugLog;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * playSingle, addDisposable, getPageName and the other overrides are not declared here, so they
 * come from MediaBaseActivity.
 */
public class RunWorkActivity extends MediaBaseActivity<HomePresenter2> {
    /**
     * handleIntent reads this extra into currentState with a default of -1; initView also assigns
     * currentState, from the stored run splits.
     */
    public static final String STATE_TAG_KEY = "STATE_TAG";

    @BindView(R.id.startRunRootView)
    View startRunRootView;

    @BindView(R.id.startBt)
    CircleButtonView startBt;

    @BindView(R.id.runingRL)
    View runingRL;

    @BindView(R.id.pauseRL)
    View pauseRL;

    @BindView(R.id.myWaveView)
    MyWaveView myWaveView;

    /**
     * 锁屏状态
     */
    @BindView(R.id.lockRL)
    View lockRL;

    @BindView(R.id.slideUnlockView)
    SlideUnlockView slideUnlockView;

    @BindView(R.id.puaseBV)
    CircleButtonView puaseBV;

    @BindView(R.id.restartBV)
    CircleButtonView restartBV;

    @BindView(R.id.endRV)
    RoundView endRV;

    @BindView(R.id.distanceTv)
    TextView distanceTv;

    @BindView(R.id.kmTimeTv)
    TextView kmTimeTv;

    @BindView(R.id.durationTv)
    TextView durationTv;

    @BindView(R.id.caloriesTv)
    TextView caloriesTv;

    @BindView(R.id.lockPause)
    TextView lockPause;

    @BindView(R.id.bottomViewGroup)
    View bottomViewGroup;

    @BindView(R.id.lockColoseImageView)
    ImageView lockColoseImageView;

    @BindView(R.id.openCircleView)
    CircleColorView openCircleView;

    @BindView(R.id.numberTv)
    TextView numberTv;

    @BindView(R.id.zoomCircleView)
    CircleColorView  zoomCircleView;

    @BindView(R.id.waveBgView)
    View waveBgView;

    @BindView(R.id.leftImgView)
    View leftImgView;

    /**
     * A value of -1 means the start screen is showing; 0 to 4 are the run states listed inside
     * applyStateChange.
     */
    private int currentState = -1;

    /**
     * Each listener sets this just before calling applyStateChange, which copies it into
     * currentState whether or not a branch matched.
     */
    private int targetState ;

    /**
     * Both widths stay 0 until the delayed measurement in initView runs, so pause-bar animations
     * before then compute widths of 0.
     */
    private int fullPauseWidth = 0;

    private int minPauseWidth = 0;

    /**
     * Replaced from preferences in handleIntent; it is only used for the calorie figure.
     */
    private   float weightKg = 70f;


    private int runSeconds = 0;

    /**
     * Kept as a long so it can be compared with the 100-metre minimum in the end-ring listener.
     */
    private long distanceMeters = 0;

    private RxPermissions permissionRequester = null;

    /**
     * 界面是否不可见
     */
    private boolean isStopped ;

    @Override
    protected String getPageName() {
        return "跑步中页面";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_run_work_main_layout;
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected int getStatusBarBgColor() {
        return Color.parseColor("#262a32");
    }


    @Override
    protected void handleIntent(Intent intent){
        // Weight falls back to 70 kg when no preference is stored.
        weightKg = PreferenceUtils.getInstance(this).getFloat("USER_WEIGHT_KEY",70f);
        currentState = intent.getIntExtra(STATE_TAG_KEY,-1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isStopped = false;
        // Redraws the last received figures, because the data subscriber skips view updates while
        // isStopped is true.
        refreshStats();
        myWaveView.start();
    }

    @Override
    protected void initView() {
         // 有未结束的跑步数据时直接进入跑步中状态
         if(!AppUtils.isListEmpty(GreenDaoManager.getInstance(this).loadRunSplits())){
             // Stored splits mean a run is already under way, so the countdown is skipped and the
             // service is restarted directly.
             currentState = 0;
         }else{
             currentState = -1;
         }

        // Waits one second so the bottom bar has been measured; the null check covers a view field
        // that is no longer bound when the runnable fires.
        bottomViewGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(bottomViewGroup!=null) {
                    fullPauseWidth = bottomViewGroup.getMeasuredWidth();
                    // 95 dp is the collapsed pause-bar width that expandPauseBar and
                    // collapsePauseBar clamp to.
                    minPauseWidth = AppUtils.dpToPx(RunWorkActivity.this, 95f);
                }
            }
        },1000);
        Typeface typeface = AppUtils.getBebasNeueTypeface(RunWorkActivity.this);
        distanceTv.setTypeface(typeface);
        kmTimeTv.setTypeface(typeface);
        durationTv.setTypeface(typeface);
        caloriesTv.setTypeface(typeface);
        numberTv.setTypeface(typeface);
        // Only -1 and 0 get a layout here; any other value leaves the views as they were inflated.
        if(currentState == -1) {
            startRunRootView.setVisibility(View.VISIBLE);
            waveBgView.setVisibility(View.GONE);
            lockPause.setVisibility(View.GONE);
            pauseRL.setVisibility(View.GONE);
            runingRL.setVisibility(View.GONE);
            lockRL.setVisibility(View.GONE);
        }else  if(currentState == 0) {
            startRunRootView.setVisibility(View.GONE);
            leftImgView.setVisibility(View.GONE);
            waveBgView.setVisibility(View.VISIBLE);
            lockPause.setVisibility(View.GONE);
            pauseRL.setVisibility(View.GONE);
            runingRL.setVisibility(View.VISIBLE);
            lockRL.setVisibility(View.GONE);
            // Starts the service and plays the resume sound without the countdown animation.
            startRunService();
            notifyResumed();
        }
        bindListeners();
    }




    private void bindListeners() {
        // RxPermissions must be built from the activity before the start button can request
        // permissions.
        permissionRequester = new RxPermissions(this);
        startBt.setBtClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // The request is added to the base class's disposables so it is disposed with the
             // activity; the countdown only starts if every location permission is granted and GPS
             // is enabled.
             RunWorkActivity.this.addDisposable(PermissionHelper.requestPermissions(permissionRequester, new PermissionResultAdapter() {
                  @Override
                  public void onAllGranted() {
                      LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                      if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                          openCircleView.setVisibility(View.VISIBLE);
                          // Posted so the button has been laid out before its bounds are read; for
                          // example, left 400 and right 600 give centerX = 400 + 200 / 2 = 500.
                          startBt.post(new Runnable() {
                              @Override
                              public void run() {
                                  float centerX = startBt.getLeft() + (startBt.getRight() - startBt.getLeft()) / 2f;
                                  float centerY = startBt.getTop() + (startBt.getBottom() - startBt.getTop()) / 2f;
                                  openCircleView.setCenter(centerX, centerY);
                                  openCircleView.startAnimating();
                                  // The zoom ring gets the same center so its later expansion
                                  // starts from the same point as the opening ring.
                                  zoomCircleView.setCenter(centerX,centerY);
                              }
                          });
                      } else {
                          showGpsDialog();
                      }
                  }

                  @Override
                  public void onDenied(String permission) {
                      ToastUtil.showToast(RunWorkActivity.this, permission);
                  }
              }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS));
            }
        });

        lockColoseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // applyStateChange only switches to the lock layout when currentState is 0.
                targetState = 2;
                applyStateChange();
            }
        });

        slideUnlockView.setOnUnLockListener(new SlideUnlockView.OnUnLockListener() {
            @Override
            public void onUnLock(boolean isUnlock) {
                // Unlocking maps 2 to 0 and 4 to 3; from any other state targetState keeps the
                // value it last held.
                if (isUnlock) {
                    if(currentState == 2) {
                        targetState = 0;
                    } else if(currentState == 4) {
                        targetState = 3;
                    }
                    // The slider is reset before the state change so it is back at its start when
                    // the lock layout shows again.
                    slideUnlockView.reset();
                    applyStateChange();
                }
            }
        });

        puaseBV.setBtClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   targetState = 1;
                   applyStateChange();
            }

        });

        restartBV.setBtClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resuming from state 1 or 3 restarts the service and plays the resume sound
                // inside applyStateChange.
                targetState = 0;
                applyStateChange();
            }
        });

        endRV.setListener(new RoundView.OnRoundListener() {
            @Override
            public void onRoundEnd() {
                // Runs under 100 m open a dialog instead of a record; for example, 99 m shows the
                // dialog, while 100 m posts order 3 and RunEndData and then opens the finish
                // screen.
                if(distanceMeters < 100f) {
                    showShortDistanceDialog();
                } else {
                    EventBusUtils.post(new RunOrderData(3));
                    EventBusUtils.post(new RunEndData());
                    // Passes the texts currently on screen, plus the distance cast to int.
                    RunFinishActivity.start(RunWorkActivity.this, distanceTv.getText().toString(),kmTimeTv.getText().toString(),durationTv.getText().toString(),caloriesTv.getText().toString(),(int)distanceMeters);
                    RunWorkActivity.this.finish();
                }
            }
        });

        // Debounce emits only after 600 ms with no new data; updates at 0, 200 and 400 ms yield a
        // single emission of the last one near 1000 ms. The values are read on the main thread
        // because the views are touched there.
        addDisposable(runDataObservable().debounce(600, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<RuningData>() {
            @Override
            public void accept(RuningData runningData) throws Exception {
                distanceMeters = runningData.getTotalDistance();
                runSeconds = runningData.getRunTime();
                // Values are still stored while the screen is stopped, so onResume can show them.
                if(!isStopped){
                    refreshStats();
                }
            }
        }));
        openCircleView.setOnAnimEndListener(new CircleColorView.AnimEndListener() {
            @Override
            public void onAnimEnd() {
               numberTv.setVisibility(View.VISIBLE);
                // The countdown starts only after the opening ring has finished expanding.
                startCountdown(0);
                DebugLog.logDebug("---- onEnd startPropertyAnim(0) ----");
            }
        });

        zoomCircleView.setOnAnimEndListener(new CircleColorView.AnimEndListener() {
            @Override
            public void onAnimEnd() {
                 // When the zoom ring finishes expanding, the running layout is shown and the
                 // service is started.
                 resetToRunning();
            }
        });
        //这里设置空的点击监听器，会拦截全部触摸事件，不产生穿透效果
        zoomCircleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        openCircleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        numberTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // onBackPressed does nothing once backBlocked is set.
        leftImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 onBackPressed();
            }
        });
    }


    /**
     * Parallel arrays: step i shows countdownLabels[i] and plays the sound code
     * countdownColors[i].
     */
    String[] countdownLabels = new String[]{"3", "2", "1", "GO"};
    Integer[] countdownColors = new Integer[]{10003, 10002, 10001, 10004};


    /**
     * Replaced by a new AnimatorSet at every countdown step.
     */
    private AnimatorSet countdownAnimator;

    /**
     * <属性动画 缩放倒计时数字>
     */
    private void startCountdown(final int index) {
         // Past the last label (index 4) the countdown ends: back is blocked and the zoom ring is
         // shown, or, if the screen is stopped, the running layout is shown at once without the
         // animation.
         if(index > countdownLabels.length -1) {
             leftImgView.setVisibility(View.GONE);
             backBlocked = true;
             zoomCircleView.setVisibility(View.VISIBLE);
             openCircleView.setVisibility(View.GONE);
             numberTv.setVisibility(View.GONE);
             if(!isStopped) {
                 zoomCircleView.startAnimating();
             } else {
                 resetToRunning();
             }
             return;
         }
        // 作用在TextView上，里面必须有 setScaleX 与 setScaleY，否则ObjectAnimator无法调用是会崩溃
        countdownAnimator = new AnimatorSet();
        // Each step scales from 0.3 up to 1 and back down to 0.6 over 800 ms, so the four steps
        // take about 3.2 s.
        ObjectAnimator scaleX =ObjectAnimator.ofFloat(numberTv, "scaleX",0.3f, 1f, 0.6f);
        ObjectAnimator scaleY =ObjectAnimator.ofFloat(numberTv, "scaleY", 0.3f, 1f, 0.6f);
        countdownAnimator.setDuration(800);
        countdownAnimator.setInterpolator(new DecelerateInterpolator());
        countdownAnimator.play(scaleX).with(scaleY);
        countdownAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The label and sound change when a step starts, so each number appears as it
                // grows.
                numberTv.setText(countdownLabels[index]);
                playSingle(countdownColors[index]);
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                // Each step's end starts the next one, and the isFinishing check stops this chain
                // once the activity is closing.
                if(!isFinishing()) {
                    startCountdown(index + 1);
                    DebugLog.logDebug("---- onEnd onAnimationEnd ----" + index);
                }
            }
            @Override
            public void onAnimationCancel(Animator animator) {}
            @Override
            public void onAnimationRepeat(Animator animator) {}
        });

        countdownAnimator.start();
    }

    /**
     * Shared by the zoom-ring end, onPause and a countdown that ends while stopped; it sets state
     * 0 and starts the service but plays no resume sound.
     */
    private void resetToRunning() {
        currentState = 0;
        zoomCircleView.setVisibility(View.GONE);
        startRunRootView.setVisibility(View.GONE);
        numberTv.setVisibility(View.GONE);
        waveBgView.setVisibility(View.VISIBLE);
        lockPause.setVisibility(View.GONE);
        pauseRL.setVisibility(View.GONE);
        runingRL.setVisibility(View.VISIBLE);
        lockRL.setVisibility(View.GONE);
        startRunService();
    }

    //打开GPS提示
    private void showGpsDialog() {
        // Cancel has no listener; the settings button opens the system location-source settings.
        DialogUtils.showDialogWithThreeButtons(this, "温馨提示", "需要开启GPS定位方式才可以绘制轨迹。", "取消", null, "去设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
    }

    //距离太短提示
    private void showShortDistanceDialog() {
        DialogUtils.showDialogWithThreeButtons(this, "温馨提示", "跑步距离过短，无法生成记录", "取消", null, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming posts order 3, clears the stored run data and closes the screen
                // without opening the finish screen.
                EventBusUtils.post(new RunOrderData(3));
                GreenDaoManager.getInstance(v.getContext()).clearRunData();
                RunWorkActivity.this.finish();
            }
        });
    }

    /**
     * Only the listed state pairs change layout, send orders or play sounds; any other pair just
     * copies targetState into currentState at the end.
     */
    public void applyStateChange(){
        // 状态：0 跑步中，1 暂停，2 锁屏，3 解锁后暂停，4 锁屏暂停
        //############## 跑步中 -> 解锁后暂停 ###############
        if (currentState == 0 && targetState == 3) {
            showPausingFromStart();
            notifyPaused();

            //############## 解锁后暂停 -> 跑步中 ###############
        } else if (currentState == 3 && targetState == 0) {
            showResumingFromPause();

            startRunService();
            notifyResumed();
            //############## 跑步中 -> 暂停 ###############
        } else if (currentState == 0 && targetState == 1) {
            showPausedLayout();
            notifyPaused();

            //############## 暂停 -> 跑步中 ###############
        } else if (currentState == 1 && targetState == 0) {
            showResumedLayout();

            startRunService();
            notifyResumed();
            //############## 跑步中 -> 锁屏 ###############
        } else if (currentState == 0 && targetState == 2) {
            // 隐藏运动布局，显示锁屏布局
            showLockScreen();

            //############## 锁屏 -> 跑步中 #################
        } else if (currentState == 2 && targetState == 0) {
            // 隐藏锁屏布局，显示运动布局
            showRunningLock();

            //############## 锁屏暂停 -> 锁屏 ###############
        } else if (currentState == 4 && targetState == 2) {
            // Leaving state 4 for 2 restarts the service and plays the resume sound.
            showLockedPaused();

            startRunService();
            notifyResumed();
            //############## 锁屏 -> 锁屏暂停 ###############
        } else if (currentState == 2 && targetState == 4) {
            //显示锁屏暂停布局
            showLockedPausedWithText();
            notifyPaused();

            //############## 锁屏暂停 -> 解锁后暂停 ###############
        } else if (currentState == 4 && targetState == 3) {
            // 隐藏锁屏布局，显示暂停布局
            showRunningPaused();
        }
        currentState = targetState;
    }

    /**
     * EventBus delivers on a background thread; a null event is ignored because RxJava 2
     * processors reject null values.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onReciverRunData(RuningData runningData) {
        if (runningData != null) {
            runDataSubject.onNext(runningData);
        }
    }

    /**
     * Holds the latest RuningData and replays it to any new subscriber.
     */
    private final BehaviorProcessor<RuningData> runDataSubject = BehaviorProcessor.create();

    public Flowable<RuningData> runDataObservable() {
        // hide exposes the stream without letting callers push values into it.
        return runDataSubject.hide();
    }

    @Override
    protected void onPause() {
        super.onPause();
        myWaveView.stop();
        // If the screen pauses while the zoom ring is showing, it jumps straight to running so the
        // run still starts.
        if (zoomCircleView.getVisibility() == View.VISIBLE) {
            resetToRunning();
        }
    }

    private void refreshStats() {
        distanceTv.setText(AppUtils.formatDistance(distanceMeters));
        durationTv.setText(AppUtils.formatDuration(runSeconds));
        kmTimeTv.setText(AppUtils.formatPace(runSeconds, distanceMeters));
        caloriesTv.setText(AppUtils.formatCalories(distanceMeters, runSeconds, weightKg));
    }

    private void startRunService() {
        // Back is blocked from here on, and the service's static stopped flag is cleared before
        // order 1 is posted and DaemonGuard starts the service.
        backBlocked = true;
        RunWorkService.stopped = false;
        //启动服务
        EventBusUtils.post(new RunOrderData(1));
        DaemonGuard.start(RunWorkService.class);
    }

    private void notifyPaused() {
        // Order 2 goes to the service before the pause sound plays.
        EventBusUtils.post(new RunOrderData(2));
        notifyPausedDelay();
    }

    private void notifyResumed() {
        playSingle(10010);
    }

    private void notifyPausedDelay() {
        playSingle(10012);
    }

    private void showPausingFromStart() {
        showPausedLayout();
    }

    private void showResumingFromPause() {
        showResumedLayout();
    }

    /**
     * Both bars are shown so the pause bar can widen over the running bar; when stopped, it takes
     * full width at once and the running bar is hidden.
     */
    private void showPausedLayout() {
        waveBgView.setVisibility(View.GONE);
        lockRL.setVisibility(View.GONE);
        runingRL.setVisibility(View.VISIBLE);
        pauseRL.setVisibility(View.VISIBLE);
        if(!isStopped) {
            expandPauseBar();
        } else {
            ViewGroup.LayoutParams params = pauseRL.getLayoutParams();
            params.width = fullPauseWidth;
            pauseRL.setLayoutParams(params);
            runingRL.setVisibility(View.GONE);
        }
    }

    /**
     * The reverse of showPausedLayout: the pause bar shrinks to its minimum width and the running
     * bar comes back.
     */
    private void showResumedLayout() {
        waveBgView.setVisibility(View.VISIBLE);
        lockRL.setVisibility(View.GONE);
        runingRL.setVisibility(View.GONE);
        pauseRL.setVisibility(View.VISIBLE);
        if(!isStopped) {
            collapsePauseBar();
        } else {
            ViewGroup.LayoutParams params = pauseRL.getLayoutParams();
            params.width = minPauseWidth;
            pauseRL.setLayoutParams(params);
            runingRL.setVisibility(View.VISIBLE);
        }
    }


    private void showLockScreen() {
        waveBgView.setVisibility(View.VISIBLE);
        lockRL.setVisibility(View.VISIBLE);
        runingRL.setVisibility(View.GONE);
        pauseRL.setVisibility(View.GONE);
    }

    private void showRunningLock() {
        waveBgView.setVisibility(View.VISIBLE);
        lockRL.setVisibility(View.GONE);
        runingRL.setVisibility(View.VISIBLE);
        pauseRL.setVisibility(View.GONE);
    }

    /**
     * Identical to showLockScreen except that it also hides the lockPause text.
     */
    private void showLockedPaused() {
        waveBgView.setVisibility(View.VISIBLE);
        lockRL.setVisibility(View.VISIBLE);
        runingRL.setVisibility(View.GONE);
        pauseRL.setVisibility(View.GONE);
        lockPause.setVisibility(View.GONE);
    }

    /**
     * Identical to showLockScreen but also shows the lockPause text.
     */
    private void showLockedPausedWithText() {
        waveBgView.setVisibility(View.VISIBLE);
        lockRL.setVisibility(View.VISIBLE);
        runingRL.setVisibility(View.GONE);
        pauseRL.setVisibility(View.GONE);
        lockPause.setVisibility(View.VISIBLE);
    }


    /**
     * Used when leaving state 4 for state 3; it reaches the same widths as showPausedLayout and
     * also hides the lockPause text.
     */
    private void showRunningPaused() {
        waveBgView.setVisibility(View.GONE);
        lockRL.setVisibility(View.GONE);

        runingRL.setVisibility(View.VISIBLE);
        pauseRL.setVisibility(View.VISIBLE);
        lockPause.setVisibility(View.GONE);

        if(!isStopped) {
            expandPauseBar();
        } else {
            ViewGroup.LayoutParams params = pauseRL.getLayoutParams();
            params.width = fullPauseWidth;
            pauseRL.setLayoutParams(params);
            runingRL.setVisibility(View.GONE);
        }
    }

    /**
     * 膨胀按钮区域
     */
    public void expandPauseBar(){
        // The animated fraction runs from 0 to 1 and is turned into a width through the update
        // listener. With fullPauseWidth 1080 and minPauseWidth 285, a fraction of 0.2 gives 216,
        // which is clamped to 285; a fraction of 0.5 gives 540, which exceeds 285 and hides the
        // running bar.
        ObjectAnimator anim = ObjectAnimator.ofFloat(pauseRL, "value", 0f, 1f).setDuration(500);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animValue = (Float) animation.getAnimatedValue();

                ViewGroup.LayoutParams params = pauseRL.getLayoutParams();
                int value = (int)(animValue * fullPauseWidth);
                params.width =  value < minPauseWidth ? minPauseWidth : value ;
                if(value > minPauseWidth) {
                    runingRL.setVisibility(View.GONE);
                }
                pauseRL.setLayoutParams(params);
            }
        });
        anim.start();
    }

    /**
     * 收缩按钮区域
     */
    public void collapsePauseBar(){
        // Runs from 1 to 0 with the same clamp; the running bar reappears once the raw width drops
        // below the minimum.
        ObjectAnimator anim = ObjectAnimator.ofFloat(pauseRL, "value", 1f, 0f).setDuration(500);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animValue = (Float) animation.getAnimatedValue();

                ViewGroup.LayoutParams params = pauseRL.getLayoutParams();
                int value = (int)(animValue * fullPauseWidth);
                params.width =  value < minPauseWidth ? minPauseWidth : value ;
                pauseRL.setLayoutParams(params);
                if(value < minPauseWidth) {
                    runingRL.setVisibility(View.VISIBLE);
                }
            }
        });

        anim.start();
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the transition animation for every finish, including the ones after a run
        // ends.
        overridePendingTransition(0, 0);
    }

    /**
     * Set when the countdown completes or the service starts, and checked by onBackPressed.
     */
    private boolean backBlocked = false;
    @Override
    public void onBackPressed() {
        if(backBlocked) return;
        super.onBackPressed();
    }

    /**
     * Sends no STATE_TAG extra, so handleIntent reads the default of -1.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, RunWorkActivity.class));
    }
}

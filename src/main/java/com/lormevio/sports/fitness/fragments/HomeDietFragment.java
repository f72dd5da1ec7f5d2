/*
 * Home diet page that shows, for one selected day, the calorie balance wave, intake, daily
 * metabolism, exercise burn, heat proportion and the three meals, loaded through DatePresenter.
 * Start-up is lazy: initViews sets viewReady, and the first time the view exists while the page is
 * visible, updateLoadState attaches the meal listeners and starts the accelerometer. Filtered
 * accelerometer readings then tilt the balance wave. Load results arrive as LessonEvent codes 0 to
 * 3, errors as ApiResult and progress as StatusEvent. EventBus events from other screens trigger
 * reloads or open the food list. Sub-code 3105 switches the page to empty data and asks the user
 * to fill in body data.
 */
package com.lormevio.sports.fitness.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.DietAddMealActivity;
import com.lormevio.sports.fitness.activity.DietFoodListActivity;
import com.lormevio.sports.fitness.activity.PhysicalDataActivity;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.data.eventData.DietFoodChangeData;
import com.lormevio.sports.fitness.data.eventData.FadAddEventData;
import com.lormevio.sports.fitness.data.response.DietMealRecordResponse;
import com.lormevio.sports.fitness.data.response.HomeDietModelResponse;
import com.lormevio.sports.fitness.presenter.DatePresenter;
import com.lormevio.sports.fitness.service.sensor.LowPassFilter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.dialog.CalendarDialog;
import com.lormevio.sports.fitness.widget.diet.DietCommonLayout;
import com.lormevio.sports.fitness.widget.diet.DietEnergyBalanceLayout;
import com.lormevio.sports.fitness.widget.diet.DietHeatProportionLayout;
import com.lormevio.sports.fitness.widget.diet.DietMealLayout;
import com.google.gson.Gson;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页饮食
 */

public class HomeDietFragment extends BaseFragment<DatePresenter> implements SensorEventListener {
    
    @BindView(R.id.debl_balance)
    DietEnergyBalanceLayout deblBalance;
    
    @BindView(R.id.dcl_intake)
    DietCommonLayout dclIntake;
    
    @BindView(R.id.dcl_recommend_intake)
    DietCommonLayout dclRecommendIntake;
    
    @BindView(R.id.dcl_exercise_expend)
    DietCommonLayout dclExerciseExpend;
    
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.nsv)
    NestedScrollView nsv;
    @BindView(R.id.commonView)
    CommonView mCommonView;
    
    @BindView(R.id.dhpl_proportion)
    DietHeatProportionLayout dietHeatProportionLayout;
    
    @BindView(R.id.dml_breakfast)
    DietMealLayout dmlBreakfast;
    
    @BindView(R.id.dml_lunch)
    DietMealLayout dmlLunch;
    
    @BindView(R.id.dml_dinner)
    DietMealLayout dmlDinner;
    
    /**
     * Kept so that a successful code-0 load can dismiss the calendar once the picked day is
     * loaded.
     */
    private CalendarDialog datePickerDialog;
    
    /**
     * Set by the 3105 error and cleared by code-0 and code-1 loads. While it is true, adding food
     * shows the body-data prompt instead of the food list.
     */
    private boolean needsPhysicalData;
    
    private HomeDietModelResponse dietData;
    
    private SensorManager sensorManager;
    
    private LowPassFilter lowPassFilter;
    
    /**
     * Days that have meal records, refilled in place by code 3 and passed to the calendar dialog.
     */
    List<Integer> dateList = new ArrayList<>();
    
    /**
     * The first slots take the filtered accelerometer axes and slot 3 holds the presenter's frame
     * rate; the whole array is handed to the wave.
     */
    public float[] sensorValues = new float[4];
    
    @BindView(R.id.tv_date)
    TextView tvDate;
    
    @BindView(R.id.tv_day)
    TextView tvDay;
    
    @BindView(R.id.iv_change)
    ImageView ivChange;
    
    protected boolean viewReady = false;
    protected boolean dataLoaded = false;
    /**
     * The visibility hint can arrive before the view exists; updateLoadState then returns without
     * doing anything.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        updateLoadState();
    }

    /**
     * Runs loadOnVisible at most once per view lifetime: it returns early once both flags are set
     * and while there is no view. onDestroyView clears both flags, so a new view starts over.
     */
    private void updateLoadState() {
        if (viewReady && dataLoaded) {
            return;
        }
        if (!viewReady) {
            return;
        }
        if (getUserVisibleHint()) {
            // 从不可见到可见，触发加载
            loadOnVisible();
            dataLoaded = true;
        } else if (dataLoaded) {
            // 从可见变为不可见，触发卸载
            onHidden();
        }
    }

    private void loadOnVisible() {
        setMealListeners();
        registerSensor();
    }

    private void registerSensor() {
        // Creates the manager and filter that onResume and onPause reuse later. Those methods only
        // touch sensorManager once both flags are true, which is after this has run.
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        lowPassFilter = new LowPassFilter();
        // Alpha 0.5 is the smoothing factor given to LowPassFilter.
        lowPassFilter.setAlpha(0.5f);
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers the sensor and restarts the wave when returning to an already started page;
        // updateLoadState below handles the first start.
        if (viewReady && dataLoaded) {
            sensorManager.registerListener(this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
            deblBalance.startWave();
        }
        updateLoadState();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops sensor updates and the wave animation while paused, but only if they were started.
        if (viewReady && dataLoaded) {
            sensorManager.unregisterListener(this);
            deblBalance.stopWave();
        }
    }


    private void setMealListeners() {
        // All three meal layouts get the same handlers: "more" deletes the record of the given
        // type, and a record tap opens the edit screen for the selected day.
        dmlDinner.setDeleteListener(new DietMealLayout.MealActionListener() {

            @Override
            public void onMoreClick(String type) {
                getViewModel().deleteRecord(type);
            }
            
            @Override
            public void onRecordClick(String recordId, String name, int unit, int calorie,String description) {
                DietAddMealActivity.start(getContext(), name, recordId, getViewModel().getSelectedDay(), -1, unit, calorie,description);
            }
        });
        
        dmlLunch.setDeleteListener(new DietMealLayout.MealActionListener() {
            @Override
            public void onMoreClick(String type) {
                getViewModel().deleteRecord(type);
            }
            
            @Override
            public void onRecordClick(String recordId, String name, int unit, int calorie,String description) {
                DietAddMealActivity.start(getContext(), name, recordId, getViewModel().getSelectedDay(), -1, unit, calorie,description);
            }
        });
        
        dmlBreakfast.setDeleteListener(new DietMealLayout.MealActionListener() {
            @Override
            public void onMoreClick(String type) {
                getViewModel().deleteRecord(type);
            }
            
            @Override
            public void onRecordClick(String recordId, String name, int unit, int calorie,String description) {
                DietAddMealActivity.start(getContext(), name, recordId, getViewModel().getSelectedDay(), -1, unit, calorie,description);
            }
        });
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_edit_layout;
    }

    private Typeface typeface;

    @Override
    protected void initViews(View rootView) {
        // Must be set before any updateLoadState call can start the sensor and listeners.
        viewReady = true;
        typeface = AppUtils.getBebasNeueTypeface(getContext());

        mSwipeRefreshLayout.setColorSchemeResources(R.color.dark_color);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the current epoch day, not the day picked in the
                // calendar.
                getViewModel().loadPage(true, DateUtil.getEpochDay());
            }
        });
        
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                getViewModel().loadPage(false, DateUtil.getEpochDay());
            }
        });

        dclRecommendIntake.setIcon(R.drawable.diet_recommend_intake);
        dclRecommendIntake.setTitle("日常代谢");
        dclRecommendIntake.setSettingVisable(true);

        dclIntake.setIcon(R.drawable.diet_intake);
        dclIntake.setTitle("摄入");
        dclIntake.setSettingVisable(false);
        
        
        dclExerciseExpend.setIcon(R.drawable.diet_exercise_expend);
        dclExerciseExpend.setTitle("运动消耗");
        dclExerciseExpend.setSettingVisable(false);

        tvDate.setTypeface(typeface);
        tvDay.setTypeface(typeface);

    }

    @Override
    protected void loadViewModel() {
        super.loadViewModel();

        // Resets the presenter to today before the labels are read, so they show today on first
        // display.
        getViewModel().resetToToday();
        tvDate.setText(getViewModel().getSelectedDateText());
        tvDay.setText(getViewModel().getSelectedDayName());
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dietFoodChange(DietFoodChangeData dietData) {
        // Types 0 to 2 reload the selected day. Type 3, which postDietChange posts from this
        // fragment, falls through, so the fragment does not reload on its own post.
        switch (dietData.getType()) {
            case 0:
            case 1:
            case 2:
                getViewModel().loadPage(true, getViewModel().getSelectedDay());
                break;
        }
    }

    @Override
    protected void onErrorEvent(ApiResult p) {

        switch (p.getCode()) {
            // Page-load errors: sub-code 3105 shows empty content and the body-data prompt, a
            // failed result shows the network error view, and anything else shows the error view.
            case 0:
                if (p.getSubCode() == 3105) {
                    mCommonView.showContent();
                    bindDietData(new HomeDietModelResponse());
                    needsPhysicalData = true;
                    showPhysicalDataDialog();
                } else if (!p.isSuccess()) {
                    mCommonView.showNetError(p.getErrorMessage());
                } else {
                    mCommonView.showError(p.getErrorMessage());
                }
                break;
            case 1:
                // Code 1 handles 3105 the same way as code 0; other errors only toast because
                // content is already shown.
                if (p.getSubCode() == 3105) {
                    mCommonView.showContent();
                    bindDietData(new HomeDietModelResponse());
                    needsPhysicalData = true;
                    showPhysicalDataDialog();
                } else {
                    ToastUtil.showToast(getActivity(), p.getErrorMessage());
                }
                break;
            case 2:
                ToastUtil.showToast(getContext(), p.getErrorMessage());
                break;
            
        }
    }
    
    @Override
    protected void onStateEvent(StatusEvent p) {
        int type = p.getType();
        boolean sticky = p.isSticky();
        switch (type) {
            // A sticky start disables pull-to-refresh and shows full-page loading; a non-sticky
            // start re-enables pull-to-refresh. Types 1 and 2 stop the refresh spinner only when
            // not sticky.
            case 0:
                mSwipeRefreshLayout.setEnabled(!sticky);
                if (sticky) {
                    mCommonView.showLoading();
                }
                break;
            case 1:
                if (!sticky) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                break;
            case 2:
                if (!sticky) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                break;
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent p) {
        int code = p.getCode();
        switch (code) {
            // 加载列表成功
            case 0:
                // After binding, record dates are fetched for today and an open calendar is
                // closed, since its day pick ends in this load.
                mCommonView.showContent();
                needsPhysicalData = false;
                dietData = (HomeDietModelResponse) p.getPayload();
                bindDietData(dietData);
                getViewModel().loadMealRecordDates(1, getViewModel().today);
                if (datePickerDialog != null && datePickerDialog.isShowing()) {
                    datePickerDialog.dismiss();
                }
                break;
            case 1:
                // A code-1 load also posts the new data to other screens and fetches record dates
                // for the selected day.
                needsPhysicalData = false;
                dietData = (HomeDietModelResponse) p.getPayload();
                bindDietData(dietData);
                postDietChange(dietData);
                getViewModel().loadMealRecordDates(1, getViewModel().getSelectedDay());
                break;
            case 2:
                // Code 2 reloads the selected day and refreshes today's record dates.
                getViewModel().loadPage(true, getViewModel().getSelectedDay());
                getViewModel().loadMealRecordDates(1, getViewModel().today);
                break;
            case 3:
                DietMealRecordResponse response = (DietMealRecordResponse) p.getPayload();
                // The list is cleared and refilled rather than replaced, so the reference passed
                // to the calendar stays the same object.
                dateList.clear();
                dateList.addAll(response.getDateList());
                break;
        }
    }
    
    @Override
    protected void loadData() {

        // Skips the initial load if no presenter is attached yet.
        if (getViewModel() != null) {
            getViewModel().loadPage(false, DateUtil.getEpochDay());
        }
    }

    @Override
    public void dispatchFirstVisible(boolean visibleToUser) {
        super.dispatchFirstVisible(visibleToUser);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

    }
    /**
     * 填写身体数据弹窗
     */
    private void showPhysicalDataDialog() {
        DialogUtils.showDialogWithThreeButtons(getContext(), "温馨提示", "为了更准确地计算日常代谢，请先填写你的身体数据", "取消", null, "填写数据", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhysicalDataActivity.start(getContext());
            }
        });
    }
    
    /**
     * Fills every widget from one response: meal indices are 0 breakfast, 1 lunch and 2 dinner,
     * and each calorie figure is divided by 1000 before it is shown.
     */
    private void bindDietData(HomeDietModelResponse dietData) {
        deblBalance.onDietSelectedAt(dietData, 0);
        dietHeatProportionLayout.onDietSelected(dietData);
        dclRecommendIntake.setContent(dietData.getDailyIntakeCalorie() / 1000 + "");
        dclExerciseExpend.setContent(dietData.getSportsCalorie() / 1000 + "");
        dclIntake.setContent(dietData.getTotalCalorie() / 1000 + "");
        dmlLunch.onDietSelectedAt(dietData, 1);
        dmlBreakfast.onDietSelectedAt(dietData, 0);
        dmlDinner.onDietSelectedAt(dietData, 2);
        // setSelectedDay receives the data's date, and the date labels are read again afterwards so they
        // follow it.
        getViewModel().setSelectedDay(dietData.getDate());
        tvDate.setText(getViewModel().getSelectedDateText());
        tvDay.setText(getViewModel().getSelectedDayName());
    }

    private void postDietChange(HomeDietModelResponse dietData) {
        // Type 3 carries the selected day and the data as JSON for other subscribers; this
        // fragment's own dietFoodChange ignores it.
        DietFoodChangeData foodChangeData = new DietFoodChangeData(3);
        foodChangeData.setDay(getViewModel().getSelectedDay());
        foodChangeData.setResult(new Gson().toJson(dietData));
        EventBus.getDefault().post(foodChangeData);
    }
    
    @Override
    protected boolean usesEventBus() {
        return true;
    }
    
    @Override
    protected String getPageName() {
        return "首页饮食页";
    }
    
    /**
     * The metabolism card opens the body-data screen. The date label, day label and switch icon
     * all open the calendar, which marks dateList days and starts on the selected day.
     */
    @OnClick({R.id.dcl_recommend_intake, R.id.tv_date, R.id.tv_day, R.id.iv_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dcl_recommend_intake:
                PhysicalDataActivity.start(getContext());
                break;
            case R.id.tv_date:
            case R.id.tv_day:
            case R.id.iv_change:
                datePickerDialog = CalendarDialog.showCalendarWithListenerAndOffset(getContext(), dateList, new CalendarDialog.OnDateSelectListener() {
                    @Override
                    public void onDateSelected(int day) {
                        // The picked day is stored first and then loaded; the code-0 result
                        // dismisses the dialog.
                        getViewModel().setSelectedDay(day);
                        getViewModel().loadPage(false, day);
                    }
                }, getViewModel().getSelectedDay());

                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        
    }
    
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only accelerometer events update the wave; other sensor types are ignored.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            applySensorValues(event.values);
            deblBalance.setWaveRotation(sensorValues);
        }
    }
    
    private void applySensorValues(float[] values) {
        // Needs lowPassFilter, which registerSensor creates before any event can arrive. Slot 3 is
        // written after the copy, so the frame rate overwrites whatever the copy put there.
        float[] out = lowPassFilter.filter(values);
        System.arraycopy(out, 0, sensorValues, 0, out.length);
        sensorValues[3] = getViewModel().getFrameRate();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFadAddEvent(FadAddEventData addEventData) {
        // Until valid body data exists (the 3105 case), adding food is redirected to the prompt.
        if (needsPhysicalData) {
            showPhysicalDataDialog();
        } else {
            DietFoodListActivity.start(getContext(), getViewModel().getSelectedDay(), addEventData.getMealType());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears both flags so the next view repeats the lazy start in updateLoadState.
        viewReady = false;
        dataLoaded = false;
    }

    private void onHidden() {
    }
}

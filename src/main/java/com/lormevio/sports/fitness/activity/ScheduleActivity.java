/*
 * Shows the user's current training plan. There is a vertical list of lessons for the selected
 * stage, a horizontal strip of stages, and an optional assistant-lesson tip block. afterCreate
 * asks the view model to load the schedule, and the loaded ScheduleBean arrives as a LessonEvent.
 * That event attaches both adapters, fills the list with the first stage and the strip with all
 * stages, and builds the tip block. Choosing a stage in the strip pushes it into the list adapter.
 * Status and error events switch the shared CommonView between loading, content, error and tip
 * states, and its reload button reruns afterCreate.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.StageAdapter;
import com.lormevio.sports.fitness.adapter.TrainPlanAdapter;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.presenter.ScheduleViewModel;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.ScheduleBean;
import com.pelrorex.tryfits.common.data.ResponseDatas.ScheduleStageBean;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.Logger;
import com.pelrorex.tryfits.common.widget.DividerItemDecoration;

import java.util.List;

/**
 * Uses ScheduleViewModel as the base activity's view-model type, which getViewModel returns.
 */
public class ScheduleActivity extends IBaseActivity<ScheduleViewModel> {


    @BindView(R.id.commonView)
    CommonView commonView;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private TrainPlanAdapter scheduleAdapter;

    @BindView(R.id.user_plan_name)
    TextView userPlanName;

    @BindView(R.id.middle_title_Recyclerview)
    RecyclerView middleTitleRecyclerview;
    private StageAdapter stageAdapter;


    @BindView(R.id.menstrual_train_tip)
    TextView menstrualTrainTip;

    @BindView(R.id.menstrual_train_tip_chouse)
    TextView menstrualTrainTipChouse;

    @BindView(R.id.menstrual_train_tip_layout)
    LinearLayout menstrualTrainTipLayout;

    @BindView(R.id.menstrual_train_tip_name)
    TextView menstrualTrainTipName;

    /**
     * Launches with no extras, because all data comes from the view model's load.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ScheduleActivity.class));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_schedule_main_layout;
    }


    @Override
    protected String getTitleText() {
        return "我的方案";
    }

    @Override
    protected int getMenuRes() {
        return R.menu.menu_schedule_layout;
    }

    @Override
    protected int getPopupThemeRes() {
        return R.style.OverflowMenuStyle;
    }

    @Override
    protected void initView() {

        // Adapters are created here but attached only when data arrives. The reload listener
        // reuses afterCreate, so a retry follows the same load path.
        setupAdapters();
        initReloadListener();
    }

    private void setupAdapters() {
            LinearLayoutManager manager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
            mRecyclerView.setLayoutManager(manager);
            // A click routed through this listener closes the whole screen instead of opening
            // anything.
            scheduleAdapter = new TrainPlanAdapter(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            DividerItemDecoration dividerDecoration = new DividerItemDecoration(Color.parseColor("#EEEEEE"),1);
            // The decoration is initialised before it is attached to the list.
            dividerDecoration.init();
            mRecyclerView.addItemDecoration(dividerDecoration);

            LinearLayoutManager middlelayoutManager = new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false);
            middleTitleRecyclerview.setLayoutManager(middlelayoutManager);
            // Selecting a stage in the horizontal strip replaces the stage shown by the lesson
            // list. The dayOfWeek argument is not used here.
            stageAdapter = new StageAdapter(new StageAdapter.OnStageSelectedListener() {
                @Override
                public void onSelected(View view, int dayOfWeek, ScheduleStageBean stage) {
                    scheduleAdapter.setStage(stage);
                }
            });

    }




    @Override
    protected void afterCreate() {
        ScheduleViewModel viewModel = getViewModel();
        // A null view model skips loading, and the CommonView keeps whatever state it was in.
        if (viewModel != null) {
            viewModel.loadSchedule();
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent lessonEvent) {
        // Only code 0 is handled. Events with other codes are ignored by this screen.
        if (lessonEvent.getCode() == 0) {
            ScheduleBean scheduleBean = (ScheduleBean) lessonEvent.getPayload();
            List<ScheduleStageBean> stages = scheduleBean.getStages();
            // Adapters are attached again on every successful load, including after a reload.
            mRecyclerView.setAdapter(scheduleAdapter);
            middleTitleRecyclerview.setAdapter(stageAdapter);
            // An empty or null stage list clears the lesson list with placeholder arguments and
            // hides the strip, because there is nothing to select.
            if (stages == null || stages.isEmpty()) {
                scheduleAdapter.setStageData(null, 0, "");
                middleTitleRecyclerview.setVisibility(View.GONE);
            } else {
                // The list starts on the first stage together with the bean's current date and
                // lesson id, while the strip receives the full stage list.
                scheduleAdapter.setStageData(stages.get(0), scheduleBean.getCurrentDate(), scheduleBean.getLessonId());
                stageAdapter.setStages(scheduleBean.getStages());
                middleTitleRecyclerview.setVisibility(View.VISIBLE);
            }
            userPlanName.setText(scheduleBean.getName());
            showAssistLesson(scheduleBean);
            // Content is shown only after the list, name and tip block are filled.
            commonView.showContent();
        }

    }

    @Override
    protected void onStateEvent(StatusEvent statusEvent) {
        // Only sticky status events of type 0 switch to the loading view. Other status events
        // leave the current view unchanged.
        if (statusEvent.getType() == 0 && statusEvent.isSticky()) {
            commonView.showLoading();
        }
    }

    @Override
    protected void onErrorEvent(ApiResult apiResult) {
        // Only code 0 is handled. A failed result shows the error view, and a successful one shows
        // a tip view with the same message field.
        if (apiResult.getCode() == 0) {
            if (!apiResult.isSuccess()) {
                commonView.showErrorView(apiResult.getErrorMessage());
            } else
                commonView.showTipView(apiResult.getErrorMessage());
        }

    }

    private void initReloadListener() {
        commonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                // Reruns the same load as on first creation.
                afterCreate();
            }
        });
    }

    /**
     * Builds the assistant-lesson tip from a single hint string and a two-element index pair. The
     * slice from index 0 to index 1 is the clickable lesson name. The text before index 0 holds
     * the tip lines, separated by newlines.
     */
    private void showAssistLesson(ScheduleBean scheduleBean) {

        final String assistLessonId = scheduleBean.getAssistLessonId();
        final String assistLessonName = scheduleBean.getAssistLessonHint();
        final List<Integer> assistLessonEnhence = scheduleBean.getAssistLessonEnhence();
        // The block is shown only when the id and hint are non-empty and the index list exists.
        // Otherwise it is hidden.
        if (!TextUtils.isEmpty(scheduleBean.getAssistLessonId()) &&
                !TextUtils.isEmpty(assistLessonName) && assistLessonEnhence != null) {

            menstrualTrainTipLayout.setVisibility(View.VISIBLE);

            // The data must hold exactly two indices, and the end index must not exceed the hint's
            // length. Otherwise an error is logged and the block stays visible without updated
            // text.
            if (assistLessonEnhence.size() != 2 || assistLessonName.length() < assistLessonEnhence.get(1)){
                Logger.error(new IllegalArgumentException("非法的数据！ 截取数组：" + assistLessonEnhence.toString() + " , 字符串：" + assistLessonName).getMessage());
            } else {

                // Example: the hint is "Tip A\nTip B\nLesson" with indices [12, 18]. The name
                // becomes "Lesson" and the tip text becomes "Tip A\nTip B\n".
                String name = assistLessonName.substring(assistLessonEnhence.get(0), assistLessonEnhence.get(1));

                String tipString = assistLessonName.substring(0, assistLessonEnhence.get(0));

                // String.split drops trailing empty strings, so "Tip A\nTip B\n" yields two
                // entries instead of three.
                String[] tips = tipString.split("\n");

                // 提示文字按换行拆分：首行和末行放入固定的 TextView，中间的行逐条加入布局
                menstrualTrainTipName.setText(name);

                if (tips.length == 2) {
                    menstrualTrainTip.setText(tips[0]);
                    menstrualTrainTipChouse.setText(tips[1]);
                } else if (tips.length > 2) {
                    menstrualTrainTipChouse.setText(tips[tips.length -1]);
                    menstrualTrainTip.setText(tips[0]);
                    // Each middle line becomes a dotted TextView. It is inserted at index i - 1,
                    // so these lines keep their order ahead of the layout's existing children.
                    for (int i = 1; i < tips.length - 1; i++) {

                        TextView view = new TextView(this);
                        view.setTextColor(Color.parseColor("#FF98C3F7"));
                        // setTextSize without a unit is in scaled pixels.
                        view.setTextSize(11);
                        view.setText(tips[i]);
                        view.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.blue_dot_icon), null, null, null);
                        // The dp value is converted to pixels so the gap scales with screen
                        // density.
                        view.setCompoundDrawablePadding(AppUtils.dpToPx(this, 3));
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        view.setLayoutParams(layoutParams);
                        menstrualTrainTipLayout.addView(view, i - 1);
                    }
                }
            }
        } else {
            menstrualTrainTipLayout.setVisibility(View.GONE);
        }

            // The listener is set even when the block is hidden. It captures the assistant lesson
            // id for the course detail screen.
            menstrualTrainTipName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseDetailActivity.start(ScheduleActivity.this, assistLessonId);
                }
            });
    }


    @Override
    protected boolean onMenuItemSelected(MenuItem item, int itemId) {
        switch (item.getItemId()) {
            case R.id.change_schedule:
                ChangeScheduleActivity.start(ScheduleActivity.this);
                // Also records an analytics event for the plan-change action.
                com.umeng.analytics.MobclickAgent.onEvent(getActivityContext(), "ChangeScheduleID");
                return true;
            case R.id.reset_schedule:
                // Only the confirm button has an action, which opens CustomTrainActivity. The
                // cancel button has a null listener.
                DialogUtils.showDialogWithThreeButtons(ScheduleActivity.this, "温馨提示", "确认重置?", "取消", null, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomTrainActivity.start(ScheduleActivity.this);
                    }
                });
                return true;
            default:
                // Any other menu item goes to the base activity.
                return super.onMenuItemSelected(item, itemId);

        }
    }

    @Override
    protected String getPageName() {
        return "方案页";
    }
}

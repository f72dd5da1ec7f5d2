/*
 * Edits the lessons of the user's plan. initView sets up the list and a disabled save action;
 * afterCreate loads the lessons, and the load event fills the adapter and enables saving. Saving
 * sends every adapter object to the presenter, and on success the screen returns RESULT_OK and
 * closes. Load progress and load errors use the CommonView, while save progress uses a progress
 * indicator and save errors a toast.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;


import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.ScheduleAdapter2;
import com.lormevio.sports.fitness.data.constant.PageNames;
import com.lormevio.sports.fitness.presenter.LessonPresenter2;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.LessonModifyInfo;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import java.util.List;

/**
 * 修改方案: the lessons of the user's plan with their settings (ScheduleAdapter2); the toolbar end
 * text saves them.
 */
public class ChangeScheduleActivity extends IBaseActivity<LessonPresenter2> {

    private RecyclerView mRecyclerView;
    private CommonView mCommonView;

    private ScheduleAdapter2 adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_schedule_layout;
    }

    @Override
    protected String getPageName() {
        return PageNames.editPlan;
    }

    @Override
    protected String getTitleText() {
        return "修改方案";
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mCommonView = findViewById(R.id.mCommonView);
        setEndText("保存");
        // Stays disabled until the load event arrives, so a save cannot run before the list
        // exists.
        setEndEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ScheduleAdapter2(this);
        mRecyclerView.setAdapter(adapter);
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                afterCreate();
            }
        });
    }

    @Override
    protected void afterCreate() {
        if (getViewModel() != null) {
            getViewModel().loadLessons();
        }
    }

    @Override
    protected void onEndClick(View view) {
        getViewModel().saveLessons(adapter.getAllObjects());
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        if (event.getCode() == LessonPresenter2.TYPE_LOAD) {
            // The unchecked cast relies on the load event carrying a List of LessonModifyInfo.
            adapter.setData((List<LessonModifyInfo>) event.getPayload());
            mCommonView.showContent();
            setEndEnabled(true);
        } else if (event.getCode() == LessonPresenter2.TYPE_SAVE) {
            ToastUtil.showToast(this, "保存成功");
            // start uses startActivity, so only a caller that launched this screen for a result
            // receives RESULT_OK.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        // Load state uses the page's loading view, and only on the sticky start; any other
        // request, such as the save, uses the progress indicator.
        if (event.getType() == LessonPresenter2.TYPE_LOAD) {
            if (event.isSticky()) {
                mCommonView.showLoading();
            }
        } else {
            showProgressDelayed(event.isSticky());
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // Errors are routed by result code: a load error replaces the page with an error view that
        // offers reload, and any other error only toasts.
        if (result.getCode() == LessonPresenter2.TYPE_LOAD) {
            if (result.isSuccess()) {
                mCommonView.showServiceError(result.getErrorMessage());
            } else {
                mCommonView.showNetError(result.getErrorMessage());
            }
        } else {
            ToastUtil.showToast(this, result.getErrorMessage());
        }
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ChangeScheduleActivity.class));
    }
}

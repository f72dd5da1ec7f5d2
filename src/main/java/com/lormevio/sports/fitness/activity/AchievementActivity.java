/*
 * Lists another user's achievements in a three-column grid. The launch intent carries the user id
 * and a display name for the title. afterCreate hands the id to the presenter and asks for recent
 * moments, and the resulting event delivers a timeline whose achievements fill the adapter.
 * Loading, content and error states are shown in the CommonView, whose reload action repeats the
 * same request.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;


import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.AchievementAdapter4;
import com.lormevio.sports.fitness.data.constant.PageNames;
import com.lormevio.sports.fitness.data.response.TimeLineModel;
import com.lormevio.sports.fitness.presenter.MomentFeedPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;

/**
 * 成就列表 of another user: the achievements that come with the user's timeline.
 */
public class AchievementActivity extends IBaseActivity<MomentFeedPresenter> {
    private static final String EXTRA_USER_ID = "userId";
    private static final String EXTRA_NAME = "name";
    private static final int SPAN_COUNT = 3;

    private RecyclerView mRecyclerView;
    private CommonView mCommonView;

    private String userId;
    private String name;
    private AchievementAdapter4 adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_achievement_list_layout;
    }

    @Override
    protected String getPageName() {
        return PageNames.achievementList;
    }

    @Override
    protected void handleIntent(Intent intent) {
        userId = intent.getStringExtra(EXTRA_USER_ID);
        name = intent.getStringExtra(EXTRA_NAME);
    }

    @Override
    protected String getTitleText() {
        // name comes straight from the intent, so a missing extra gives the title "null的成就".
        return name + "的成就";
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mCommonView = findViewById(R.id.mCommonView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        adapter = new AchievementAdapter4(this);
        mRecyclerView.setAdapter(adapter);
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                // Reload reruns the whole load, including setUserId, so it works the same after an
                // error.
                afterCreate();
            }
        });
    }

    @Override
    protected void afterCreate() {
        // If the presenter does not exist yet, nothing is loaded and the page stays in whatever
        // state CommonView starts in.
        if (getViewModel() != null) {
            getViewModel().setUserId(userId);
            getViewModel().loadRecentMoments();
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        // Only events with this code carry a TimeLineModel, and all others are ignored; when the
        // timeline has no achievements the adapter keeps its previous list, yet the content view
        // is still shown.
        if (event.getCode() == MomentFeedPresenter.REQ_UNLIKE) {
            TimeLineModel timeLine = (TimeLineModel) event.getPayload();
            if (timeLine.getAchievements() != null) {
                adapter.setAchievements(timeLine.getAchievements());
            }
            mCommonView.showContent();
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        // Only the sticky state of this request switches to the loading view; the non-sticky end
        // state is left to the message or error events.
        if (event.getType() == MomentFeedPresenter.REQ_UNLIKE && event.isSticky()) {
            mCommonView.showLoading();
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        if (result.isSuccess()) {
            mCommonView.showServiceError(result.getErrorMessage());
        } else {
            mCommonView.showNetError(result.getErrorMessage());
        }
    }

    public static void start(Activity activity, String userId, String name) {
        Intent intent = new Intent(activity, AchievementActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_NAME, name);
        activity.startActivity(intent);
    }
}

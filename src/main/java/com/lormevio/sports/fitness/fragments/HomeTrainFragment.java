/*
 * A swipe-refreshable list whose adapter renders the lesson, ads and team state. loadData starts
 * six presenter calls, and the results come back as LessonEvent, StatusEvent and ApiResult
 * callbacks, matched by code against PlanPresenter constants. Only lesson events drive the
 * loading, content and error states of mCommonView; ads and achievements update the adapter or
 * show a dialog without changing those states. Pull-to-refresh and the reload button both repeat
 * only the lesson load.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.HomeTrainAdapter;
import com.lormevio.sports.fitness.api.MemberActionCallback;
import com.lormevio.sports.fitness.data.constant.PageNames;
import com.lormevio.sports.fitness.data.response.AchievementInfo;
import com.lormevio.sports.fitness.presenter.PlanPresenter;
import com.lormevio.sports.fitness.widget.AchievementDialog;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.dialog.TeamTaskDialog;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.AdModelResponse;
import com.pelrorex.tryfits.common.data.ResponseDatas.MemberInfo;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserLesson;

import java.util.List;

/**
 * Fitness page of the train tab: the user's plan and lesson, favourite courses, team progress and
 * home ads; loading it also uploads the plans and runs recorded offline and shows new achievements.
 */
public class HomeTrainFragment extends BaseFragment<PlanPresenter> {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private CommonView mCommonView;

    private HomeTrainAdapter adapter;

    /**
     * Set true on the first lesson event and never cleared here. Once it is set, sticky status
     * events no longer show the full-screen loader, and errors no longer replace the content.
     */
    private boolean lessonLoaded = false;

    /**
     * Never reset, so the team task dialog cannot appear again while this fragment instance lives.
     */
    private boolean teamDialogShown = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_train_layout;
    }

    @Override
    protected String getPageName() {
        return PageNames.homeTraining;
    }

    @Override
    protected void initViews(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mCommonView = view.findViewById(R.id.mCommonView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Clicked actions are ignored here. The getActivity() check skips the dialog when the
        // fragment has no activity.
        adapter = new HomeTrainAdapter(getActivity(), new MemberActionCallback() {
            @Override
            public void onMemberAction(boolean clicked, int action, MemberInfo info, MemberInfo data, String extra) {
                // The adapter reports a finished team task on every bind; the dialog shows once.
                if (!clicked && !teamDialogShown && getActivity() != null) {
                    teamDialogShown = true;
                    new TeamTaskDialog(getActivity(), action, info, data).show();
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the lesson is reloaded; ads, syncs and achievements are not repeated. The
                // spinner stops when the matching non-sticky status event arrives.
                getViewModel().loadUserLesson();
            }
        });
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                getViewModel().loadUserLesson();
            }
        });
    }

    @Override
    protected void loadData() {
        // The results come back as separate events, and each branch below handles its own code
        // without relying on arrival order.
        getViewModel().loadUserLesson();
        getViewModel().loadAds();
        getViewModel().syncPlanTrainings();
        getViewModel().syncVipRecords();
        getViewModel().syncRunRecords();
        getViewModel().loadNewAchievements();
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        if (PlanPresenter.TYPE_USER == event.getCode()) {
            lessonLoaded = true;
            mCommonView.showContent();
            adapter.setShowVipBanner(getViewModel().isAppVip());
            adapter.updateLesson((UserLesson) event.getPayload());
        } else if (PlanPresenter.TYPE_RUN_SYNC == event.getCode()) {
            // loadAds reports under TYPE_RUN_SYNC.
            adapter.setAds((List<AdModelResponse>) event.getPayload());
        } else if (PlanPresenter.TYPE_VIP_PLANS == event.getCode()) {
            // loadNewAchievements reports under TYPE_VIP_PLANS; each shown one is acknowledged.
            List<AchievementInfo> achievements = (List<AchievementInfo>) event.getPayload();
            // An empty list shows nothing and acknowledges nothing. With three achievements, one
            // dialog lists all three, and three acknowledge calls follow, one per id.
            if (!achievements.isEmpty()) {
                new AchievementDialog.Builder().addAchievements(achievements).create(getActivity()).show();
                for (AchievementInfo achievement : achievements) {
                    getViewModel().acknowledgeAchievement(achievement.getId());
                }
            }
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        if (PlanPresenter.TYPE_USER == event.getType()) {
            if (event.isSticky()) {
                // Shows the full-screen loader only before the first lesson arrives and only when
                // the swipe spinner is not already running, so a pull refresh never shows both.
                if (!lessonLoaded && !mSwipeRefreshLayout.isRefreshing()) {
                    mCommonView.showLoading();
                }
            } else {
                // Ends the pull-to-refresh spinner whether or not a refresh started it.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // Errors for other codes are ignored. A lesson error after content exists leaves the last
        // content on screen.
        if (PlanPresenter.TYPE_USER == result.getCode() && !lessonLoaded) {
            mCommonView.showNetError(result.getErrorMessage());
        }
    }
}

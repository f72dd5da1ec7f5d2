/*
 * Shows one ranking list in a swipe-refreshable RecyclerView, selected by a rank type and a sport
 * category set through setRankParams. Every load goes through RankPresenter2 with the current
 * pair. loadData and the reload button ask for a non-refresh load, and the pull gesture asks for a
 * refresh. A LessonEvent returns a RankModelResponse that RankAdapter2 draws for the category.
 * StatusEvent and ApiResult callbacks switch CommonView between loading, content and error views
 * and stop the spinner.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.RankAdapter2;
import com.lormevio.sports.fitness.data.enums.RankType;
import com.lormevio.sports.fitness.data.enums.SportType;
import com.lormevio.sports.fitness.data.response.RankModelResponse;
import com.lormevio.sports.fitness.presenter.RankPresenter2;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.ToastUtil;

public class SubRankFragment extends BaseFragment<RankPresenter2> {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.mCommonView)
    CommonView mCommonView;

    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    RankAdapter2 rankAdapter;

    /**
     * Both start at 0 and are read at each load and each page-name lookup, so a setRankParams call
     * only affects loads made after it.
     */
    int rankType = 0;
    int rankCategory = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sub_rank_layout;
    }

    @Override
    protected String getPageName() {
        // Each of the six pairs of RankType total or week with the fitness, run or sport SportType
        // gets its own name. Any other pair returns null.
        if (rankType == RankType.total.getValue() && rankCategory == SportType.fitness.getValue()) {
            return "总榜健身";
        } else if (rankType == RankType.total.getValue() && rankCategory == SportType.run.getValue()) {
            return "总榜跑步";

        } else if (rankType == RankType.total.getValue() && rankCategory == SportType.sport.getValue()) {
            return "总榜运动";

        } else if (rankType == RankType.week.getValue() && rankCategory == SportType.fitness.getValue()) {
            return "好友榜健身";

        } else if (rankType == RankType.week.getValue() && rankCategory == SportType.run.getValue()) {
            return "好友榜跑步";

        } else if (rankType == RankType.week.getValue() && rankCategory == SportType.sport.getValue()) {
            return "好友榜运动";

        }

        return null;
    }

    @Override
    protected void initViews(View view) {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.dark_color);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getViewModel() != null) {
                    getViewModel().loadRank(true, rankType, rankCategory);
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        rankAdapter = new RankAdapter2(getActivity());
        mRecyclerView.setAdapter(rankAdapter);

        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                loadData();
            }
        });

    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // Code 0 replaces the page with an error view: a network error when the result failed, a
        // service error otherwise. Code 1 only shows a toast and keeps the list on screen. Other
        // codes do nothing.
        switch (result.getCode()) {
            case 0:
                if (!result.isSuccess()) {
                    mCommonView.showNetError((CharSequence) result.getErrorMessage());
                } else {
                    mCommonView.showServiceError((CharSequence) result.getErrorMessage());
                }
                break;
            case 1:
                ToastUtil.showToast(getActivity(), result.getErrorMessage());
                break;
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        switch (event.getType()) {
            case 0:
                // A sticky start disables pulling and shows the full-page loader. A non-sticky
                // start leaves pulling enabled for the swipe refresh already running.
                mSwipeRefreshLayout.setEnabled(!event.isSticky());
                if (event.isSticky()) {
                    mCommonView.showLoading();
                }
                break;
            case 1:
                // Only a non-sticky end stops the swipe spinner.
                if (!event.isSticky()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                break;
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        switch (event.getCode()) {
            // Code 0 also swaps the loader or error view for the content. Code 1 updates the
            // adapter without touching CommonView.
            case 0:
                mCommonView.showContent();
                RankModelResponse response = (RankModelResponse) event.getPayload();
                rankAdapter.updateData(response, rankCategory);
                break;
            case 1:
                RankModelResponse response2 = (RankModelResponse) event.getPayload();
                rankAdapter.updateData(response2, rankCategory);
                break;
        }
    }

    @Override
    protected void loadData() {
        if (getViewModel() != null) {
            getViewModel().loadRank(false, rankType, rankCategory);
        }
    }

    /**
     * Returns this for chaining, e.g. new SubRankFragment().setRankParams(type, category).
     */
    public SubRankFragment setRankParams(int type, int rankCategory) {
        this.rankType = type;
        this.rankCategory = rankCategory;
        return this;
    }

    /**
     * Reads the response held by the view model.
     */
    public RankModelResponse getRankResponse() {
        return this.getViewModel().getRankResponse();
    }

}

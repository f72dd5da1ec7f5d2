/*
 * Shows a recommendation list in a RecyclerView with pull-to-refresh, and uses a CommonView for
 * the loading, error, message and retry states. Loading goes through the view model's
 * loadRecommend: pull-to-refresh passes true, while the first load and retry pass false. Outcomes
 * arrive through onErrorEvent, onStateEvent and onMessageEvent. Each branches on the same two
 * codes and ignores any other code. RankAdapter holds the list data.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.RankAdapter;
import com.lormevio.sports.fitness.data.response.RecommendInfo;
import com.lormevio.sports.fitness.presenter.RecommendPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.ToastUtil;

@Deprecated
public class RecommendFragment extends BaseFragment<RecommendPresenter> {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mCommonView)
    CommonView mCommonView;

    private RankAdapter adapter;

    @Override
    protected void initViews(View rootView) {
        setupViews();
    }

    private void setupViews() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.dark_color);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passes true here, whereas loadData and the retry listener pass false.
                getViewModel().loadRecommend(true);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RankAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                getViewModel().loadRecommend(false);
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // With no view model nothing is requested, and the CommonView stays in its initial state.
        if (getViewModel() != null) {
            getViewModel().loadRecommend(false);
        }
    }

    @Override
    protected void onErrorEvent(ApiResult error) {
        int epCode = error.getCode();
        // 0: list request, 1: load-more request
        if (epCode == 0) {
            // A failed list request shows the error state. A result marked successful that still
            // arrives here is shown as a plain message instead of an error.
            if (!error.isSuccess()) {
                mCommonView.showError(error.getErrorMessage());
            } else {
                mCommonView.showMessage(error.getErrorMessage());
            }
        } else if (epCode == 1) {
            // A load-more failure only raises a toast, leaving the current list and view state as
            // they are.
            ToastUtil.showToast(getActivity(), error.getErrorMessage());
        }
    }

    @Override
    protected void onStateEvent(StatusEvent status) {
        int epCode = status.getType();
        // For the list request, a sticky status disables swipe and shows loading, and a non-sticky
        // one re-enables swipe. Example: sticky true gives setEnabled(false) followed by
        // showLoading.
        if (epCode == 0) {
            mSwipeRefreshLayout.setEnabled(!status.isSticky());
            if (status.isSticky()) {
                mCommonView.showLoading();
            }
        } else if (epCode == 1) {
            // A non-sticky status for the second request stops the refresh spinner.
            if (!status.isSticky()) mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent message) {
        int epCode = message.getCode();
        // Code 0 switches the CommonView to content before filling the adapter, while code 1
        // replaces the data without touching the CommonView. Both expect a RecommendInfo payload
        // and fail on any other type.
        if (epCode == 0) {
            mCommonView.showContent();
            adapter.setData((RecommendInfo) message.getPayload());
        } else if (epCode == 1) {
            adapter.setData((RecommendInfo) message.getPayload());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_layout;
    }

    @Override
    protected String getPageName() {
        return "推荐标签页";
    }

    @OnClick(R.id.mCommonView)
    public void onViewClicked() {
    }
}

/*
 * Shows run data in a swipe-refreshable RecyclerView backed by RunDetailAdapter, fetched through
 * RecommendationPresenter. loadData and the reload button ask for a non-refresh load, and the pull
 * gesture asks for a refresh. Either result returns as a LessonEvent whose RunModel payload goes
 * to the adapter. StatusEvent and ApiResult callbacks move CommonView between loading, content and
 * error views and stop the spinner.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.RunDetailAdapter;
import com.lormevio.sports.fitness.data.response.RunModel;
import com.lormevio.sports.fitness.presenter.RecommendationPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.ToastUtil;

public class TrainRunFragment extends BaseFragment<RecommendationPresenter> {
    @BindView(R.id.rv_run_content)
    RecyclerView recyclerview;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.commonview)
    CommonView commonview;

    private RunDetailAdapter runAdapter;

    @Override
    protected void initViews(View view) {
        // The pull gesture and the reload button differ only in the refresh flag: true for the
        // pull, false for a reload through loadData.
        swipeRefresh.setColorSchemeResources(R.color.dark_color);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRuns(true);
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter is created with null as its second argument and receives its RunModel later,
        // from onMessageEvent.
        runAdapter = new RunDetailAdapter(getActivity(), null);
        recyclerview.setAdapter(runAdapter);

        commonview.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                loadData();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_train_run_layout;
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // Code 0 swaps the page for an error view: a network error when the result failed, a
        // service error otherwise. Code 1 only shows a toast and keeps the shown data. Other codes
        // do nothing.
        switch (result.getCode()) {
            case 0:
                if (result.isSuccess()) {
                    commonview.showServiceError((CharSequence) result.getErrorMessage());
                } else {
                    commonview.showNetError((CharSequence) result.getErrorMessage());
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
                swipeRefresh.setEnabled(!event.isSticky());
                if (event.isSticky()) {
                    commonview.showLoading();
                }
                break;
            case 1:
                // Only a non-sticky end stops the swipe spinner.
                if (!event.isSticky()) {
                    swipeRefresh.setRefreshing(false);
                }
                break;
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        switch (event.getCode()) {
            // Code 0 also reveals the content before filling the adapter. Code 1 only fills it.
            case 0:
                commonview.showContent();
                RunModel model = (RunModel) event.getPayload();
                addRun(model);
                runAdapter.setRunModel(model);
                break;
            case 1:
                model = (RunModel) event.getPayload();
                addRun(model);
                runAdapter.setRunModel(model);
                break;
        }
    }

    @Override
    protected void loadData() {
        loadRuns(false);
    }

    /**
     * 获取跑步数据
     *
     * @param refresh 是否刷新
     */
    private void loadRuns(boolean refresh) {
        RecommendationPresenter presenter = getViewModel();
        if (presenter != null) {
            presenter.loadRecommendations(refresh);
        }
    }

    public void addRun(RunModel run) {
        // A null run is ignored here, so this public entry never passes null to the adapter.
        if (run == null) return;
        runAdapter.setRunModel(run);
    }

    @Override
    protected String getPageName() {
        return "跑步主页";
    }
}

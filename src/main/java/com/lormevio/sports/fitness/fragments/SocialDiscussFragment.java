/*
 * Shows the home discussion feed in a RecyclerView with pull-to-refresh and scroll-triggered
 * loading of more moments. loadData asks the view model for the first page, and the view model
 * reports loading states through onStateEvent, results through onMessageEvent and failures through
 * onErrorEvent. In those hooks the codes and state types 0, 1 and 2 line up with the first load, a
 * refresh and loading more. The requesting flag, set from state events and by the scroll listener,
 * keeps refresh and load-more from overlapping.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.DiscussAdapter;
import com.lormevio.sports.fitness.data.response.ArticlesInfoResponse;
import com.lormevio.sports.fitness.data.response.SocialDiscussResponse;
import com.lormevio.sports.fitness.presenter.SocialDiscussViewModel;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;

//首页讨论
public class SocialDiscussFragment extends BaseFragment<SocialDiscussViewModel> {
    private DiscussAdapter adapter;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mCommonView)
    CommonView mCommonView;
    /**
     * True while a load is in flight. It mirrors the visible flag of state types 0 to 2, and the
     * scroll listener sets it early so one scroll gesture cannot fire a second load-more.
     */
    private boolean requesting = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discuss_main_layout;
    }

    @Override
    protected void initViews(View mainView) {
        initRecyclerView();
        initListeners();
    }

    private void initRecyclerView() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_color_black);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        // Disabling change animations keeps rows from cross-fading when the adapter updates an
        // item in place.
        simpleItemAnimator.setSupportsChangeAnimations(false);
        adapter = new DiscussAdapter(getActivity(), this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onErrorEvent(ApiResult event) {
        int code = event.getCode();
        // Only a failed first load replaces the page with an error view: a service error when
        // isSuccess is true, a network error otherwise. Its reload listener calls loadData.
        // Refresh and load-more failures keep the list and just show a toast.
        if (code == 0) {
            if (event.isSuccess())
                mCommonView.showServiceError(event.getErrorMessage());
            else
            mCommonView.showNetError(event.getErrorMessage());
        } else if (code == 1) {
            ToastUtil.showToast(getActivity(), event.getErrorMessage());
        } else if (code == 2) {
            ToastUtil.showToast(getActivity(), event.getErrorMessage());
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        int state = event.getType();
        boolean visible = event.isSticky();
        // Type 0 is the first load shown in CommonView. Type 1 only needs the swipe spinner
        // stopped when it ends. Type 2 toggles the adapter's footer spinner.
        if (state == 0) {
            if (visible) {
                mCommonView.showLoading();
            }
            requesting = visible;
        } else if (state == 1) {
            if (!visible) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            requesting = visible;
        } else if (state == 2) {
            if (visible) {
                adapter.showLoading();
            } else {
                adapter.hideLoading();
            }
            requesting = visible;
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        int code = event.getCode();
        // Codes 0 and 1 both replace the feed, but only 0 switches CommonView to the list; code 2
        // appends more moments.
        if (code == 0) {
            SocialDiscussResponse response = (SocialDiscussResponse) event.getPayload();
            adapter.setDiscussResponse(response);
            mCommonView.showContent();
        } else if (code == 1) {
            SocialDiscussResponse response = (SocialDiscussResponse) event.getPayload();
            adapter.setDiscussResponse(response);
        } else if (code == 2) {
            ArticlesInfoResponse response = (ArticlesInfoResponse) event.getPayload();
            adapter.appendMoments(response);
        }
    }

    @Override
    protected void loadData() {
        if (getViewModel() != null) {
            getViewModel().initDiscuss();
        }
    }

    private void initListeners() {
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                loadData();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during another load, or without network, is cancelled at once by stopping
                // the spinner, because no refresh is started to stop it later.
                if (requesting) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtil.showToastResource(getActivity(), R.string.net_error_msg);
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                getViewModel().refreshDiscuss();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A finishing activity, no network, or no last moment id (nothing loaded yet to
                // page from) skips the load-more check.
                if (getActivity().isFinishing()) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    return;
                }
                if (adapter.getLastMomentId() == null) {
                    return;
                }
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Loads more only when the last row is visible and no refresh, request or end of
                // data is pending; with 20 items, findLastVisibleItemPosition must return 19. The
                // last moment id is the cursor for the next page.
                if (!adapter.isNoMoreData() && !mSwipeRefreshLayout.isRefreshing() && !requesting && (lastVisibleItem + 1) == adapter.getItemCount()) {
                    requesting = true;
                    getViewModel().searchDiscuss(adapter.getLastMomentId());
                }
            }
        });
    }

    @Override
    protected String getPageName() {
        return "首页讨论页";
    }
}

/*
 * Shows the user's favorited articles in a vertical list, with a full-page first load,
 * pull-to-refresh and paging when the list is scrolled to its end, all driven through
 * MomentListPresenter. Requests go out through getViewModel(). Results come back through three
 * base-class callbacks: onStateEvent toggles spinners and the shared isLoading flag,
 * onMessageEvent fills, extends or trims the adapter, and onErrorEvent shows error views and a
 * toast. Removing a favorite takes two steps: the dialog's confirm click records deletePosition,
 * and the later message with code 10 removes that row.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.FavoriteArticleAdapter;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.data.response.FavoriteArticleInfo;
import com.lormevio.sports.fitness.presenter.MomentListPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import java.util.List;

public class FavoriteArticleFragment extends BaseFragment<MomentListPresenter> {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.mCommonView)
    CommonView mCommonView;

    private FavoriteArticleAdapter articleAdapter;

    /**
     * True while a first-page, refresh or load-more request is running; the scroll listener sets
     * it directly, and state events 3, 4 and 5 overwrite it with their value.
     */
    private boolean isLoading = false;

    // adapter position removed once the unlike request succeeds
    private int deletePosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorite_answer_main_layout;
    }

    @Override
    protected void initViews(View view) {
        initRecyclerView();
        initListeners();
    }

    private void initRecyclerView() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_color_black);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        articleAdapter = new FavoriteArticleAdapter(getActivity());
        // The adapter reports the tapped row and its position; confirming the dialog sends the
        // removal with type 1, and the question list uses 2.
        articleAdapter.setOnItemActionListener(new FavoriteArticleAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(final FavoriteArticleInfo info, final int position) {
                DialogUtils.showSimpleDialog(getActivity(), "收藏的内容已被删除!", "确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        getViewModel().removeFavorite(info.getArticleId(), 1);
                        // Set after the remove call; harmless only because the reply event is
                        // handled later on the UI thread, not inside this call.
                        deletePosition = position;
                    }
                });
            }
        });
        mRecyclerView.setAdapter(articleAdapter);
    }


    @Override
    protected void onErrorEvent(ApiResult error) {
        // Only code 3, the number the state handler uses for the full-page load, swaps the page
        // for an error view, and the success flag picks the server-error view over the
        // network-error one; errors with any code still show a toast.
        if (error.getCode() == 3) {
            if (error.isSuccess()) {
                mCommonView.showServerError(error.getErrorMessage());
            } else {
                mCommonView.showNetError(error.getErrorMessage());
            }
        }
        ToastUtil.showToast(getActivity(), error.getErrorMessage());
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        // The type says which load the event concerns, and isSticky() is read as its on/off value:
        // true shows an indicator, false clears it.
        int stateCode = event.getType();
        boolean value = event.isSticky();
        // Type 3 is the full-page load; only its start is drawn here, because the content view
        // replaces the loading view once code 3 arrives in onMessageEvent.
        if (stateCode == 3) {
            if (value) {
                mCommonView.showLoading();
            }
            isLoading = value;
        } else if (stateCode == 4) {
            if (!value) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            isLoading = value;
        } else if (stateCode == 5) {
            if (value) {
                articleAdapter.showLoadingFooter();
            } else {
                articleAdapter.hideLoadingFooter();
            }
            isLoading = value;
        } else if (stateCode == 10) {
            showProgressDelayed(value);
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        // Message codes mirror the state types: 3 (first page) and 4 (refresh) replace the whole
        // list, 5 appends a page, and 10 confirms a removal; the casts are unchecked.
        int code = event.getCode();
        if (code == 3) {
            List<FavoriteArticleInfo> list = (List<FavoriteArticleInfo>) event.getPayload();
            articleAdapter.setData(list);
            // Only the first-page result leaves the loading or error view; a refresh or appended
            // page arrives while content is already showing.
            mCommonView.showContent();
        } else if (code == 4) {
            List<FavoriteArticleInfo> list = (List<FavoriteArticleInfo>) event.getPayload();
            articleAdapter.setData(list);
        } else if (code == 5) {
            List<FavoriteArticleInfo> list = (List<FavoriteArticleInfo>) event.getPayload();
            articleAdapter.appendData(list);
        } else if (code == 10) {
            // deletePosition is not reset here, so it keeps the last confirmed position.
            articleAdapter.removeItem(deletePosition);
        }
    }

    @Override
    protected void loadData() {
        // The presenter can be missing when loadData runs, so the call is guarded; the reload
        // listener also comes through here.
        if (getViewModel() != null) {
            getViewModel().loadFirstArticles();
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
                // Any running load cancels the pull at once, so a refresh never overlaps a
                // first-page or load-more request.
                if (isLoading) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // With no network no request is sent, so no state event would stop the spinner; it
                // is stopped here.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtil.showToastResource(getActivity(), R.string.net_error_msg);
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                getViewModel().refreshArticles();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // These checks run again on every scroll-state change, such as drag, settle and
                // idle.
                if (getActivity().isFinishing()) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    return;
                }
                // A null last-item id means there is no row to page after.
                if (articleAdapter.getLastItemId() == null) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int position = layoutManager.findLastVisibleItemPosition();
                // A page is asked for only when the last visible row is the adapter's last item:
                // with 20 items, a last visible position of 19 gives 19 + 1 == 20. isLoading is
                // set right away so further scroll events cannot send a second request before the
                // state event arrives.
                if (!articleAdapter.isLoadFinished() && !mSwipeRefreshLayout.isRefreshing() && !isLoading && position + 1 == articleAdapter.getItemCount()) {
                    isLoading = true;
                    getViewModel().loadMoreArticles(articleAdapter.getLastItemId());
                }
            }
        });
    }

    @Override
    protected String getPageName() {
        return "收藏-文章";
    }
}

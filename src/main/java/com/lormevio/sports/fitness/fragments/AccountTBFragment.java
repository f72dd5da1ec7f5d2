/*
 * Shows a second wallet log list in the same pattern: a first load through refreshList, swipe
 * refresh through reload, and further pages through loadMoreList when the list is scrolled. The
 * view model answers through three callbacks keyed by an integer code. Code 0 picks the full-page
 * CommonView state and replaces the items, code 1 replaces the items and ends the swipe spinner,
 * and code 2 appends items and shows or hides a loading footer. The loadingMore flag ties the
 * scroll listener to onStateEvent so page requests do not pile up.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.WalletLogAdapter2;
import com.lormevio.sports.fitness.presenter.PagedListPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import java.util.List;

public class AccountTBFragment extends BaseFragment<PagedListPresenter> {
    @BindView(R.id.recycler_view)
    RecyclerView rvContent;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.commonview)
    CommonView mCommonView;
    private WalletLogAdapter2 adapter;
    /**
     * Set to true by the scroll listener on each page request, then overwritten with the sticky
     * flag of every state event. While it is true, scrolling sends no further request.
     */
    private boolean loadingMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_tb;
    }

    @Override
    protected void initViews(View root) {
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new WalletLogAdapter2(getContext());
        rvContent.setAdapter(adapter);
        // Must run after the adapter is created, because the scroll listener reads adapter state
        // on each callback.
        setupListeners();
    }

    @Override
    protected void loadData() {
        // Used both for the first load and for the CommonView reload button.
        getViewModel().refreshList();
    }

    private void setupListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The swipe gesture goes through reload instead of refreshList.
                getViewModel().reload();
            }
        });
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                loadData();
            }
        });

        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll callbacks arriving without a context or activity, during activity finish,
                // or while offline are ignored.
                if(getContext() == null || getActivity() == null){
                    return;
                }
                if (getActivity().isFinishing()) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    return;
                }
                // This cast depends on the LinearLayoutManager set in initViews.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // No page is requested once the adapter reports the end, while a swipe refresh
                // runs, or while an earlier page request is pending.
                if (!adapter.isEndReached() && !mSwipeRefreshLayout.isRefreshing() && !loadingMore) {
                    if (lastVisibleItem - 2 <= adapter.getItemCount()) {
                        loadingMore = true;
                        // The adapter's last id serves as the cursor for loadMoreList.
                        getViewModel().loadMoreList(adapter.getLastId());
                    }
                }
            }
        });
    }
    @Override
    protected void onMessageEvent(LessonEvent event) {
        int code = event.getCode();
        if (code == 0) {
            List data = (List) event.getPayload();

            // A null or empty first-load payload shows the empty view. The payload is still passed
            // to replaceItems afterwards.
            if(data == null || data.size() == 0){
                mCommonView.showEmpty();
            }else{
                mCommonView.showContent();
            }
            adapter.replaceItems(data);

        } else if (code == 2) {
            List data = (List) event.getPayload();

            // Code 2 results add to the existing items rather than replacing them.
            adapter.appendItems(data);
        } else if (code == 1) {
            List data = (List) event.getPayload();

            adapter.replaceItems(data);
        }
    }
    @Override
    protected void onStateEvent(StatusEvent event) {
        int code = event.getType();
        boolean sticky = event.isSticky();
        loadingMore = event.isSticky();
        if (code == 0) {
            // While a code 0 or code 2 request is running, swipe refresh is disabled, and it is
            // re-enabled when the request ends.
            mSwipeRefreshLayout.setEnabled(!sticky);
            if (sticky) {
                mCommonView.showLoading();
            }
        } else if (code == 2) {
            mSwipeRefreshLayout.setEnabled(!sticky);
            if(sticky){
                // The footer appears at the start of a code 2 request and is removed at its end.
                adapter.addLoadingFooter();
            }else{
                adapter.removeLoadingFooter();
            }
        } else if (code == 1) {
            // A code 1 request ends the swipe spinner only when it finishes; its start changes
            // nothing.
            if (!sticky) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        int code = result.getCode();
        // Code 0 errors replace the page with an error view: showError if the result reports
        // success, otherwise showNetError. Code 1 and code 2 errors only show a toast.
        if (code == 0) {
            if (result.isSuccess()) {
                mCommonView.showError(result.getErrorMessage());
            } else {
                mCommonView.showNetError(result.getErrorMessage());
            }
        } else if (code == 1 || code == 2) {
            ToastUtil.showToast(getContext(), result.getErrorMessage());
        }
    }

    @Override
    protected String getPageName() {
        return "账户Tb页";
    }
}

/*
 * Shows a wallet log list. The first page comes from the view model, a swipe refreshes the list,
 * and scrolling asks for further pages. The view model answers through three callbacks keyed by an
 * integer code: onStateEvent switches loading indicators, onMessageEvent passes list data to the
 * adapter, and onErrorEvent shows failures. Code 0 drives the full-page CommonView, code 1 the
 * swipe refresh, and code 2 the list footer and appended items. The loadingMore flag is shared
 * between the scroll listener and onStateEvent, so only one next-page request is pending at a
 * time.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.WalletLogAdapter;
import com.lormevio.sports.fitness.presenter.RechargeViewModel;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import java.util.List;

public class AccountMoneyFragment extends BaseFragment<RechargeViewModel> {
    @BindView(R.id.recycler_view)
    RecyclerView rvContent;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.commonview)
    CommonView mCommonView;

    private WalletLogAdapter adapter;
    /**
     * The scroll listener sets this to true when it sends a next-page request, and each state
     * event then overwrites it with its sticky flag. While it is true, no further next-page
     * request is sent.
     */
    private boolean loadingMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_money;
    }

    @Override
    protected void initViews(View root) {
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new WalletLogAdapter(getContext());
        rvContent.setAdapter(adapter);
        // Listeners are attached only after the adapter exists, because the scroll listener reads
        // the adapter on every callback.
        setupListeners();
    }

    @Override
    protected void loadData() {
        // Runs for the first load and for the CommonView reload button. The swipe gesture calls
        // refreshRecharge instead.
        getViewModel().resetRecharge();
    }

    private void setupListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getViewModel().refreshRecharge();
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
                // Scroll callbacks can still arrive after the fragment has lost its context or
                // activity, so they return early then. They also return early while the activity
                // is finishing or the network is down.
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
                // A next page is requested only if the adapter has not reported the end, no swipe
                // refresh is running and no earlier page request is pending.
                if (!adapter.isNoMore() && !mSwipeRefreshLayout.isRefreshing() && !loadingMore) {
                    if (lastVisibleItem - 2 <= adapter.getItemCount()) {
                        loadingMore = true;
                        // The adapter's last id serves as the cursor for the next page.
                        getViewModel().loadNextPage(adapter.getLastId());
                    }
                }
            }
        });
    }
    @Override
    protected void onMessageEvent(LessonEvent event) {
        int code = event.getCode();
        // Code 0 also picks the CommonView state: a null or empty payload shows the empty view,
        // and anything else shows the content.
        if (code == 0) {
            List data = (List) event.getPayload();
            if(data == null || data.size() == 0){
                mCommonView.showEmpty();
            }else{
                mCommonView.showContent();
            }
            adapter.refresh(data);

        } else if (code == 2) {
            List data = (List) event.getPayload();

            // Code 2 adds the payload after the current items instead of replacing them.
            adapter.appendItems(data);
        } else if (code == 1) {
            List data = (List) event.getPayload();

            adapter.refresh(data);
        }
    }
    @Override
    protected void onStateEvent(StatusEvent event) {
        int code = event.getType();
        boolean sticky = event.isSticky();
        loadingMore = sticky;
        if (code == 0) {
            // While a code 0 or code 2 request is in flight, the swipe gesture is disabled so a
            // refresh cannot overlap it.
            mSwipeRefreshLayout.setEnabled(!sticky);
            if (sticky) {
                mCommonView.showLoading();
            }
        } else if (code == 2) {
            mSwipeRefreshLayout.setEnabled(!sticky);
            if(sticky){
                adapter.showLoading();
            }else{
                adapter.hideLoading();
            }
        } else if (code == 1) {
            // For code 1, only the end of the request (sticky false) matters: it stops the swipe
            // spinner.
            if (sticky == false) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        int code = result.getCode();
        // Code 0 errors replace the page: showError if the result reports success, otherwise
        // showNetError. Code 1 and code 2 errors only show a toast, so the list already loaded
        // stays visible.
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
        return "账户现金页";
    }
}

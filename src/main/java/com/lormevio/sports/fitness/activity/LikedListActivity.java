/*
 * Lists the users who liked one moment through SearchPresenter, with the moment id set as the
 * presenter's keyword. afterCreate starts the first load. Swiping refreshes, reaching the end
 * loads the next page keyed by the last user's id, and the error view's reload repeats the first
 * load. Results come back as events tagged LOAD_FIRST, LOAD_REFRESH or LOAD_MORE. Each handler
 * routes them to the full-screen CommonView, the swipe spinner or the adapter's footer.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.LikedUserAdapter;
import com.lormevio.sports.fitness.adapter.base.EmptyLoadMoreListener;
import com.lormevio.sports.fitness.adapter.base.LoadState;
import com.lormevio.sports.fitness.data.constant.PageNames;
import com.lormevio.sports.fitness.presenter.SearchPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import java.util.List;

/**
 * 点赞列表: the users who liked a moment, 20 a page, paged by the last user shown.
 */
public class LikedListActivity extends IBaseActivity<SearchPresenter> {
    private static final String EXTRA_MOMENT_ID = "momentId";

    @BindView(R.id.commonview)
    CommonView commonview;
    @BindView(R.id.liked_recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.liked_swiperefresh)
    SwipeRefreshLayout mSwipeRefresh;

    private String momentId;
    private LikedUserAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_liked_list_layout;
    }

    @Override
    protected String getPageName() {
        return PageNames.likeList;
    }

    @Override
    protected String getTitleText() {
        return "点赞";
    }

    @Override
    protected void handleIntent(Intent intent) {
        momentId = intent.getStringExtra(EXTRA_MOMENT_ID);
    }

    @Override
    protected void initView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LikedUserAdapter(this, true);
        adapter.setLoadMoreEnabled(true)
                .setShowEmptyView(true)
                .setShowNoMoreView(true)
                .setPageSize(20)
                .setLoadMoreListener(new EmptyLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // The id of the last user shown is the cursor for the next page. With no
                        // items there is no cursor, so no request is made.
                        String lastId = adapter.getLastItemId();
                        if (lastId != null) {
                            getViewModel().loadMorePage(lastId);
                        }
                    }
                });
        mRecyclerview.setAdapter(adapter);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getViewModel().reload();
            }
        });
        commonview.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                // Reload reruns afterCreate, so it uses the same keyword and first-page load as at
                // start.
                afterCreate();
            }
        });
    }

    @Override
    protected void afterCreate() {
        // The view model can be null here, and a missing moment id leaves nothing to load; either
        // case leaves the screen as it is.
        if (getViewModel() != null && momentId != null) {
            getViewModel().setKeyword(momentId);
            getViewModel().loadFirstPage();
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        // The payload is a raw list of users for every code. A first load also swaps the loading
        // view for the list, a refresh replaces the data, and a later page is appended.
        List users = (List) event.getPayload();
        if (event.getCode() == SearchPresenter.LOAD_FIRST) {
            commonview.showContent();
            adapter.setData(users);
        } else if (event.getCode() == SearchPresenter.LOAD_REFRESH) {
            adapter.setData(users);
        } else if (event.getCode() == SearchPresenter.LOAD_MORE) {
            adapter.addData(users);
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        // Sticky states show the first-load loading view. A non-sticky refresh state stops the
        // swipe spinner.
        if (event.getType() == SearchPresenter.LOAD_FIRST) {
            if (event.isSticky()) {
                commonview.showLoading();
            }
        } else if (event.getType() == SearchPresenter.LOAD_REFRESH) {
            if (!event.isSticky()) {
                mSwipeRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // A failed first load replaces the list with an error page whose reload retries. isSuccess
        // picks the service-error page or the network-error page.
        if (result.getCode() == SearchPresenter.LOAD_FIRST) {
            if (result.isSuccess()) {
                commonview.showServiceError(result.getErrorMessage());
            } else {
                commonview.showNetError(result.getErrorMessage());
            }
        } else if (result.getCode() == SearchPresenter.LOAD_MORE) {
            // A failed later page keeps the list and marks the footer, using the same isSuccess
            // choice as the first page. Any other failure, such as a refresh, only shows a toast.
            adapter.setLoadState(result.isSuccess() ? LoadState.ServiceError : LoadState.NetError);
        } else {
            ToastUtil.showToast(this, result.getErrorMessage());
        }
    }

    public static void startLikedList(Context context, String momentId) {
        Intent intent = new Intent(context, LikedListActivity.class);
        intent.putExtra(EXTRA_MOMENT_ID, momentId);
        context.startActivity(intent);
    }
}

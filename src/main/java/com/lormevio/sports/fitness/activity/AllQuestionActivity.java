/*
 * Shows a pull-to-refresh, endlessly scrolling list of questions, driven by events from its
 * presenter rather than by return values. Setup binds the list, adapter and listeners, then
 * afterCreate asks the presenter to refresh. Message events with code 0, 1 or 2 replace or append
 * the adapter data. Status events toggle the loading view, refresh spinner or footer and record in
 * the shared loading flag whether a request is in flight, which the refresh and scroll listeners
 * both check before starting another request. Error events show an empty or error state for code
 * 0, and every error event shows a toast with its message.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.QuestionListAdapter;
import com.lormevio.sports.fitness.presenter.QuestionPresenter2;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import java.util.List;

public class AllQuestionActivity extends IBaseActivity<QuestionPresenter2> {

    @BindView(R.id.mSwipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mRecyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.mCommonView) CommonView mCommonView;
    @BindView(R.id.moreImageView) ImageView moreImageView;

    private QuestionListAdapter adapter;
    /**
     * Set to true when a page request starts and overwritten by each status event's sticky value;
     * it keeps refresh and load-more requests from overlapping.
     */
    private boolean loading = false;//是否正在加载数据

    @Override protected void initView() {
        setupViews();
        initListeners();
    }

    private void setupViews() {
        moreImageView.setImageResource(R.drawable.find_search_icon);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_color_black);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // 创建Adapter
        adapter = new QuestionListAdapter(this);

        mRecyclerView.setAdapter(adapter);
    }

    /**
     * The reload listener also calls this, so retrying from the error view repeats the first
     * refresh; nothing happens if no presenter is attached.
     */
    @Override protected void afterCreate() {
        if (getViewModel() != null) {
            getViewModel().refresh();
        }
    }

    /**
     * Code 0 is the first load: its data replaces the list and the content view replaces the
     * loading, empty or error state. Code 1 replaces the data after pull-to-refresh without
     * touching the common view, and code 2 appends the next page. The payload is cast to a raw
     * List, so its element type is whatever the presenter sent.
     */
    @Override protected void onMessageEvent(LessonEvent event) {
        int code = event.getCode();
        if (code == 0) {
            List payload = (List) event.getPayload();
            adapter.setQuestions(payload);
            mCommonView.showContent();
        } else if (code == 1) {
            List payload = (List) event.getPayload();
            adapter.setQuestions(payload);
        } else if (code == 2) {
            List payload = (List) event.getPayload();
            adapter.appendQuestions(payload);
        }
    }

    /**
     * Sticky true means a request of that type is starting and false means it has finished. Type 0
     * shows the full-screen loading view at the start, type 1 stops the refresh spinner at the
     * end, and type 2 shows or hides the list footer. Each branch copies sticky into loading;
     * other types leave it unchanged.
     */
    @Override protected void onStateEvent(StatusEvent event) {
        int type = event.getType();
        boolean sticky = event.isSticky();
        if (type == 0) {
            if (sticky) mCommonView.showLoading();
            loading = sticky;
        } else if (type == 1) {
            if (!sticky) mSwipeRefreshLayout.setRefreshing(false);
            loading = sticky;
        } else if (type == 2) {
            if (sticky) adapter.showFooter();
            else adapter.hideFooter();
            loading = sticky;
        }
    }

    /**
     * Only code 0 changes the common view: a successful result shows its message as the empty
     * state, and any other result shows it as the error state.
     */
    @Override protected void onErrorEvent(ApiResult event) {
        if (event.getCode() == 0) {
            if (event.isSuccess()) mCommonView.showEmpty((CharSequence) event.getErrorMessage());
            else mCommonView.showError((CharSequence) event.getErrorMessage());
        }
        ToastUtil.showToast(this, event.getErrorMessage());
    }

    private void initListeners() {
        moreImageView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                SearchActivity.start(AllQuestionActivity.this);
            }
        });
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override public void onReload() {
                afterCreate();
            }
        });

        // A refresh is refused, and the spinner is stopped at once, while another request is
        // loading or when no network is available. Otherwise the presenter reloads, and a later
        // type-1 status event stops the spinner.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                if (loading) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }

                if (!NetworkUtils.isNetworkAvailable(AllQuestionActivity.this)) {
                    ToastUtil.showToastResource(AllQuestionActivity.this,
                            R.string.net_error_msg);
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }

                getViewModel().reload();
            }
        });

        // The check runs only when the scroll state changes, not on every scrolled pixel.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isFinishing()) return;
                if (!NetworkUtils.isNetworkAvailable(AllQuestionActivity.this)) return;
                // The last question id is the paging cursor; null means nothing has been loaded
                // yet.
                if (adapter.getLastQuestionId() == null) return;// 还没有数据，则返回

                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                // The next page loads only when the last item is visible, the adapter has not
                // reached the end, and no refresh or load is running. For example, with 20 items
                // the last visible position 19 gives 19 + 1 == 20.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // 请求更多数据
                if (!adapter.isReachedEnd()
                        && !mSwipeRefreshLayout.isRefreshing()
                        && !loading
                        && (lastVisibleItemPosition + 1 == adapter.getItemCount())) {
                    // The flag is set before the call so later scroll events are ignored until a
                    // type-2 status event resets it.
                    loading = true;
                    getViewModel().search(adapter.getLastQuestionId());
                }
            }
        });
    }

    @Override protected boolean isFitsSystemWindows() {
        return false;
    }

    @Override protected String getPageName() {
        return "全部回答页";
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_all_question_main_layout;
    }

    @Override protected String getTitleText() {
        return "全部话题";
    }

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AllQuestionActivity.class);
        context.startActivity(intent);
    }
}

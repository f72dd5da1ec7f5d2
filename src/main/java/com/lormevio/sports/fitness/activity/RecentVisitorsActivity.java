/*
 * Recent visitors page: shows today's and total visit counts, a paged visitor list that is masked
 * for non-VIP users, and a bottom bar that opens the VIP page. Presenter results arrive in
 * onMessageEvent by code: 0 is the first load and also shows content, 1 is a refresh, 2 is a
 * further page that is appended. Swipe-to-refresh calls refreshVisitors, while the CommonView
 * retry goes through loadData to loadVisitors. A VIP-purchase event only sets a flag, and onResume
 * turns that flag into a refresh.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.VisitorAdapter;
import com.lormevio.sports.fitness.data.eventData.IntPair;
import com.lormevio.sports.fitness.data.response.VisitDetail;
import com.lormevio.sports.fitness.presenter.RankPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.loopeer.shadow.ShadowView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.pelrorex.tryfits.common.utils.UserPrefs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecentVisitorsActivity extends IBaseActivity<RankPresenter> {

    @BindView(R.id.tv_today_visitor)
    TextView tvTodayVisitor;
    @BindView(R.id.tv_total_visitor)
    TextView tvTotalVisitor;
    @BindView(R.id.visitor_container)
    ShadowView visitorContainer;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.commonView)
    CommonView commonView;
    @BindView(R.id.bottom_container)
    FrameLayout bottomContainer;

    private VisitorAdapter visitorAdapter;
    /**
     * Last full result; page events (code 2) write their page number into it, so a code 0 or 1
     * event must have stored it first.
     */
    private VisitDetail visitDetail;

    /**
     * Set by the purchase event and read in onResume; nothing shown resets it, so once set every
     * later onResume refreshes.
     */
    private boolean vipPurchased = false;
    private boolean isVip = false;

    @Override
    protected String getPageName() {
        return "访问记录页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recent_visitors_layout;
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "最近访问";
    }

    @Override
    protected void initView() {
        // Read here so the first list is masked correctly before any data arrives;
        // updateVisitorInfo reads it again.
        isVip = UserPrefs.isAppVip(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().refreshVisitors();
            }
        });
        commonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                // The retry repeats the first-load request, so its result comes back as code 0 and
                // switches the page back to content.
                loadData();
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        visitorAdapter = new VisitorAdapter(getContext(), false);
        // With load-more enabled, further pages arrive as code 2 events and are appended.
        visitorAdapter.setLoadMoreEnabled(true);
        visitorAdapter.setShowMask(!isVip);
        recyclerview.setAdapter(visitorAdapter);
        bottomContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipAppActivity.start(getContext());
            }
        });

    }

    @Override
    protected void loadData() {
        RankPresenter presenter = getPresenter();
        // Does nothing when no presenter is available, so the retry button cannot fail on a
        // missing presenter.
        if (presenter != null) {
            presenter.loadVisitors();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBuyVip(IntPair vipPurchased) {
        // Null events and other first values are ignored; the refresh waits for onResume.
        if (vipPurchased != null && vipPurchased.getFirst() == 1) {
            this.vipPurchased = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The purchase flag turns each resume into a refresh, which reaches updateVisitorInfo and
        // lifts the mask.
        if (vipPurchased && getPresenter() != null)
            getPresenter().refreshVisitors();
    }

    @Override
    protected void onMessageEvent(LessonEvent lessonEvent) {
        super.onMessageEvent(lessonEvent);
        switch (lessonEvent.getCode()) {
            case 0:
                commonView.showContent();
                visitDetail = (VisitDetail) lessonEvent.getPayload();
                updateVisitorInfo(visitDetail);
                break;
            case 1:
                visitDetail = (VisitDetail) lessonEvent.getPayload();
                updateVisitorInfo(visitDetail);
                break;
            case 2:
                VisitDetail tmp = (VisitDetail) lessonEvent.getPayload();
                // Only the page number is copied into the stored result; the counts stay as they
                // were and the new visitors are appended to the adapter.
                visitDetail.setCurrentPage(tmp.getCurrentPage());
                visitorAdapter.addData(tmp.getVisiterList());
                break;
        }
    }

    @Override
    protected void onStateEvent(StatusEvent statusEvent) {
        super.onStateEvent(statusEvent);
        int eType = statusEvent.getType();
        boolean stopShow = statusEvent.isSticky();
        switch (eType) {
            case 0:
                // While a sticky full-page load runs, pull-to-refresh is disabled so the two
                // loading indicators cannot overlap.
                swipeRefreshLayout.setEnabled(!stopShow);
                if (stopShow) {
                    commonView.showLoading();
                }
                break;
            case 1:
                // Type 1 stops the pull-to-refresh spinner only for non-sticky events.
                if (!stopShow)
                    swipeRefreshLayout.setRefreshing(false);
                break;
            case 2:
                swipeRefreshLayout.setEnabled(!stopShow);
                break;
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        super.onErrorEvent(result);
        int requestType = result.getCode();
        switch (requestType) {
            case 0:
                // For request 0, a success-flagged result shows a plain message in place of the
                // list; failures pick a view by cause.
                if (result.isSuccess()) {
                    commonView.showMessage(result.getErrorMessage());
                } else {
                    // A network failure shows the network error view; any other failure shows
                    // the error view.
                    if (result.isNetworkFailure())
                        commonView.showNetError(result.getErrorMessage());
                    else {
                        commonView.showError(result.getErrorMessage());
                    }
                }
                break;
            case 1:
                // Failures of requests 1 and 2 only toast and keep the current list.
                ToastUtil.showToast(getContext(), result.getErrorMessage());
                break;
            case 2:
                ToastUtil.showToast(getContext(), result.getErrorMessage());
                break;
            default:
                break;
        }
    }

    private void updateVisitorInfo(VisitDetail extra) {
        if (extra == null) {
            return;
        }
        // A null count is shown as 0 instead of the text "null".
        if (extra.getTodayCount() != null) {
            tvTodayVisitor.setText("今日访问：" + extra.getTodayCount());
        } else {
            tvTodayVisitor.setText("今日访问：0");
        }
        if (extra.getTotalCount() != null) {
            tvTotalVisitor.setText("累计访问：" + extra.getTotalCount());
        } else {
            tvTotalVisitor.setText("累计访问：0");
        }

        // VIP status is read again on each update so a purchase made since initView changes the
        // mask on the next load.
        isVip = UserPrefs.isAppVip(this);
        visitorAdapter.setShowMask(!isVip);
        visitorAdapter.setData(extra.getVisiterList());

        // The bottom bar follows the response's own VIP flag, while the mask above follows the
        // stored preference.
        if (extra.isAppVip()) {
            bottomContainer.setVisibility(View.GONE);
        } else {
            bottomContainer.setVisibility(View.VISIBLE);
        }
    }

    public static void start(Context context) {
        Intent i = new Intent(context, RecentVisitorsActivity.class);
        context.startActivity(i);
    }
}

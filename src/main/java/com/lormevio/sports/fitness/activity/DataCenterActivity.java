/*
 * Shows training records from DataCenterBean data in a RecyclerView, with pull-to-refresh, paging
 * and a CommonView for the loading, empty and error pages. On creation the TrainPresenter view
 * model's loadAll is called. Results come back through three callbacks: onMessageEvent for data,
 * onStateEvent for progress and onErrorEvent for failures. Each callback branches on an integer
 * code. The adapter is shared by the event handlers and the listeners: it receives replaced or
 * appended data and provides the last record id used to request the next page.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.DataCenterAdapter;
import com.lormevio.sports.fitness.adapter.base.EmptyLoadMoreListener;
import com.lormevio.sports.fitness.adapter.base.LoadState;
import com.lormevio.sports.fitness.data.response.DataCenterBean;
import com.lormevio.sports.fitness.presenter.TrainPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.pelrorex.tryfits.common.widget.DividerItemDecoration;

public class DataCenterActivity extends IBaseActivity<TrainPresenter> {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.commonView)
    CommonView commonView;
    /**
     * Created in setupViews and used by all three event handlers; setData replaces the list,
     * appendData extends it, and getLastRecordId drives paging.
     */
    private DataCenterAdapter adapter;

    @Override
    protected void initView() {
        // setupViews must run first because bindListeners calls adapter.setLoadMoreListener, and
        // before setupViews the adapter field is still null.
        setupViews();
        bindListeners();
    }

    private void setupViews() {
        adapter = new DataCenterAdapter(this);
        LinearLayoutManager llManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llManager);
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_color_black);
        // Light-grey divider whose thickness is half a dp, converted to pixels for the current
        // screen.
        DividerItemDecoration divider = new DividerItemDecoration(Color.parseColor("#eeeeee"), AppUtils.dpToPx(this, 0.5f));
        divider.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.addItemDecoration(divider);
    }


    @Override
    protected void afterCreate() {
        // With no view model nothing is requested, and the page keeps whatever CommonView state it
        // already shows.
        if(getViewModel()!=null)
        getViewModel().loadAll();
    }

    // Event codes: 0 = initial load, 1 = refresh, 2 = load more
    @Override
    protected void onMessageEvent(LessonEvent messageEvent) {
        int code = messageEvent.getCode();
        if (code == 0) {
            // Only the initial load tells a null payload apart: null switches the page to its
            // empty state instead of passing it to the adapter.
            DataCenterBean infoBean = (DataCenterBean) messageEvent.getPayload();
            if (infoBean != null) {
                commonView.showContent();
                adapter.setData(infoBean);
            }else{
                commonView.showEmpty();
            }
        } else if (1 == code) {
            DataCenterBean infoBean = (DataCenterBean) messageEvent.getPayload();
            // Unlike code 0, the refresh payload goes to setData without a null check.
            adapter.setData(infoBean);
        } else if (2 == code) {
            adapter.appendData((DataCenterBean) messageEvent.getPayload());
        }
    }

    @Override
    protected void onStateEvent(StatusEvent stateEvent) {
        // Type 0 shows the full-page loader only when sticky; type 1 stops the swipe spinner only
        // when not sticky; any other type is ignored.
        int type = stateEvent.getType();
        boolean sticky = stateEvent.isSticky();
        if (type == 0) {
            if (sticky)
                commonView.showLoading();
        } else if (1 == type) {
            if (!sticky) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    protected void onErrorEvent(ApiResult errorEvent) {
        // Code 0 replaces the whole page with an error view: isSuccess true selects the general
        // error view, false the network error view, and both also raise a toast.
        int code = errorEvent.getCode();
        if (code == 0) {
            if (errorEvent.isSuccess()) {
                commonView.showError(errorEvent.getErrorMessage());
            } else {
                commonView.showNetworkError(errorEvent.getErrorMessage());
            }
            ToastUtil.showToast(getApplicationContext(),errorEvent.getErrorMessage());
        } else if (1 == code) {
            // A failed refresh keeps the current list and only shows a toast.
            ToastUtil.showToast(this, errorEvent.getErrorMessage());
        } else if (2 == code) {
            ToastUtil.showToast(this, errorEvent.getErrorMessage());
            // A failed page load sets the adapter's load state, ServiceError when isSuccess is
            // true and NetError otherwise, so the list itself shows the failure.
            if (errorEvent.isSuccess()) {
                adapter.setLoadState(LoadState.ServiceError);
            } else {
                adapter.setLoadState(LoadState.NetError);
            }
        }
    }

    private void bindListeners() {
        commonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                // Reload repeats the first load through afterCreate, including its null check on
                // the view model.
                afterCreate();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, no request is made, so no type 1 StatusEvent will arrive to clear the
                // spinner; it is stopped here instead.
                if (!NetworkUtils.isNetworkAvailable(DataCenterActivity.this)) {
                    ToastUtil.showToastResource(DataCenterActivity.this, R.string.net_error_msg);
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    getViewModel().reload();
                }


            }
        });
        adapter.setLoadMoreListener(new EmptyLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A null or empty last record id leaves nothing to page from, so load-more does
                // nothing; TextUtils.isEmpty treats null as empty.
                if(!TextUtils.isEmpty(adapter.getLastRecordId()))
                getViewModel().search(adapter.getLastRecordId());
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DataCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return "数据中心页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_datacenter_main_layout;
    }

    @Override
    protected String getTitleText() {
        return "训练记录";
    }

}

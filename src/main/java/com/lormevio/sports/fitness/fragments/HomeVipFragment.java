/*
 * Shows the VIP home page as a vertical list fed by VipHomePresenter.loadVipHome. The load is
 * started from loadData, from the pull-to-refresh gesture, from the retry of the common view and
 * from an event-bus IntPair whose first value is 1. Results return through onMessageEvent, which
 * hands the data to VipHomeAdapter. onStateEvent and onErrorEvent switch the page between the
 * loading, content, empty and error states and keep isLoading in step.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.VipHomeAdapter;
import com.lormevio.sports.fitness.data.eventData.IntPair;
import com.lormevio.sports.fitness.data.response.VipHomeInfo;
import com.lormevio.sports.fitness.presenter.VipHomePresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusBarFragment;
import com.pelrorex.tryfits.common.base.StatusEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * VIP
 */

public class HomeVipFragment extends StatusBarFragment<VipHomePresenter> {

    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.mCommonView)
    CommonView mCommonView;

    private VipHomeAdapter adapter;

    /**
     * Mirrors the sticky flag of type 0 state events; a refresh gesture while it is true is
     * cancelled.
     */
    private boolean isLoading = false;



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_vip_main_layout;
    }

    @Override
    protected void initViews(View view) {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_color_black);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        ((SimpleItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new VipHomeAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);

        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                getViewModel().loadVipHome();
            }
        });
    }



    @Override
    protected void onMessageEvent(LessonEvent event) {
        // Only code 0 is handled, and its payload is cast to VipHomeInfo; other codes are ignored.
        if (event.getCode() == 0) {
            mCommonView.showContent();
            adapter.setHomeInfo((VipHomeInfo) event.getPayload());
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // Only code 0 changes the page, and no toast is shown for any code.
        if (result.getCode() == 0) {
            if (result.isSuccess()) {
                mCommonView.showEmpty(result.getErrorMessage());
            } else {
                mCommonView.showError(result.getErrorMessage());
            }
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        if (event.getType() == 0) {
            isLoading = event.isSticky();
            // The end of a load stops the spinner, and its start shows the loading view, for
            // pull-to-refresh loads as well.
            if(!isLoading){
                mSwipeRefreshLayout.setRefreshing(false);
            }else {
                mCommonView.showLoading();
            }
        }
    }

    @Override
    protected boolean usesEventBus() {
        // Turns on event-bus registration in the base class, which onRefreshVipData needs in order
        // to receive events.
        return true;
    }

    /**
     * Delivered on the main thread, so the reload it starts begins on the UI thread; a first value
     * other than 1 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshVipData(IntPair intPair){
        if(intPair.getFirst() == 1) {
            getViewModel().loadVipHome();
        }
    }

    @Override
    protected void loadData() {
        getViewModel().loadVipHome();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A gesture during a load ends at once instead of starting a second request.
                if(isLoading){
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }

                getViewModel().loadVipHome();
            }
        });
    }




}

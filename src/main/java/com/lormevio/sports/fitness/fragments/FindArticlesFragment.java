/*
 * Lists the articles for one tag, whose id comes from the arguments set by newInstance, using
 * ArticlePresenter. The full-page load uses CommonView; later loads report their progress in the
 * adapter's load and data states, and pull-to-refresh is locked while most of them run. Every
 * request carries tagId. State, message and error events share the codes 1 to 5 for the same kinds
 * of load, and message codes 2 to 5 are applied only when the response's tag id equals this
 * fragment's.
 */
package com.lormevio.sports.fitness.fragments;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.ArticleListAdapter;
import com.lormevio.sports.fitness.adapter.base.DataState;
import com.lormevio.sports.fitness.adapter.base.EmptyLoadMoreListener;
import com.lormevio.sports.fitness.adapter.base.LoadState;
import com.lormevio.sports.fitness.data.response.ArticlesInfoResponse;
import com.lormevio.sports.fitness.data.response.MomentInfo;
import com.lormevio.sports.fitness.presenter.ArticlePresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.StatusBarFragment;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.pelrorex.tryfits.common.widget.DividerItemDecoration;

import java.util.List;

public class FindArticlesFragment extends StatusBarFragment<ArticlePresenter> {

    /**
     * Argument keys written by newInstance; only TAG_KEY is read back in this class.
     */
    public static final String NAME_KEY = "Article_Name";

    public static final String TAG_KEY = "Article_Tag";


    @BindView(R.id.articles_recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.articles_swiperefresh)
    SwipeRefreshLayout mSwiperefresh;

    @BindView(R.id.commonview)
    CommonView commonview;

    private ArticleListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_articles_layout;
    }

    /**
     * Empty until initView reads the tag argument; sent with every request and compared with each
     * response's tag id.
     */
    private String tagId="";

    @Override
    protected void initViews(View view) {
        initView();
    }

    @Override
    protected void loadData() {
        if(getViewModel()!=null)
            getViewModel().loadFirstPage(tagId);
    }

    private void initView(){
        // The tag is read before the listeners are wired, since refresh and reload both send it.
        if(getArguments()!=null){
            tagId=getArguments().getString(TAG_KEY);
        }
        mSwiperefresh.setColorSchemeResources(R.color.text_color_black);
        mSwiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getViewModel().loadNextPage(tagId);
            }
        });

        commonview.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                loadData();
            }
        });
        // The adapter starts with no rows; they arrive through onMessageEvent.
        setupAdapter(null);
    }

    private void setupAdapter(List<MomentInfo> list) {
        adapter = new ArticleListAdapter(getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());

        mRecyclerView.setLayoutManager(manager);
        // The adapter gets an empty view and load-more support; its listener sends either a reload
        // by tag type or a filtered load continuing after the last item's id.
        adapter.setShowEmptyView(true)
                .setLoadMoreEnabled(true)
                .setLoadMoreListener(new EmptyLoadMoreListener() {
                    @Override
                    public void onReload() {
                        // The adapter shows loading before the request leaves, without waiting for
                        // a state event.
                        adapter.setDataState(DataState.Loading);
                        getViewModel().loadByTagType(tagId, true);
                    }

                    @Override
                    public void onLoadMore() {
                        getViewModel().loadFiltered(tagId, adapter.getLastItemId());
                    }
                });

        Paint p = new Paint();
        adapter.setData(list);
        p.setColor(Color.parseColor("#e1e1e1"));
        // The divider is a half-dp light-grey line converted to pixels for the device.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(p, 1, AppUtils.dpToPx(getActivity(), 0.5f)));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onErrorEvent(ApiResult error) {
        int code=error.getCode();
        // Code 1, the full-page load, chooses server or network error view by the success flag;
        // code 2 only stops the refresh spinner.
        if(code==1){
            if(error.isSuccess()){
                commonview.showServerError(error.getErrorMessage());
            }else{
                commonview.showNetError(error.getErrorMessage());
            }
        }else if(code==2){
            mSwiperefresh.setRefreshing(false);
        }else if(code==3){
            // Code 3 is load-more, whose failure shows as the adapter's load state.
            if(error.isSuccess()){
                adapter.setLoadState(LoadState.ServiceError);
            }else{
                adapter.setLoadState(LoadState.NetError);
            }
        }else if(code==4 || code==5){
            DataState state=error.isSuccess()?DataState.ServiceError:DataState.NetError;
            adapter.setDataState(state);
        }
        ToastUtil.showToast(getActivity(), error.getErrorMessage());
    }

    @Override
    protected void onStateEvent(StatusEvent status) {
        int type=status.getType();
        boolean value=status.isSticky();
        // During the full-page load pull-to-refresh is disabled, so the two cannot run together.
        if(type==1){
            if(value) {
                commonview.showLoading();
                mSwiperefresh.setEnabled(false);
            }else{
                mSwiperefresh.setEnabled(true);
            }
        }else if(type==2){
            if(!value) mSwiperefresh.setRefreshing(false);
        }else if(type==3){
            // nothing to update for this state
        }else if(type==4){
            // Type 4 locks pull-to-refresh and, when starting, empties the list so only the
            // loading state shows.
            mSwiperefresh.setEnabled(!value);
            if(value){
                adapter.clear();
                adapter.setDataState(DataState.Loading);
            }
        }else if(type==5){
            // Type 5 shows loading without clearing the rows and also locks pull-to-refresh while
            // it runs.
            if(value)
                adapter.setDataState(DataState.Loading);
            mSwiperefresh.setEnabled(!value);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onMessageEvent(LessonEvent event) {
        int code=event.getCode();
        if(code==1){
            // Code 1 is applied without the tag check that the later branches use.
            commonview.showContent();
            ArticlesInfoResponse response= (ArticlesInfoResponse) event.getPayload();
            adapter.setData(response.getMoments());
        }else if (code==2 || code==4 || code==5){
            ArticlesInfoResponse response= (ArticlesInfoResponse) event.getPayload();
            // Calling equals on tagId skips a response with a null tag id rather than throwing.
            if(tagId.equals(response.getmTagId())){
                List<MomentInfo> list=response.getMoments();
                adapter.setData(list);
            }
        }else if(code==3){
            ArticlesInfoResponse response= (ArticlesInfoResponse) event.getPayload();
            if(tagId.equals(response.getmTagId())){
                List<MomentInfo> list=response.getMoments();
                // Code 3 appends the next page; codes 2, 4 and 5 replace the list.
                adapter.addData(list);
            }
        }
    }

    /**
     * Both id and name go into the arguments bundle, which Android restores when it recreates the
     * fragment.
     */
    public static FindArticlesFragment newInstance(String id, String name){
        FindArticlesFragment fragment = new FindArticlesFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TAG_KEY, id);
        bundle.putString(NAME_KEY, name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getPageName() {
        return "发现-心得列表页";
    }
}

/*
 * Shows a paged teammate list with pull-to-refresh, backed by FeedPresenter. The first load,
 * pull-to-refresh, reload after an error and load-more all call the presenter's loadList, each
 * with a different init flag and cursor. Results come back through the base fragment's
 * LessonEvent, StatusEvent and ApiResult callbacks. Message codes decide whether the list is
 * replaced or extended. Error codes decide whether the full-page CommonView or only the adapter
 * footer shows a failure, and status types drive the loading view and the refresh spinner.
 */
package com.lormevio.sports.fitness.fragments;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.TeammateAdapter;
import com.lormevio.sports.fitness.adapter.base.EmptyLoadMoreListener;
import com.lormevio.sports.fitness.adapter.base.LoadState;
import com.lormevio.sports.fitness.presenter.FeedPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.pelrorex.tryfits.common.widget.DividerItemDecoration;

import java.util.List;

/**
 * 匹配队友页
 */

public class MatchTeammatesFragment extends BaseFragment<FeedPresenter>{

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.commonview)
    CommonView commonView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Kept in a field so onMessageEvent can detach it and attach it again only when the list has
     * rows.
     */
    private DividerItemDecoration itemDecoration;
    private TeammateAdapter adapter;

    @Override
    protected String getPageName() {
        return "匹配队友页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_match_teammates_layout;
    }

    @Override
    protected void initViews(View rootView) {
        initViews();
    }

    private void initViews(){
        swipeRefresh.setColorSchemeResources(R.color.text_color_black);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        commonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                loadData();
            }
        });

        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new TeammateAdapter(getContext(),true,false);
        // Pages hold 20 rows. Load-more uses the id of the last user shown as its cursor. When the
        // adapter has no last id (null or empty), the callback does nothing, so no page request is
        // sent without a cursor.
        adapter.setPageSize(20).setLoadMoreListener(new EmptyLoadMoreListener() {
            @Override
            public void onLoadMore() {
                String lastUserId = adapter.getLastUserId();
                if(!TextUtils.isEmpty(lastUserId)){
                    loadTeammates(false,lastUserId);
                }
            }
        });

        // Dividers are 0.5dp tall, light grey, and inset 75dp from the left edge.
        itemDecoration = new DividerItemDecoration(Color.parseColor("#eeeeee"), AppUtils.dpToPx(getContext(),0.5f));
        itemDecoration.setMarginLeft(AppUtils.dpToPx(getContext(),75.0f)).apply();
        recyclerview.addItemDecoration(itemDecoration);

        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // The first load passes init=true and a null cursor.
        loadTeammates(true,null);
    }

    @Override
    public void refresh() {
        // Pull-to-refresh calls loadList with init=false and an empty-string cursor, whereas
        // loadData passes init=true and null. With no presenter nothing happens.
        if(getViewModel()!= null) getViewModel().loadList(false,"");
    }

    private void loadTeammates(boolean init, String lastUserId) {
        // Shared by the first load and load-more; a null presenter makes the call a no-op.
        if(getViewModel() != null ) getViewModel().loadList(init,lastUserId);
    }

    @Override
    protected void onErrorEvent(ApiResult apiResult) {
        // Every error is toasted first, and then the code picks where else to show it.
        ToastUtil.showToast(getContext(), apiResult.getErrorMessage());
        // Code 0 reports on the full-page CommonView and code 2 on the adapter footer; any other
        // code gets only the toast. In both branches isSuccess() true selects the service-error
        // form and false the network-error form.
        int errorType = apiResult.getCode();
        if(errorType == 0){
            if (apiResult.isSuccess()) {
                commonView.showServiceError((CharSequence) apiResult.getErrorMessage());
            }else {
                commonView.showNetError((CharSequence) apiResult.getErrorMessage());
            }
        }else if(errorType == 2){
            if (apiResult.isSuccess()) {
                adapter.setLoadState(LoadState.ServiceError);
            }else {
                adapter.setLoadState(LoadState.NetError);
            }
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        int type = event.getType();
        // The sticky flag works as show or hide. Type 0 with show puts the page into its loading
        // state, and type 1 without show stops the refresh spinner; every other combination is
        // ignored.
        boolean show = event.isSticky();

        if(type == 0){
            if(show){
                commonView.showLoading();
            }
        }else if(type == 1){
            if(!show) swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        List datas = (List) event.getPayload();
        // Codes 0 and 1 both replace the list, but only 0 also switches CommonView to its content.
        // Code 2 appends a page.
        switch (event.getCode()){
            case 0:
                commonView.showContent();
                // Removing the divider before the conditional add keeps at most one copy attached,
                // and a null or empty list ends up with no divider at all.
                recyclerview.removeItemDecoration(itemDecoration);
                if (datas != null && !datas.isEmpty()) {
                    recyclerview.addItemDecoration(itemDecoration);
                }
                adapter.setData(datas);
                break;
            case 1:
                recyclerview.removeItemDecoration(itemDecoration);
                if (datas != null && !datas.isEmpty()) {
                    recyclerview.addItemDecoration(itemDecoration);
                }
                adapter.setData(datas);
                break;
            case 2:
                adapter.addData(datas);
                break;
        }
    }

    public static BaseFragment<FeedPresenter> newInstance() {
        return new MatchTeammatesFragment();
    }

}

/*
 * Shows a user's albums in a two-column grid, loaded page by page. handleIntent stores the user
 * id, observeViewModel hands it to the view model, afterCreate asks for the first page with a null
 * cursor, and scrolling to the end asks for the next page using the adapter's last id. Results and
 * failures come back as events with code 0 or 13. For the first page they switch the whole
 * CommonView between loading, content, empty and error, while for a next page they only append
 * items or set the adapter's footer load state.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.DynamicAlbumAdapter;
import com.lormevio.sports.fitness.adapter.base.EmptyLoadMoreListener;
import com.lormevio.sports.fitness.adapter.base.LoadState;
import com.lormevio.sports.fitness.data.response.TimeLineModel;
import com.lormevio.sports.fitness.presenter.MomentFeedPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.ToastUtil;

public class DynamicAlbumActivity extends IBaseActivity<MomentFeedPresenter> {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.commonview)
    CommonView commonview;

    private DynamicAlbumAdapter adapter;
    private String userId;
    @Override
    protected void initView() {
        // Reloading reruns the first-page request, so a later success replaces the list through
        // setData.
        commonview.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                afterCreate();
            }
        });
        GridLayoutManager manager = new GridLayoutManager(this,2);
        mRecyclerView.setLayoutManager(manager);
        adapter = new DynamicAlbumAdapter(this);
        // With page size 20, load-more sends a request only when the adapter has a last id; an
        // empty id sends nothing.
        adapter.setLoadMoreEnabled(true).setPageSize(20).setShowNoMoreView(true).setLoadMoreListener(new EmptyLoadMoreListener(){
            @Override
            public void onLoadMore() {
                String lastId = adapter.getLastId();
                if(!TextUtils.isEmpty(lastId)){
                    getViewModel().loadAlbumsSince(lastId);
                }
            }
        });

        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // userId is null when the intent lacks the extra; start puts it there.
        userId = intent.getStringExtra("userId");
    }

    @Override
    protected void observeViewModel() {
        super.observeViewModel();
        // setUserId receives whatever userId holds now, so handleIntent must have run first or
        // null is passed.
        if(getViewModel() != null){
            getViewModel().setUserId(userId);
        }
    }

    @Override
    protected void afterCreate() {
        if(getViewModel() != null){
            // A null cursor marks the first page, whose outcome arrives as code 0.
            getViewModel().loadAlbumsSince(null);
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent messageEvent) {
        // 0: first page, 13: next page from load-more
        if (messageEvent.getCode() == 0) {
            if (messageEvent.getPayload() instanceof TimeLineModel) {
                TimeLineModel model = (TimeLineModel) messageEvent.getPayload();
                // A missing or empty album list shows the empty view rather than an empty grid.
                if(model == null || model.getAlbums() == null || model.getAlbums().size() <= 0){
                    commonview.showEmpty();
                }else {
                    commonview.showContent();
                    // setData replaces any previous items, which is what a reload needs.
                    adapter.setData(model.getAlbums());
                }
            }
        }else if(messageEvent.getCode() == 13){
            if (messageEvent.getPayload() instanceof TimeLineModel) {
                TimeLineModel model = (TimeLineModel) messageEvent.getPayload();
                // A next page adds to the end of the list without touching the CommonView, so the
                // grid stays visible.
                if(model != null && model.getAlbums() != null){
                    adapter.addData(model.getAlbums());
                }
            }
        }
    }

    @Override
    protected void onStateEvent(StatusEvent stateEvent) {
        // Only a sticky type 0 state shows the full-page loading view; other states change nothing
        // here.
        if(stateEvent.getType() == 0 && stateEvent.isSticky()){
            commonview.showLoading();
        }
    }

    @Override
    protected void onErrorEvent(ApiResult errorEvent) {
        int code = errorEvent.getCode();
        // A first-page failure covers the page: token expiry or network failure shows the returned
        // message, and any other failure shows the generic server error.
        if(code == 0){
            if(errorEvent.isTokenExpired() || errorEvent.isNetworkFailure()){
                commonview.showError(errorEvent.getErrorMessage());
            }else{
                commonview.showServerError();
            }
        }else if(13 == code){
            if(errorEvent.isTokenExpired() || errorEvent.isNetworkFailure()){
                adapter.setLoadState(LoadState.NetError);
            }else{
                adapter.setLoadState(LoadState.ServiceError);
            }
            ToastUtil.showToast(this,errorEvent.getErrorMessage());
        }
    }

    public static void start(Context context,String userId){
        Intent intent = new Intent(context,DynamicAlbumActivity.class);
        intent.putExtra("userId",userId);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return "动态相册页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_album_layout;
    }

    @Override
    protected String getTitleText() {
        return "相册";
    }
}

/*
 * Shows one user's albums in a two-column grid. The first page is loaded with a null cursor, and
 * later pages use the adapter's last id when the adapter's own load-more callback fires. The user
 * id travels in the argument bundle from newInstance, is read in initData and handed to the view
 * model in loadViewModel. The view model therefore only receives it if initData runs first.
 * Responses arrive as TimeLineModel payloads: code 0 fills or empties the grid and code 13
 * appends. Code 0 errors replace the whole page, while code 13 errors change only the adapter's
 * footer state and show a toast.
 */
package com.lormevio.sports.fitness.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.DynamicAlbumAdapter;
import com.lormevio.sports.fitness.adapter.base.DataState;
import com.lormevio.sports.fitness.adapter.base.EmptyLoadMoreListener;
import com.lormevio.sports.fitness.adapter.base.LoadState;
import com.lormevio.sports.fitness.data.response.TimeLineModel;
import com.lormevio.sports.fitness.presenter.MomentFeedPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.ToastUtil;

public class AlbumFragment extends BaseFragment<MomentFeedPresenter> {
    /**
     * Bundle key shared by newInstance, which writes it, and initData, which reads it.
     */
    public static final String ARG_USER_ID = "userId";
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.commonview)
    CommonView commonview;
    private DynamicAlbumAdapter adapter;
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album_main_layout;
    }

    @Override
    protected void initViews(View root) {
        commonview.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                loadData();
            }
        });
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new DynamicAlbumAdapter(getActivity());
        // The adapter drives paging itself, with a page size of 20 and a footer shown once no more
        // pages remain.
        adapter.setLoadMoreEnabled(true)
                .setPageSize(20)
                .setShowNoMoreView(true)
                .setLoadMoreListener(new EmptyLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        String lastId = adapter.getLastId();
                        // A null or empty last id sends no request, so load-more does nothing
                        // until the adapter holds albums with an id.
                        if(!TextUtils.isEmpty(lastId)){
                            getViewModel().loadAlbumsSince(lastId);
                        }
                    }
                });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadViewModel() {
        super.loadViewModel();
        // The view model may be null at this point, in which case the user id is not passed on.
        if (getViewModel() != null) {
            getViewModel().setUserId(userId);
        }
    }

    @Override
    protected void initData(Bundle data) {
        super.initData(data);
        // data is used without a null check, so the fragment needs an arguments bundle, as
        // newInstance provides.
        userId = data.getString(ARG_USER_ID);
    }

    @Override
    protected void loadData() {
        if (getViewModel() != null) {
            // A null cursor asks for albums from the start, unlike onLoadMore, which passes the
            // adapter's last id.
            getViewModel().loadAlbumsSince(null);
        }
    }

    @Override
    protected void onErrorEvent(ApiResult errorSubject) {
        if (errorSubject.getCode() == 0) {
            // Network failures and expired tokens show the network-error view. Any other failure
            // shows the generic error view.
            if (errorSubject.isNetworkFailure() || errorSubject.isTokenExpired()) {
                commonview.showNetError(errorSubject.getErrorMessage());
            } else {
                commonview.showError(errorSubject.getErrorMessage());
            }
        } else if (13 == errorSubject.getCode()) {
            if (errorSubject.isNetworkFailure() || errorSubject.isTokenExpired()) {
                // For code 13 the loaded grid stays in place. Only the adapter's load state
                // becomes NetError or ServiceError, and a toast shows the message.
                adapter.setLoadState(LoadState.NetError);
            } else {
                adapter.setLoadState(LoadState.ServiceError);
            }
            ToastUtil.showToast(getContext(), errorSubject.getErrorMessage());
        }
    }

    @Override
    protected void onStateEvent(StatusEvent stateSubject) {
        // Only the start of a code 0 request is shown. Other state events leave the view as it is.
        if (stateSubject.getType() == 0) {
            if (stateSubject.isSticky()) {
                commonview.showLoading();
            }
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent messageSubject) {
        if (messageSubject.getCode() == 0) {
            if (messageSubject.getPayload() instanceof TimeLineModel) {
                TimeLineModel model = (TimeLineModel) messageSubject.getPayload();
                // A missing or empty album list still switches to content. The adapter then draws
                // its own empty view through DataState.Empty.
                if (model != null && model.getAlbums() != null && model.getAlbums().size()>0) {
                    commonview.showContent();
                    adapter.setData(model.getAlbums());
                } else {
                    adapter.setShowEmptyView(true);
                    adapter.setDataState(DataState.Empty);
                    commonview.showContent();
                }
            }
        }else if(messageSubject.getCode() == 13){
            if (messageSubject.getPayload() instanceof TimeLineModel) {
                TimeLineModel model = (TimeLineModel) messageSubject.getPayload();
                // Appended pages skip the empty check, so an empty page adds nothing. Payloads of
                // any other type are ignored.
                if (model != null && model.getAlbums() != null) {
                    adapter.addData(model.getAlbums());
                }
            }
        }
    }

    @Override
    protected String getPageName() {
        return "用户相册列表";
    }

    /**
     * Creates the fragment with userId stored under ARG_USER_ID, where initData later reads it.
     */
    public static AlbumFragment newInstance(String userId) {

        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);

        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

}

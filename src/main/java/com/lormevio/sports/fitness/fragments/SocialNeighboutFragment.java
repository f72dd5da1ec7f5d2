/*
 * Shows a vertical list of nearby moments from MomentAdapter2, which can only be loaded after the
 * location permissions are granted and an AMap location fix arrives. loadData starts the
 * permission request, and the location callback stores the city code and coordinates in fields
 * before asking the view model for the first page. Pull-to-refresh and scroll paging reuse those
 * stored fields. Results come back through the BaseFragment callbacks: onStateEvent toggles the
 * indicators and the isLoading flag, onMessageEvent applies payloads to the adapter, and
 * onErrorEvent reports failures. Adapter actions go either to the view model or to popups.
 */
package com.lormevio.sports.fitness.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.EditArticleActivity;
import com.lormevio.sports.fitness.adapter.MomentAdapter2;
import com.lormevio.sports.fitness.data.enums.VisibilityLevel;
import com.lormevio.sports.fitness.data.response.LikeInfo;
import com.lormevio.sports.fitness.data.response.MomentInfo;
import com.lormevio.sports.fitness.data.response.NearByInfo;
import com.lormevio.sports.fitness.data.response.UserFollowInfo;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.helper.LocationHelper;
import com.lormevio.sports.fitness.presenter.UserInteractionViewModel;
import com.lormevio.sports.fitness.widget.BottomPopupWindow;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.MomentSharePopup;
import com.lormevio.sports.fitness.widget.ReportManager;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class SocialNeighboutFragment extends BaseFragment<UserInteractionViewModel> {


    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.mCommonView)
    CommonView mCommonView;

    private MomentAdapter2 neighbourAdapter;
    private BottomPopupWindow actionSheet;

    /**
     * Shared guard for the refresh and scroll listeners, so that only one request runs at a time.
     * onStateEvent mirrors it from each start and end event, and the scroll listener sets it to
     * true itself just before it asks for a page.
     */
    private boolean isLoading = false;
    /**
     * Created lazily by showShareDialog and reused after that; onDestroyView cancels it and clears
     * it.
     */
    private ReportManager loadingDialog;
    /**
     * These stay null until the first successful location fix, so a refresh or page request made
     * before then passes nulls to the view model.
     */
    private String cityCode;
    private String latitude;
    private String longitude;
    /**
     * Replaced with a new RxPermissions instance on every requestLocation call.
     */
    private RxPermissions permissions;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_social_neighbour;
    }

    @Override
    protected void initViews(View view) {
        // setupViews must run first because setListeners calls methods on neighbourAdapter, which
        // only exists once setupViews has created it.
        setupViews();
        setListeners();
    }

    private void setupViews() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_color_black);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // The cast relies on the default RecyclerView animator being a SimpleItemAnimator. Turning
        // off change animations stops rows from flashing when the adapter notifies single-item
        // changes, such as like or follow updates.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        neighbourAdapter = new MomentAdapter2(getActivity(), this);
        mRecyclerView.setAdapter(neighbourAdapter);
        // This one popup is shared by every moment's menu; onDeleteClick replaces its items each
        // time it is opened.
        actionSheet = new BottomPopupWindow(getActivity());
    }

    @Override
    protected void onErrorEvent(ApiResult result) {

        // Code 0 errors change the whole page state: a load error when isSuccess is true,
        // otherwise an error message. Any other code only shows a toast and leaves the current
        // list on screen.
        int code = result.getCode();
        if (code == 0) {
            if (result.isSuccess()) {
                mCommonView.showLoadError(result.getErrorMessage());
            } else {
                mCommonView.showErrorMessage(result.getErrorMessage());
            }
        } else {
            ToastUtil.showToast(getActivity(), result.getErrorMessage());
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        // The event type selects the indicator: 0 is the first load, 2 is paging with the footer,
        // and 1 is pull-to-refresh. A true flag starts the indicator and a false flag ends it. For
        // types 0, 1 and 2 the flag is copied into isLoading, so the listeners stay blocked until
        // the end event arrives.
        int type = event.getType();
        boolean isStart = event.isSticky();
        if (type == 0) {
            //初始化
            if (isStart) {
                mCommonView.showLoading();
            }
            isLoading = isStart;
        } else if (type == 2) {
            //loadmore
            if (isStart) {
                neighbourAdapter.showLoadingFooter();
            } else {
                neighbourAdapter.hideLoadingFooter();
            }
            isLoading = isStart;

        } else if (type == 1) {

            // Refresh only turns the spinner off, because SwipeRefreshLayout already shows its
            // spinner when the user pulls.
            if (!isStart) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            isLoading = isStart;
        } else {
            showProgressDelayed(isStart);
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        // The event code decides how the payload is cast. Each cast must match what the view model
        // posts for that code, or it throws ClassCastException.
        int pos = event.getCode();
        if (pos == 0) {
            // Code 0 is the first load: it replaces the list and switches CommonView from loading
            // to content. Code 1 replaces the list without touching CommonView.
            NearByInfo info = (NearByInfo) event.getPayload();
            neighbourAdapter.setMoments(info.getMoments());
            mCommonView.showContent();
        } else if (pos == 1) {
            NearByInfo total = (NearByInfo) event.getPayload();
            neighbourAdapter.setMoments(total.getMoments());

        } else if (pos == 2) {
            NearByInfo info = (NearByInfo) event.getPayload();
            // Code 2 appends a page to the end of the current moments.
            neighbourAdapter.appendMoments(info.getMoments());
        } else if (pos == 3) {
            LikeInfo info = (LikeInfo) event.getPayload();
            // Codes 3 and 4 apply a confirmed like or unlike to the row at the given position and
            // id.
            neighbourAdapter.like(info.getPosition(), info.getId());
        } else if (pos == 4) {
            LikeInfo info = (LikeInfo) event.getPayload();
            neighbourAdapter.unlike(info.getPosition(), info.getId());
        } else if (pos == 5) {
            String id = (String) event.getPayload();
            // Code 5 removes a moment by id, for example after the deletion confirmed in
            // confirmDelete succeeds.
            neighbourAdapter.removeMoment(id);
        } else if (pos == 6) {
            UserFollowInfo info = (UserFollowInfo) event.getPayload();
            // Codes 6 and 7 update follow state through notifyLikePayload, using the row position,
            // the child position and either VisibilityLevel.follow or VisibilityLevel.clean.
            neighbourAdapter.notifyLikePayload(info.getPosition(), info.getChildPos(), VisibilityLevel.follow.getValue());
        } else if (pos == 7) {
            UserFollowInfo info = (UserFollowInfo) event.getPayload();
            neighbourAdapter.notifyLikePayload(info.getPosition(), info.getChildPos(), VisibilityLevel.clean.getValue());
        }
    }


    @Override
    protected void loadData() {
        if (getViewModel() != null) {
            // No data request is made here; the first page is requested only from inside the
            // location callback.
            requestLocation();
        }
    }

    public void requestLocation() {
        permissions = new RxPermissions(getActivity());
        // RxPermissions emits true only when all three permissions are granted; a single denial
        // gives false.
        addDisposable(permissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                .subscribe(new Consumer<Boolean>() {
                    public void accept(Boolean granted) {
                        if (granted.booleanValue()) {
                            LocationHelper.locate(getContext(), new AMapLocationListener() {
                                @Override
                                public void onLocationChanged(AMapLocation aMapLocation) {
                                    //判断locationCode地址非空
                                    if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                                        cityCode = aMapLocation.getCityCode();
                                        // Concatenating with "" turns the doubles into strings;
                                        // for example, 31.5 becomes "31.5".
                                        latitude = aMapLocation.getLatitude() + "";
                                        longitude = aMapLocation.getLongitude() + "";
                                        // sendComment is the view model call that requests the
                                        // first page of nearby moments using the fresh fix.
                                        getViewModel().sendComment(cityCode, latitude, longitude);

                                    } else {
                                        // A null location shows a fixed message; otherwise the
                                        // message includes AMap's error code and error info.
                                        if (aMapLocation == null)
                                            mCommonView.showLoadError("获取定位失败");
                                        else
                                            mCommonView.showLoadError("code = " + aMapLocation.getErrorCode() + " " + aMapLocation.getErrorInfo());
                                    }
                                }
                            });
                        } else {
                            //没有权限
                            mCommonView.showLoadError("获取定位失败");
                            // A denial shows the error page plus a toast. Reload can then retry,
                            // which requests the permissions again.
                            ToastUtil.showToast(getActivity(), "没有获取定位权限");
                        }
                    }
                }));
    }

    private void setListeners() {
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                // Reload shows the loading page and then repeats the whole permission, location
                // and request sequence through loadData.
                mCommonView.showLoading();
                loadData();

            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (isLoading) {
                    // The pull already started the spinner, so it has to be stopped by hand when
                    // the refresh is skipped.
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtil.showToastResource(getActivity(), R.string.net_error_msg);
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // Refresh reuses the stored city code and coordinates and does not ask for a new
                // location fix.
                getViewModel().sendReply(cityCode, latitude, longitude);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);
                //判断activity是否处于活动状态
                if (getActivity().isFinishing()) return;
                //判断网络是否正常
                if (!NetworkUtils.isNetworkAvailable(getActivity())) return;
                // A null last moment id means nothing is loaded yet, so there is no cursor to page
                // from.
                if (neighbourAdapter.getLastMomentId() == null) return;
                int lastVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (neighbourAdapter.isReachedEnd())
                    return;
                if (mSwipeRefreshLayout.isRefreshing()) return;
                if (isLoading) return;
                // Paging fires only when the last visible position is the final adapter item. For
                // example, with 20 items, a last visible position of 19 gives 19 + 1 == 20.
                // Because this check runs on every scroll state change, isLoading is what stops
                // repeated requests.
                if (lastVisibleItemPosition + 1 == neighbourAdapter.getItemCount()) {

                    // Set before the request so that a second scroll state change cannot ask for
                    // the same page before the type 2 start event arrives.
                    isLoading = true;
                    // The next page is keyed by the last moment id together with the stored
                    // location.
                    getViewModel().loadReplies(neighbourAdapter.getLastMomentId(), cityCode, latitude, longitude);

                }
            }
        });
        // onDeleteClick opens the action menu. onCommentClick follows a user, onShareClick
        // unfollows one, and onItemClick calls loadRecommendations without using the position.
        neighbourAdapter.setListener(new MomentAdapter2.OnMomentActionListener() {
            @Override
            public void onDeleteClick(final MomentInfo moment) {

                // Other users' moments get share and report; the user's own moments get share,
                // edit and delete. Moments of type 5 get no share entry, and edit is added only
                // for type 1. onItemSelected compares these labels by exact string, so a label
                // changed here must also be changed there.
                List<CharSequence> actions = new ArrayList<>();
                if (!moment.isSelf()) {
                    if (moment.getType() != 5) {
                        actions.add("分享");

                    }
                    actions.add("举报");
                } else {
                    if (moment.getType() != 5) {
                        actions.add("分享");
                    }
                    if (moment.getType() == 1) {
                        actions.add("编辑");
                    }
                    actions.add("删除");
                }
                actionSheet.setItemList(new BottomPopupWindow.ItemSelectListener() {
                    @Override
                    public void onItemSelected(CharSequence title, int position) {
                        String stitle = title.toString();
                        if (stitle.equals("分享")) {
                            MomentSharePopup popup = new MomentSharePopup(getActivity(), moment.getId(), moment, null);
                            popup.show();
                        } else if (stitle.equals("举报")) {
                            // The report entry goes through showShareDialog, which opens
                            // ReportManager.report for the moment id.
                            showShareDialog(moment.getId());
                        } else if (stitle.equals("编辑")) {
                            EditArticleActivity.startWithArticleId(getActivity(), moment.getId());
                        } else if (stitle.equals("删除")) {
                            // Deletion asks for confirmation first.
                            confirmDelete(moment.getId());
                        }
                    }
                }, actions);
                actionSheet.show();

            }

            @Override
            public void onLikeClick(int position, String id) {
                // The callback gives position then id, but the view model takes id then position.
                getViewModel().likeItem(id, position);
            }

            @Override
            public void onUnlikeClick(int position, String id) {
                getViewModel().unlikeItem(id, position);
            }

            @Override
            public void onItemClick(int position) {
                getViewModel().loadRecommendations();
            }

            @Override
            public void onCommentClick(String userId, int position, int followStatus) {
                getViewModel().followUser(userId, position, followStatus);

            }

            @Override
            public void onShareClick(String userId, int position, int followStatus) {
                getViewModel().unfollowUser(userId, position, followStatus);

            }
        });


    }

    /**
     * The parameter holds a moment id. deleteItem runs only from the confirm button's listener,
     * because the cancel button is given a null listener.
     */
    private void confirmDelete(final String moment) {

        DialogUtils.showDialogWithThreeButtons(getActivity(), "温馨提示", "是否确定删除该条动态？", "取消", null, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewModel().deleteItem(moment);


            }
        });
    }

    @Override
    protected String getPageName() {
        return "首页关注页";
    }

    private void showShareDialog(String id) {
        // A single ReportManager is created on first use and reused for later reports.
        if (loadingDialog == null) {
            loadingDialog = new ReportManager();
        }
        loadingDialog.report(getActivity(), id, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingDialog != null) {
            // It is cancelled and cleared so that a recreated view builds a fresh one.
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results with request code 1002 and a result tag of 2001 are applied.
        // Missing extras default to 0 or false.
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == 1002) {
            int type = data.getIntExtra("ResultTag.ID", 0);
            String moment_id = data.getStringExtra("MomentModel.ID");
            int position = data.getIntExtra("Position.ID", 0);
            boolean liked = data.getBooleanExtra("Liked.ID", false);
            int comments_count = data.getIntExtra("CommentCount.ID", 0);
            if (type == 2001) {
                // The row at the returned position gets its like state and comment count replaced
                // with the values from the detail screen.
                neighbourAdapter.updateLikeState(position, moment_id, liked, comments_count);
            }
        }
    }
}

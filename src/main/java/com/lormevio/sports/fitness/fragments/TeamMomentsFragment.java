/*
 * Lists team moments in a paged RecyclerView and lets the user like, delete, report, share and
 * publish them through CommentViewModel. loadData makes the first load, a pull or a
 * publish-success event reloads from the start, and scrolling to the end asks for the page after
 * the adapter's last id. LessonEvent codes replace, extend or patch the adapter's list.
 * StatusEvent and ApiResult drive the spinner, CommonView and the adapter's footer state.
 * needsRefresh links opening the publish screen to the EventBus callback that reloads the list.
 */
package com.lormevio.sports.fitness.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.PublishActionActivity;
import com.lormevio.sports.fitness.adapter.TeamMomentsAdapter;
import com.lormevio.sports.fitness.adapter.base.EmptyLoadMoreListener;
import com.lormevio.sports.fitness.adapter.base.LoadState;
import com.lormevio.sports.fitness.api.IndexCallback;
import com.lormevio.sports.fitness.data.eventData.PublishActionSuccess;
import com.lormevio.sports.fitness.data.response.MomentInfo;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.presenter.CommentViewModel;
import com.lormevio.sports.fitness.widget.BottomPopupWindow;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.MomentSharePopup;
import com.lormevio.sports.fitness.widget.ReportManager;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseFragment;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.Enum.MomentType;
import com.pelrorex.tryfits.common.data.ResponseDatas.CommonResponse;
import com.pelrorex.tryfits.common.utils.Logger;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TeamMomentsFragment extends BaseFragment<CommentViewModel> implements IndexCallback {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.commonview)
    CommonView commonView;
    private TeamMomentsAdapter momentsAdapter;
    private BottomPopupWindow actionSheet = null;
    private ReportManager loadingDialog;
    /**
     * Set when the publish screen is opened from here and cleared by the next full list (message
     * code 0 or 1). While it is set, a PublishActionSuccess event triggers a reload.
     */
    private boolean needsRefresh = false;

    public static TeamMomentsFragment newInstance() {
        return new TeamMomentsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_team_moments_layout;
    }

    @Override
    protected void initViews(View view) {
        initRecyclerView(view);
    }

    private void initRecyclerView(View view) {
        recyclerview.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerview.setLayoutManager(layoutManager);
        // Likes go to the view model with the item position. The delete callback opens the action
        // menu instead of deleting directly, and the publish entry takes the same path as
        // onIndexSelected.
        momentsAdapter = new TeamMomentsAdapter(getActivity(), true, new TeamMomentsAdapter.MomentActionListener() {
            @Override
            public void onLikeChanged(boolean liked, int pos, String id) {
                getViewModel().toggleLike(liked, id, pos);
            }

            @Override
            public void onDelete(int pos, MomentInfo info) {
                showMomentMenu(pos, info);
            }

            @Override
            public void onPublish(int pos) {
                onIndexSelected(pos);
            }
        });
        // Pages hold 10 items. Load more asks for the page after the adapter's last moment id and
        // sends nothing when that id is empty.
        momentsAdapter.setPageSize(10).setLoadMoreListener(new EmptyLoadMoreListener() {
            @Override
            public void onLoadMore() {
                String lastId = momentsAdapter.getLastId();
                if (!TextUtils.isEmpty(lastId)) {
                    loadMoments(false, lastId);
                }
            }
        });

        recyclerview.setAdapter(momentsAdapter);

        RecyclerView.ItemAnimator itemAnimator = recyclerview.getItemAnimator();

        // With a zero change duration, items changed in place, such as after a like toggle, redraw
        // at once instead of cross-fading.
        itemAnimator.setChangeDuration(0);

        commonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                loadData();
            }
        });
        refreshLayout.setColorSchemeResources(R.color.text_color_black);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads from the start with an empty last id. Unlike loadData, it passes
                // firstLoad as false.
                loadMoments(false, "");
            }
        });

    }

    @Override
    protected String getPageName() {
        return "求组动态页";
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // Code 0 sets the full-page error view and code 2 sets the adapter's load-more footer
        // state. Each shows a service error for a successful result and a network error otherwise.
        // The toast after the switch fires for every code, unmatched ones included.
        switch (result.getCode()) {
            case 0:
                if (result.isSuccess()) {
                    commonView.showServiceError((CharSequence) result.getErrorMessage());
                } else {
                    commonView.showNetError((CharSequence) result.getErrorMessage());
                }
                break;
            case 2:
                if (result.isSuccess()) {
                    momentsAdapter.setLoadState(LoadState.ServiceError);
                } else {
                    momentsAdapter.setLoadState(LoadState.NetError);
                }
                break;
        }
        ToastUtil.showToast(getContext(), result.getErrorMessage());
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        // Type 0 shows the full-page loader only when sticky. Type 1 stops the spinner only when
        // not sticky. Type 2 is ignored, and any other type goes to showProgressDelayed with the
        // sticky flag.
        switch (event.getType()) {
            case 0:
                if (event.isSticky()) {
                    commonView.showLoading();
                }
                break;
            case 2:
                break;
            case 1:
                if (!event.isSticky()) {
                    refreshLayout.setRefreshing(false);
                }
                break;
            default:
                showProgressDelayed(event.isSticky());
                break;
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        // Codes 0 and 1 replace the list and clear needsRefresh, and code 0 also reveals the
        // content. Code 2 appends a page. Codes 3 and 4 set the liked state at the response
        // position, and code 5 removes that moment; all three also pass the request's string
        // value.
        switch (event.getCode()) {
            case 0:
                commonView.showContent();
                momentsAdapter.setData((List<MomentInfo>) event.getPayload());
                needsRefresh = false;
                break;
            case 1:
                momentsAdapter.setData((List<MomentInfo>) event.getPayload());
                needsRefresh = false;
                break;
            case 2:
                momentsAdapter.addData((List<MomentInfo>) event.getPayload());
                break;
            case 3:
                CommonResponse response = (CommonResponse) event.getPayload();
                momentsAdapter.updateLiked(response.getPosition(), true, response.getRequestStringValue());
                break;
            case 4:
                CommonResponse unlikeResponse = (CommonResponse) event.getPayload();
                momentsAdapter.updateLiked(unlikeResponse.getPosition(), false, unlikeResponse.getRequestStringValue());
                break;
            case 5:
                CommonResponse deleteResponse = (CommonResponse) event.getPayload();
                momentsAdapter.removeMoment(deleteResponse.getPosition(), deleteResponse.getRequestStringValue());
                break;
        }
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected void loadData() {
        loadMoments(true, "");
    }

    private void loadMoments(boolean firstLoad, String lastId) {
        CommentViewModel viewModel = getViewModel();
        if (viewModel != null) {
            viewModel.loadMoments(firstLoad, lastId);
        }
    }

    @Override
    public void onIndexSelected(int index) {
        // Opens publishing with the team moment type and marks the list so the next
        // publish-success event reloads it.
        PublishActionActivity.startWithMomentType(getContext(), MomentType.team.getValue());
        needsRefresh = true;
    }

    @Subscribe
    public void onSuccessPublishAction(PublishActionSuccess event) {
        // Reloads only if the publish screen was opened from here since the last full list
        // arrived.
        if (needsRefresh && getViewModel() != null) {
            Logger.info("TeamMomentsFragment", "发布动态成功刷新页面");
            getViewModel().loadMoments(false, null);
        }
    }

    private void showMomentMenu(final int position, final MomentInfo moment) {
        // Entry 0 depends on ownership (delete for one's own moment, report otherwise) and entry 1
        // is always share. onItemSelected relies on this order: index 1 shares, and index 0
        // branches on the same isSelf check. For example, tapping index 0 on another user's moment
        // calls showProgress with its id.
        final List<CharSequence> list = new ArrayList<>();
        if (!moment.isSelf()) {
            list.add("举报");
        } else {
            list.add("删除");
        }
        list.add("分享");
        actionSheet = new BottomPopupWindow(getActivity());
        actionSheet.setItemList(new BottomPopupWindow.ItemSelectListener() {

            @Override
            public void onItemSelected(CharSequence text, int index) {
                if (index == 1) {
                    MomentSharePopup sharePopup = new MomentSharePopup(getActivity(), moment.getId(), moment, null);
                    sharePopup.show();
                } else if (moment.isSelf()) {
                    confirmDelete(position, moment.getId());
                } else {
                    showProgress(moment.getId());
                }

            }
        }, list);
        actionSheet.show();
    }

    private void confirmDelete(final int position, final String momentId) {
        // The delete request is sent only from the confirm button. The cancel button gets no
        // listener.
        DialogUtils.showDialogWithThreeButtons(getActivity(), "温馨提示", "是否确定删除该条动态？", "取消", null, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewModel().deleteMoment(position, momentId);
            }
        });
    }

    private void showProgress(String UID) {
        // One ReportManager is created on first use and reused for later reports, so onDestroy has
        // a single instance to cancel.
        if (loadingDialog == null) {
            loadingDialog = new ReportManager();
        }
        loadingDialog.report(getActivity(), UID, null);
    }

    @Override
    public void onDestroy() {
        // Dismisses the menu if it is still showing and cancels the report manager, nulling both
        // so a later use creates fresh ones.
        super.onDestroy();
        if (actionSheet != null) {
            if (actionSheet.isShowing()) {
                actionSheet.dismiss();
            }
            actionSheet = null;
        }

        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }

    }
}

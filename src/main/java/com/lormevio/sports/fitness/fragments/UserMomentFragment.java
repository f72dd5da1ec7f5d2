/*
 * Shows one user's moments as a vertical paged list with like and unlike, plus a per-item action
 * sheet for share, report, edit and delete. loadData asks the presenter for recent moments, and
 * replies come back through onMessageEvent codes: 11 replaces the list, 12 appends a page, 2
 * confirms a delete, and 3 and 4 apply a like or unlike to one row. Scrolling to the last item
 * requests the page after the adapter's last moment id. The loadingMore flag guards that request;
 * the scroll listener sets it, and state events of types 11 and 12 update it. Confirming a delete
 * stores the moment's id in pendingDeleteId so the code 2 reply can remove that row.
 */
package com.lormevio.sports.fitness.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.EditArticleActivity;
import com.lormevio.sports.fitness.adapter.MomentListAdapter;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.data.response.LikeInfo;
import com.lormevio.sports.fitness.data.response.MomentInfo;
import com.lormevio.sports.fitness.data.response.TimeLineModel;
import com.lormevio.sports.fitness.presenter.MomentFeedPresenter;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 用户动态列表
 */
public class UserMomentFragment extends BaseFragment<MomentFeedPresenter> {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mCommonView)
    CommonView mCommonView;
    @BindView(R.id.gotoTopView)
    ImageView gotoTopView;

    /**
     * Both values come from the arguments; isSelf is read in initRecyclerView to decide whether
     * the adapter can publish, so it only takes effect if initData has run before initViews.
     */
    private String userId;
    private boolean isSelf;
    /**
     * True while a first load or a page load is in flight; it stops the scroll listener from
     * sending another page request.
     */
    private boolean loadingMore = false;
    private MomentListAdapter momentAdapter;
    /**
     * Built once in initRecyclerView and reused for every item's menu through setItemList.
     */
    private BottomPopupWindow actionSheet = null;
    /**
     * Created on the first report, then cancelled and dropped in onDestroy.
     */
    private ReportManager loadingDialog;
    /**
     * A second delete confirmed before the first reply arrives overwrites the stored id.
     */
    private String pendingDeleteId = null; // 该变量保存了删除动态的ID

    public static BaseFragment<MomentFeedPresenter> newInstance(String userId, boolean isSelf) {
        UserMomentFragment fragment = new UserMomentFragment();
        Bundle args = new Bundle();
        args.putString("USER_ID.TAG", userId);
        args.putBoolean("SELF_ID.TAG", isSelf);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_moment_main_layout;
    }

    @Override
    protected String getPageName() {
        return "用户动态列表";
    }


    @Override
    protected void initViews(View view) {
        // initRecyclerView must run first, because initListeners calls momentAdapter.setListener
        // on the adapter it creates.
        initRecyclerView();
        initListeners();
    }

    @Override
    protected void initData(Bundle arguments) {
        super.initData(arguments);
        userId = arguments.getString("USER_ID.TAG");
        isSelf = arguments.getBoolean("SELF_ID.TAG", false);
    }

    private void initRecyclerView() {
        LinearLayoutManager llManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llManager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        momentAdapter = new MomentListAdapter(getActivity());
        momentAdapter.setCanPublish(isSelf);
        mRecyclerView.setAdapter(momentAdapter);
        actionSheet = new BottomPopupWindow(getActivity());
    }

    @Override
    protected void loadViewModel() {
        super.loadViewModel();
        if (getViewModel() != null) {
            getViewModel().setUserId(userId);
        }
    }

    @Override
    protected void loadData() {
        if (getViewModel() != null)
            getViewModel().loadRecentMoments();
    }


    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    protected void onErrorEvent(ApiResult errorEvent) {
        // Code 11 errors come from the first load and replace the content area; the success flag
        // chooses between the generic error view and the network-error view. Other codes only show
        // a toast.
        if (errorEvent.getCode() == 11) {
            if (errorEvent.isSuccess()) {
                mCommonView.showError(errorEvent.getErrorMessage());
            } else {
                mCommonView.showNetworkError(errorEvent.getErrorMessage());
            }
        } else {
            ToastUtil.showToast(getActivity(), errorEvent.getErrorMessage());
        }

    }

    @Override
    protected void onStateEvent(StatusEvent stateEvent) {
        super.onStateEvent(stateEvent);
        // For the first load, a sticky state means the request has started: loading is shown, and
        // loadingMore follows the flag so scroll paging stays blocked until the load ends.
        if (stateEvent.getType() == 11) {
            if (stateEvent.isSticky()) {
                mCommonView.showLoading();
            }
            loadingMore = stateEvent.isSticky();
        } else if (stateEvent.getType() == 12) {
            // 加载更多中的Loading效果
            if (stateEvent.isSticky()) {
                momentAdapter.showLoadingMore();
            } else {
                momentAdapter.hideLoadingMore();
            }
            // A non-sticky type 12 state clears the flag, so the next scroll to the end can
            // request another page.
            loadingMore = stateEvent.isSticky();
        } else {
            //基本请求，异常等状态处理
            showProgressDelayed(stateEvent.isSticky());
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        int type = event.getCode();
        if (type == 11) {
            // Code 11 replaces the whole list and switches CommonView to content.
            List<MomentInfo> momentInfos = ((TimeLineModel) event.getPayload()).getMoments();
            momentAdapter.setMoments(momentInfos);
            mCommonView.showContent();
        } else if (type == 12) {
            List<MomentInfo> momentInfos = ((TimeLineModel) event.getPayload()).getMoments();
            // Code 12 appends the new page after the existing items.
            momentAdapter.appendMoments(momentInfos);
        } else if (type == 2) {
            ToastUtil.showToast(getActivity(), "删除成功");
            // The payload is not used; the row is found by the id stored when the delete was
            // confirmed.
            momentAdapter.removeMoment(pendingDeleteId);
        } else if (type == 3) {
            LikeInfo info = (LikeInfo) event.getPayload();
            // The position and id from the payload let the adapter update just that one row.
            momentAdapter.markLiked(info.getPosition(), info.getId());
        } else if (type == 4) {
            LikeInfo info = (LikeInfo) event.getPayload();
            momentAdapter.markUnliked(info.getPosition(), info.getId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The report helper is cancelled and dropped, so a report after recreation builds a new
        // one.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    private void initListeners() {

        gotoTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list jumps without a smooth scroll, and the button is hidden at once rather
                // than waiting for a scroll callback.
                mRecyclerView.scrollToPosition(0);
                gotoTopView.setVisibility(View.GONE);
            }
        });

        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                getViewModel().loadRecentMoments();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll handling stops when the activity is finishing, when there is no network,
                // or when the adapter has no last moment id to page from.
                if (getActivity().isFinishing()) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    return;
                }
                if (momentAdapter.getLastMomentId() == null) {
                    return;
                }

                LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int lastItemIndex = manager.findLastVisibleItemPosition();
                // The button shows once the last visible position is 12 or more: with positions 0
                // to 12 on screen it appears, and with the last visible at 11 it hides.
                if (lastItemIndex >= 3 * 4) {
                    gotoTopView.setVisibility(View.VISIBLE);
                } else {
                    gotoTopView.setVisibility(View.GONE);
                }

                // 滚动到了最后一行，触发加载更多。
                if (!momentAdapter.isReachedEnd() && !loadingMore && lastItemIndex + 1 == momentAdapter.getItemCount()) {
                    // The flag is set before the request, so further scroll-state changes cannot
                    // send a duplicate request before the type 12 start state arrives. Example:
                    // with 20 items and index 19 visible, 19 + 1 equals 20 and a load starts.
                    loadingMore = true;
                    getViewModel().loadMomentsSince(momentAdapter.getLastMomentId());
                }

            }
        });

        // The delete icon opens the action menu rather than deleting straight away.
        momentAdapter.setListener(new MomentListAdapter.OnMomentActionListener() {
            @Override
            public void onDeleteClicked(MomentInfo info) {
                showMomentActions(info);
            }

            @Override
            public void onMomentClicked(MomentInfo info) {
                MomentSharePopup popup = new MomentSharePopup(getActivity(), info.getId(), info, null);
                popup.show();
            }

            @Override
            public void onLikeClicked(int position, String id) {
                // The position travels with the request so the type 3 or 4 reply can update that
                // row.
                getViewModel().likeMoment(id, position);
            }

            @Override
            public void onUnlikeClicked(int position, String id) {
                getViewModel().unlikeMoment(id, position);
            }
        });
    }

    private void showMomentActions(final MomentInfo info) {
        // The menu is built per item. Another user's moment gets share, unless its type is 5, and
        // report. Your own moment gets share, unless its type is 5, edit only for type 1, and
        // delete. For example, your own type 1 moment shows 分享, 编辑, 删除.
        List<CharSequence> list = new ArrayList<>();
        if (!info.isSelf()) {
            if (info.getType()!=5) {
                list.add("分享");
            }
            list.add("举报");
        } else {
            if (info.getType()!=5) {
                list.add("分享");
            }
            if (info.getType() == 1) {
                list.add("编辑");//只有文章发布才有编辑功能
            }

            list.add("删除");
        }

        actionSheet.setItemList(new BottomPopupWindow.ItemSelectListener() {
            @Override
            public void onItemSelected(CharSequence str, int position) {
                // Selection is matched on the item's text, so these labels must match the strings
                // added above exactly.
                String name = str.toString();
                if (name.equals("删除")) {
                    confirmDelete(info.getId());
                } else if (name.equals("分享")) {
                    MomentSharePopup popup = new MomentSharePopup(getActivity(), info.getId(), info, null);
                    popup.show();
                } else if (name.equals("举报")) {
                    // The report item goes through showProgress, which hands the moment id to the
                    // shared ReportManager.
                    showProgress(info.getId());
                } else if (name.equals("编辑")) {
                    EditArticleActivity.startWithArticleId(getActivity(), info.getId());
                }
            }
        }, list);
        actionSheet.show();
    }

    private void showProgress(String momentId) {
        if (loadingDialog == null) {
            loadingDialog = new ReportManager();
        }
        loadingDialog.report(getActivity(), momentId, null);
    }

    private void confirmDelete(final String momentId) {
        // Only the confirm button has a listener; cancel passes null and just closes the dialog.
        DialogUtils.showDialogWithThreeButtons(getActivity(), "温馨提示", "是否确定删除该条动态？", "取消", null, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request goes through deleteMoment; its type 2 reply removes
                // pendingDeleteId from the list.
                getViewModel().deleteMoment(momentId);
                pendingDeleteId = momentId;
            }
        });
    }

}

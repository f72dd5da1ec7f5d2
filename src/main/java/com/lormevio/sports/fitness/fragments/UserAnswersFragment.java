/*
 * Shows one user's answer moments in a paged vertical list, with loading, error and content states
 * drawn by a CommonView. The presenter runs the requests and reports back through three callbacks,
 * each keyed by a request code: onStateEvent for progress, onErrorEvent for failures and
 * onMessageEvent for results. Scrolling to the last row asks for the next page after the last
 * moment id. Each row's action menu leads to share, report, edit or a confirmed delete. The
 * loadingMore flag and pendingDeleteId are shared between the UI listeners and those callbacks.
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
import com.lormevio.sports.fitness.adapter.AnswerMomentAdapter;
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

public class UserAnswersFragment extends BaseFragment<MomentFeedPresenter> {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mCommonView)
    CommonView mCommonView;
    @BindView(R.id.gotoTopView)
    ImageView gotoTopView;

    /**
     * Owner of the listed moments; read from the arguments and handed to the presenter in
     * loadViewModel.
     */
    private String userId;

    /**
     * Whether the list belongs to the viewing user; here it only decides whether the adapter shows
     * its empty-state link.
     */
    private boolean isSelf;

    private AnswerMomentAdapter momentAdapter;
    /**
     * True while a first or next page request is running; it stops the scroll listener from firing
     * a second next-page request.
     */
    private boolean loadingMore = false;
    private BottomPopupWindow actionSheet = null;
    private ReportManager loadingDialog;
    /**
     * Id of the moment last confirmed for deletion. The delete result (code 2) carries no payload
     * that is read, so this is how onMessageEvent knows which row to remove.
     */
    private String pendingDeleteId = null;

    @Override
    protected String getPageName() {
        return "用户回答列表";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_moment_main_layout;
    }

    @Override
    protected void initViews(View parent) {
        initRecyclerView();
        bindListeners();
    }

    @Override
    protected void initData(Bundle arguments) {
        super.initData(arguments);
        // These keys must match the ones newInstance writes.
        userId = arguments.getString("USER_ID.TAG");
        isSelf = arguments.getBoolean("SELF_ID.TAG");
    }

    private void initRecyclerView() {
        LinearLayoutManager llManager = new LinearLayoutManager(getActivity(), LinearLayoutManager
                .VERTICAL, false);
        mRecyclerView.setLayoutManager(llManager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        momentAdapter = new AnswerMomentAdapter(getActivity());
        // Reads isSelf, so initData must already have run for the flag to take effect.
        momentAdapter.setShowEmptyLink(isSelf);
        mRecyclerView.setAdapter(momentAdapter);
        actionSheet = new BottomPopupWindow(getActivity());
    }

    @Override
    protected void loadViewModel() {
        super.loadViewModel();
        // Skipped when there is no presenter; loadData makes the same null check.
        if (getViewModel() != null) {
            getViewModel().setUserId(userId);
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // Code 9 is the first-page request, and its failure replaces the whole list with an error
        // view: the network-error variant when isSuccess is false, the plain one otherwise.
        // Failures of any other request only show a toast, so a list that is already loaded stays
        // visible.
        if (result.getCode() == 9) {
            if (!result.isSuccess()) {
                mCommonView.showNetworkError((CharSequence) result.getErrorMessage());
            } else {
                mCommonView.showError((CharSequence) result.getErrorMessage());
            }
        } else {
            ToastUtil.showToast(getActivity(), result.getErrorMessage());
        }
    }

    @Override
    protected void onStateEvent(StatusEvent statusEvent) {
        // isSticky is read as "request started". For the first page, true shows the full-screen
        // loader. loadingMore follows the flag both ways, so a finished request lets paging
        // resume.
        if (statusEvent.getType() == 9) {
            if (statusEvent.isSticky()) {
                mCommonView.showLoading();
            }
            loadingMore = statusEvent.isSticky();
        } else if (statusEvent.getType() == 10) {
            // For next-page requests, the adapter's footer spinner is toggled instead of the
            // full-screen loader.
            if (statusEvent.isSticky()) {
                momentAdapter.showLoadingFooter();
            } else {
                momentAdapter.hideLoadingFooter();
            }
            loadingMore = statusEvent.isSticky();
        } else {
            // Any other request, such as delete, like or unlike, gets the shared delayed progress
            // indicator.
            showProgressDelayed(statusEvent.isSticky());
        }
    }

    // request types: 9 first page, 10 next page, 2 delete, 3 like, 4 unlike
    @Override
    protected void onMessageEvent(LessonEvent event) {
        if (event.getCode() == 9) {
            List<MomentInfo> moments = ((TimeLineModel) event.getPayload()).getMoments();
            // A first-page result replaces the list, so refresh and reload start over rather than
            // appending.
            momentAdapter.setMoments(moments);
            mCommonView.showContent();
        } else if (event.getCode() == 10) {
            List<MomentInfo> moments = ((TimeLineModel) event.getPayload()).getMoments();
            momentAdapter.appendMoments(moments);
        } else if (event.getCode() == 2) {
            ToastUtil.showToast(getActivity(), "删除成功");
            // Removes by the id that confirmDelete recorded.
            momentAdapter.removeMoment(pendingDeleteId);
        } else if (event.getCode() == 3) {
            LikeInfo likeInfo = (LikeInfo) event.getPayload();
            // The position in the payload echoes the one that onLike passed to likeMoment, so the
            // adapter can update that row directly.
            momentAdapter.likeMoment(likeInfo.getPosition(), likeInfo.getId());
        } else if (event.getCode() == 4) {
            LikeInfo unlikeInfo = (LikeInfo) event.getPayload();
            momentAdapter.unlikeMoment(unlikeInfo.getPosition(), unlikeInfo.getId());
        }
    }

    @Override
    protected void loadData() {
        if (getViewModel() != null) {
            // First-page request; reload and refresh both come through here.
            getViewModel().loadFiveMoments();
        }
    }

    @Override
    public void refresh() {
        loadData();
    }

    private void bindListeners() {
        gotoTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
                // Hidden at once; the scroll listener shows it again when row 12 is reached.
                gotoTopView.setVisibility(View.GONE);
            }
        });
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                loadData();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // These guards return before the go-to-top toggle as well, so the button does not
                // change while offline or before anything is loaded.
                if (getActivity().isFinishing()) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    return;
                }
                // A null last id means nothing is loaded yet, so there is no anchor for a next
                // page.
                if (momentAdapter.getLastMomentId() == null) {
                    return;
                }
                LinearLayoutManager llm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int position = llm.findLastVisibleItemPosition();
                // Positions are zero-based, so the button appears once the thirteenth row is the
                // last visible one: position 11 hides it and position 12 shows it.
                if (position >= 12) {
                    gotoTopView.setVisibility(View.VISIBLE);
                } else {
                    gotoTopView.setVisibility(View.GONE);
                }
                // Loads more only when the very last adapter item is visible. For example, with 15
                // items, position 14 gives 14 + 1 == 15. loadingMore is set before the call so
                // that later scroll-state changes during the request do not repeat it.
                if (!momentAdapter.isNoMore() && !loadingMore && (position + 1) == momentAdapter.getItemCount()) {
                    loadingMore = true;
                    getViewModel().loadFiveMomentsSince(momentAdapter.getLastMomentId());
                }
            }
        });
        momentAdapter.setListener(new AnswerMomentAdapter.OnAnswerActionListener() {

            @Override
            public void onDelete(MomentInfo info) {
                // The adapter's delete action opens the full action menu; deletion itself is one
                // entry in it.
                showMomentMenu(info);
            }

            @Override
            public void onLike(int position, String momentId) {
                // Note the argument order differs from the callback: id first, then position.
                getViewModel().likeMoment(momentId, position);
            }

            @Override
            public void onUnlike(int position, String momentId) {
                getViewModel().unlikeMoment(momentId, position);
            }
        });
    }

    private void showMomentMenu(final MomentInfo info) {
        List<CharSequence> menuList = new ArrayList<CharSequence>();
        // type 5 moments are not offered for sharing, only type 1 can be edited
        if (!info.isSelf()) {
            if (info.getType() != 5) {
                menuList.add("分享");
            }
            menuList.add("举报");
        } else {
            if (info.getType() != 5) {
                menuList.add("分享");
            }
            if (info.getType() == 1) {
                menuList.add("编辑");
            }
            menuList.add("删除");
        }
        actionSheet.setItems(new BottomPopupWindow.ItemSelectListener() {
            @Override
            public void onItemSelected(CharSequence content, int position) {
                // The selection is dispatched by label text, so each label here must equal the
                // string added to menuList above.
                String text = content.toString();
                if (text.equals("删除")) {
                    confirmDelete(info.getId());
                } else if (text.equals("分享")) {
                    new MomentSharePopup(getActivity(), info.getId(), info, null).show();
                } else if (text.equals("举报")) {
                    showReportDialog(info.getId());
                } else if (text.equals("编辑")) {
                    EditArticleActivity.startWithArticleId(getActivity(), info.getId());
                }
            }
        }, menuList);
        actionSheet.show();
    }

    private void showReportDialog(String momentId) {
        // Created on the first report and reused afterwards; onDestroy cancels it and drops it.
        if (loadingDialog == null) {
            loadingDialog = new ReportManager();
        }
        loadingDialog.report(getActivity(), momentId, null);
    }

    private void confirmDelete(final String momentId) {
        DialogUtils.showDialogWithTwoButtons(getActivity(), "温馨提示", "是否确定删除该条动态？", "取消", null, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewModel().deleteMoment(momentId);
                // The code-2 result in onMessageEvent reads this id to remove the row.
                pendingDeleteId = momentId;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    public static BaseFragment<MomentFeedPresenter> newInstance(String userId, boolean isSelf) {
        // Arguments go through a Bundle, so the system keeps them when it recreates the fragment.
        BaseFragment fragment = new UserAnswersFragment();
        Bundle bundle = new Bundle();
        bundle.putString("USER_ID.TAG", userId);
        bundle.putBoolean("SELF_ID.TAG", isSelf);
        fragment.setArguments(bundle);
        return fragment;
    }
}

/*
 * Shows one user's article moments in a paged vertical list, with loading, error and content
 * states drawn by a CommonView. The presenter runs the requests and reports through onStateEvent,
 * onErrorEvent and onMessageEvent, with codes 7 and 8 for the first and next page. Scrolling to
 * the last row requests more articles after the last article id. Rows offer a direct share action
 * plus a menu for share, report, edit or a confirmed delete. loadingMore and pendingDeleteId link
 * the UI listeners to these callbacks.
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
import com.lormevio.sports.fitness.adapter.ArticleMomentAdapter;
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

public class UserArticlesFragment extends BaseFragment<MomentFeedPresenter> {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mCommonView)
    CommonView mCommonView;
    @BindView(R.id.gotoTopView)
    ImageView gotoTopView;

    private String userId;

    private boolean isSelf;

    private ArticleMomentAdapter articleAdapter;
    /**
     * True while a page request runs; the scroll listener checks it so that only one next-page
     * request is issued at a time.
     */
    private boolean loadingMore = false;
    private BottomPopupWindow actionSheet = null;
    private ReportManager loadingDialog;
    /**
     * Set when a delete is confirmed and read by the code-2 result, which removes that row from
     * the adapter.
     */
    private String pendingDeleteId = null;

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
        userId = arguments.getString("USER_ID.TAG");
        isSelf = arguments.getBoolean("SELF_ID.TAG");
    }

    @Override
    protected void loadViewModel() {
        super.loadViewModel();
        if (getViewModel() != null) {
            // Gives the presenter the user id; skipped, like loadData, when no presenter exists.
            getViewModel().setUserId(userId);
        }
    }


    @Override
    protected void onErrorEvent(ApiResult result) {
        // A first-page (code 7) failure swaps the list for an error view, the network variant when
        // isSuccess is false. Failures of any other request only toast, so loaded articles stay on
        // screen.
        if (result.getCode() == 7) {
            if (!result.isSuccess()) {
                mCommonView.showNetworkError((CharSequence) result.getErrorMessage());
            } else {
                mCommonView.showError((CharSequence) result.getErrorMessage());
            }
        } else {
            ToastUtil.showToast(getContext(), result.getErrorMessage());
        }
    }

    @Override
    protected void onStateEvent(StatusEvent statusEvent) {
        // isSticky true means the request started. The first page shows the full-screen loader,
        // and loadingMore mirrors the flag so paging resumes when the request ends.
        if (statusEvent.getType() == 7) {
            if (statusEvent.isSticky()) {
                mCommonView.showLoading();
            }
            loadingMore = statusEvent.isSticky();
        } else if (statusEvent.getType() == 8) {
            // Next-page progress uses the adapter's footer spinner rather than hiding the list.
            if (statusEvent.isSticky()) {
                articleAdapter.showLoadingFooter();
            } else {
                articleAdapter.hideLoadingFooter();
            }
            loadingMore = statusEvent.isSticky();
        } else {
            // Delete, like and unlike fall through to the shared delayed progress indicator.
            showProgressDelayed(statusEvent.isSticky());
        }
    }

    // request types: 7 first page, 8 next page, 2 delete, 3 like, 4 unlike
    @Override
    protected void onMessageEvent(LessonEvent event) {
        if (event.getCode() == 7) {
            List<MomentInfo> moments = ((TimeLineModel) event.getPayload()).getMoments();
            // The first page replaces any articles already shown; later pages are appended below.
            articleAdapter.setArticles(moments);
            mCommonView.showContent();
        } else if (event.getCode() == 8) {
            List<MomentInfo> moments = ((TimeLineModel) event.getPayload()).getMoments();
            articleAdapter.appendArticles(moments);
        } else if (event.getCode() == 2) {
            ToastUtil.showToast(getActivity(), "删除成功");
            articleAdapter.removeArticle(pendingDeleteId);
        } else if (event.getCode() == 3) {
            LikeInfo likeInfo = (LikeInfo) event.getPayload();
            // Updates the row at the position echoed from onLike, with the moment id passed
            // alongside it.
            articleAdapter.likeArticle(likeInfo.getPosition(), likeInfo.getId());
        } else if (event.getCode() == 4) {
            LikeInfo unlikeInfo = (LikeInfo) event.getPayload();
            articleAdapter.unlikeArticle(unlikeInfo.getPosition(), unlikeInfo.getId());
        }
    }


    private void initRecyclerView() {
        // Reads the arguments again here, so userId and isSelf come from the Bundle even when this
        // runs before initData.
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("USER_ID.TAG");
            isSelf = bundle.getBoolean("SELF_ID.TAG");
        }
        LinearLayoutManager llManager = new LinearLayoutManager(getActivity(), LinearLayoutManager
                .VERTICAL, false);
        mRecyclerView.setLayoutManager(llManager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        articleAdapter = new ArticleMomentAdapter(getActivity());
        mRecyclerView.setAdapter(articleAdapter);
        actionSheet = new BottomPopupWindow(getActivity());
    }


    @Override
    protected void loadData() {
        if (getViewModel() != null) {
            // Requests the first page; the reload button and refresh both call this.
            getViewModel().loadTypeOneMoments();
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
                // Returns before touching the go-to-top button when the activity is finishing,
                // when offline, or when no article is loaded yet (null last id).
                if (getActivity().isFinishing()) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    return;
                }
                if (articleAdapter.getLastArticleId() == null) {
                    return;
                }
                LinearLayoutManager llm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int position = llm.findLastVisibleItemPosition();
                // The last visible position is zero-based, so 12 (the thirteenth row) is the first
                // one that shows the button.
                if (position >= 12) {
                    gotoTopView.setVisibility(View.VISIBLE);
                } else {
                    gotoTopView.setVisibility(View.GONE);
                }
                // Fires only when the last adapter item is visible. For example, with 10 items,
                // position 9 matches because 9 + 1 == 10. The flag is set first so that repeated
                // scroll-state changes don't send duplicate requests.
                if (!articleAdapter.isNoMore() && !loadingMore && (position + 1) == articleAdapter.getItemCount()) {
                    loadingMore = true;
                    getViewModel().loadTypeOneMomentsSince(articleAdapter.getLastArticleId());
                }
            }
        });
        articleAdapter.setListener(new ArticleMomentAdapter.OnArticleActionListener() {
            @Override
            public void onDelete(MomentInfo info) {
                // Despite its name, this callback opens the whole action menu; delete is one of
                // its choices.
                showMomentMenu(info);
            }

            @Override
            public void onShare(MomentInfo info) {
                // A row-level share goes straight to the share popup, without the menu.
                new MomentSharePopup(getActivity(), info.getId(), info, null).show();
            }

            @Override
            public void onLike(int position, String momentId) {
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
        // only type 1 moments can be edited
        if (!info.isSelf()) {
            menuList.add("分享");
            menuList.add("举报");
        } else {
            menuList.add("分享");
            if (info.getType() == 1) {
                menuList.add("编辑");
            }
            menuList.add("删除");
        }
        actionSheet.setItems(new BottomPopupWindow.ItemSelectListener() {
            @Override
            public void onItemSelected(CharSequence content, int position) {
                // Dispatch compares label text, so these strings must match the ones added to
                // menuList exactly.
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
        // Made on the first report and reused; onDestroy cancels it.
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
                // The delete result in onMessageEvent removes the row with this id.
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
        // Values are stored under the keys that initData and initRecyclerView read back.
        BaseFragment fragment = new UserArticlesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("USER_ID.TAG", userId);
        bundle.putBoolean("SELF_ID.TAG", isSelf);
        fragment.setArguments(bundle);
        return fragment;
    }
}

/*
 * Shows a feed of moments from followed users, with user recommendations mixed in, as a paged list
 * with pull-to-refresh and per-item actions. User input goes out as SocialFollowViewModel calls:
 * initial load, refresh, next page, like, delete and follow. Results come back as LessonEvent
 * codes into onMessageEvent, which updates MomentAdapter, while StatusEvent types drive the
 * loading views and the shared isLoading flag. That flag keeps pull-to-refresh and scroll paging
 * from starting a request while another one is running. initViews must create the adapter before
 * initListeners attaches its action listener to it.
 */
package com.lormevio.sports.fitness.fragments;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.EditArticleActivity;
import com.lormevio.sports.fitness.adapter.MomentAdapter;
import com.lormevio.sports.fitness.data.enums.VisibilityLevel;
import com.lormevio.sports.fitness.data.response.LikeInfo;
import com.lormevio.sports.fitness.data.response.MomentInfo;
import com.lormevio.sports.fitness.data.response.SocialFollowInfo;
import com.lormevio.sports.fitness.data.response.UserFollowInfo;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.presenter.SocialFollowViewModel;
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

public class SocialFollowFragment extends BaseFragment<SocialFollowViewModel> {
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mCommonView)
    CommonView mCommonView;
    /**
     * True while a request the fragment waits on is running. onStateEvent sets it from the event's
     * sticky flag, and the scroll listener sets it early. Both refresh and paging read it to skip
     * new requests.
     */
    private boolean isLoading = false;
    private MomentAdapter followAdapter;
    private BottomPopupWindow actionSheet;
    /**
     * Created on the first report in showLoadingDialog and reused after that; onDestroyView
     * cancels it and drops it.
     */
    private ReportManager loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_main_layout;
    }

    @Override
    protected void initViews(View view) {
        // The views and followAdapter must exist before initListeners runs, because it attaches a
        // listener to followAdapter.
        initViews();

        initListeners();
    }

    @Override
    protected void loadData() {
        // Skips the load when no view model is attached; the reload button of the error view also
        // calls this method.
        if (getViewModel() == null) {
            return;
        }

        getViewModel().initFollowData();
    }


    @Override
    protected void onErrorEvent(ApiResult result) {
        // A code 0 error replaces the whole page with an error view; any other code keeps the list
        // and only shows a toast.
        if (result.getCode() == 0) {
            if (!result.isSuccess()) {
                mCommonView.showNetworkError(result.getErrorMessage());
            } else {
                mCommonView.showError(result.getErrorMessage());
            }
        } else {
            ToastUtil.showToast(getActivity(), result.getErrorMessage());
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        int type = event.getType();
        // The sticky flag is read as loading started (true) or loading finished (false).
        boolean loading = event.isSticky();
        // Type 0 is the first load. The full-page loading view appears on start and is replaced by
        // showContent when message code 0 arrives, not when loading finishes here.
        if (type == 0) {
            if (loading) {
                mCommonView.showLoading();
            }

            isLoading = loading;
        } else if (type == 2) {
            if (loading) {
                followAdapter.showLoadingFooter();
            } else {
                followAdapter.hideLoadingFooter();
            }

            isLoading = loading;
        } else if (type == 1) {
            if (!loading) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            isLoading = loading;
        } else {
            // Any other type shows or hides a progress indicator through the base class.
            showProgressDelayed(loading);
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        int code = event.getCode();
        // Code 0 replaces moments and recommendations and swaps the loading view for the list.
        // Code 1 does the same replacement for a refresh but leaves the page view as it is.
        if (code == 0) {
            SocialFollowInfo info = (SocialFollowInfo) event.getPayload();
            followAdapter.setMoments(info.getMomentInfos(), info.getUserRecommendations());
            mCommonView.showContent();
        } else if (code == 1) {
            SocialFollowInfo info = (SocialFollowInfo) event.getPayload();
            followAdapter.setMoments(info.getMomentInfos(), info.getUserRecommendations());
        } else if (code == 2) {
            // Code 2 appends the next page instead of replacing the list.
            List<MomentInfo> momentInfos = (List<MomentInfo>) event.getPayload();
            followAdapter.addMoments(momentInfos);
        } else if (code == 3) {
            LikeInfo info = (LikeInfo) event.getPayload();
            // Like and unlike carry both position and id, so the adapter can update just that
            // item.
            followAdapter.likeItem(info.getPosition(), info.getId());
        } else if (code == 4) {
            LikeInfo info = (LikeInfo) event.getPayload();
            followAdapter.unlikeItem(info.getPosition(), info.getId());
        } else if (code == 5) {
            String id = (String) event.getPayload();
            followAdapter.removeMoment(id);
        } else if (code == 6) {
            UserFollowInfo info = (UserFollowInfo) event.getPayload();
            // Codes 6 and 7 update one recommended user, addressed by outer position and inner
            // child position, to the follow or clean VisibilityLevel value.
            followAdapter.refreshCounts(info.getPosition(), info.getChildPos(), VisibilityLevel.follow.getValue());
        } else if (code == 7) {
            UserFollowInfo info = (UserFollowInfo) event.getPayload();
            followAdapter.refreshCounts(info.getPosition(), info.getChildPos(), VisibilityLevel.clean.getValue());
        } else if (code == 8) {
            List authors = (List) event.getPayload();
            followAdapter.updateRecommendations(authors);
        }
    }

    private void initViews() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_color_black);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Change animations are turned off so that in-place updates such as like toggles redraw an
        // item without the default cross-fade. The cast assumes the default animator is a
        // SimpleItemAnimator.
        mRecyclerView.setLayoutManager(manager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        followAdapter = new MomentAdapter(getActivity(), this);
        mRecyclerView.setAdapter(followAdapter);
        actionSheet = new BottomPopupWindow(getActivity());
    }

    private void initListeners() {
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                loadData();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe during another request is cancelled at once, so a refresh never overlaps
                // a first load or a page load.
                if (isLoading) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }

                // With no network no request is sent, so no state event will come to stop the
                // spinner; it is stopped here instead.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtil.showToastResource(getActivity(), R.string.net_error_msg);
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }

                // The spinner is stopped later by a type 1 state event whose loading flag is
                // false.
                getViewModel().refreshFollowData();
            }
        });


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is checked on every scroll state change, so each guard returns quietly
                // rather than reporting anything.
                if (getActivity().isFinishing()) {
                    return;
                }

                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    return;
                }

                // Without a last moment id there is no cursor to pass to searchFollow.
                if (followAdapter.lastMomentId() == null) {
                    return;
                }

                // Paging fires only when the last row is visible. For example, with 20 items and
                // last visible index 19, 19 + 1 == 20 passes.
                int lastVisibleItem = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (!followAdapter.hasMore() && !mSwipeRefreshLayout.isRefreshing() && !isLoading
                        && lastVisibleItem + 1 == followAdapter.getItemCount()) {
                    // isLoading is set before the request so that further scroll events cannot ask
                    // for the same page again before the type 2 state event arrives.
                    isLoading = true;
                    getViewModel().searchFollow(followAdapter.lastMomentId());
                }
            }
        });

        followAdapter.setActionListener(new MomentAdapter.MomentActionListener() {
            @Override
            public void onDeleteClick(final MomentInfo moment) {
                // Another user's moment gets share and report; the user's own moment gets share,
                // edit and delete. For example, one's own type 1 moment offers share, edit and
                // delete, while someone else's type 5 moment offers only report.
                List<CharSequence> list = new ArrayList<>();
                if (!moment.isSelf()) {
                    if (moment.getType() != 5) {// type 5 moments are not shareable
                        list.add("分享");
                    }
                    list.add("举报");
                } else {
                    if (moment.getType() != 5) {// type 5 moments are not shareable
                        list.add("分享");
                    }

                    if (moment.getType() == 1) {// only type 1 moments are editable
                        list.add("编辑");
                    }
                    list.add("删除");
                }

                actionSheet.setItemList(new BottomPopupWindow.ItemSelectListener() {
                    @Override
                    public void onItemSelected(CharSequence text, int position) {
                        String selectText = text.toString();
                        // The selection is matched on the label text, so these strings must stay
                        // identical to the ones added to the list above.
                        if (selectText.equals("分享")) {
                            new MomentSharePopup(getActivity(), moment.getId(), moment, null).show();
                        } else if (selectText.equals("举报")) {
                            showLoadingDialog(moment.getId());
                        } else if (selectText.equals("编辑")) {
                            EditArticleActivity.startWithArticleId(getActivity(), moment.getId());
                        } else if (selectText.equals("删除")) {
                            deleteMoment(moment.getId());
                        }
                    }
                }, list);

                actionSheet.show();
            }

            @Override
            public void onLikeClick(int position, String id) {
                getViewModel().likeMoment(id, position);
            }

            @Override
            public void onUnlikeClick(int position, String id) {
                getViewModel().unlikeMoment(id, position);
            }

            @Override
            public void onRecommendationRefresh(int position) {
                getViewModel().loadRecommendations();
            }

            @Override
            public void onRecommendationFollow(String id, int parentPos, int childPos) {
                getViewModel().followUser(id, parentPos, childPos);
            }

            @Override
            public void onRecommendationUnfollow(String id, int parentPos, int childPos) {
                getViewModel().unfollowUser(id, parentPos, childPos);
            }
        });
    }

    private void deleteMoment(final String id) {
        // The cancel button is given a null listener, so only the confirm button sends the delete.
        DialogUtils.showDialogWithThreeButtons(getActivity(), "温馨提示", "是否确定删除该条动态？", "取消", null, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getViewModel().deleteMoment(id);
            }
        });
    }

    /**
     * 显示浮层
     */
    private void showLoadingDialog(String id) {
        if (loadingDialog == null) {
            loadingDialog = new ReportManager();
        }

        loadingDialog.report(getActivity(), id, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any open report flow together with the view and drops it, so the next view
        // creates a new one.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; any other result leaves the list unchanged.
        if (resultCode != -1) {
            return;
        }

        if (requestCode == 1002) {
            // The update runs only when the result carries tag 2001. The other extras fall back to
            // 0, null or false when they are absent.
            int tagId = data.getIntExtra("ResultTag.ID", 0);
            String momentId = data.getStringExtra("MomentModel.ID");
            int position = data.getIntExtra("Position.ID", 0);
            boolean liked = data.getBooleanExtra("Liked.ID", false);
            int commentCount = data.getIntExtra("CommentCount.ID", 0);

            if (tagId == 2001) {
                // Copies the like state and comment count changed on the opened screen back into
                // the row at that position.
                followAdapter.setLikedState(position, momentId, liked, commentCount);
            }
        }
    }

    @Override
    protected String getPageName() {
        return "首页关注页";
    }
}

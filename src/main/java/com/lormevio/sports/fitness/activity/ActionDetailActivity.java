/*
 * Shows one moment with its paged comment list and a comment bar, and reports changes back to the
 * screen that opened it. handleIntent takes the moment id from the intent extras or from a moment
 * deep link, and afterCreate asks the CommentPresenter to load it. Results come back through
 * onMessageEvent (data, by code), onStateEvent (loading indicators and the isLoading flag) and
 * onErrorEvent. User actions from the adapter, the popup menus, the buttons and the comment box
 * all go to the presenter. The activity keeps its own copies of the like state and comment count
 * so that onBackPressed and onKeyUp can put them in the result intent.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.ActionDetailAdapter;
import com.lormevio.sports.fitness.data.request.CreateCommentModel;
import com.lormevio.sports.fitness.data.response.CommentInfo;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.presenter.CommentPresenter;
import com.lormevio.sports.fitness.widget.BottomPopupWindow;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.MomentSharePopup;
import com.lormevio.sports.fitness.widget.ReportManager;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.CommentModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentModel;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.ScreenUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ActionDetailActivity
        extends IBaseActivity<CommentPresenter>
        implements View.OnClickListener {

    /**
     * Request codes that callers can pass to launchForResult or launchForResultFromFragment.
     */
    public static final int REQUEST_CODE_FIRST = 1000;
    public static final int REQUEST_CODE_SECOND = 1001;
    public static final int REQUEST_CODE_THIRD = 1002;

    /**
     * Values stored under EXTRA_RESULT_TAG: RESULT_DELETED is set when a code 3 event arrives, and
     * RESULT_UPDATED is set on back navigation after a load.
     */
    public static final int RESULT_DELETED = 2000;
    public static final int RESULT_UPDATED = 2001;

    /**
     * Keys shared by the launch intent and the result intent; EXTRA_MOMENT_ID and EXTRA_POSITION
     * are read in handleIntent and written back into each result.
     */
    public static final String EXTRA_MOMENT_ID = "MomentModel.ID";
    public static final String EXTRA_COMMENT_COUNT = "CommentCount.ID";
    public static final String EXTRA_POSITION = "Position.ID";
    public static final String EXTRA_LIKED = "Liked.ID";
    public static final String EXTRA_RESULT_TAG = "ResultTag.ID";

    @BindView(R.id.moreImageView)
    ImageView moreImageView;
    @BindView(R.id.mCommonView)
    CommonView mCommonView;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.commentEdit)
    EditText commentEdit;
    @BindView(R.id.sendTv)
    View sendTv;
    @BindView(R.id.commentAndLikeViewGroup)
    View commentAndLikeViewGroup;
    @BindView(R.id.commentViewGroup)
    View commentViewGroup;
    @BindView(R.id.likeViewGroup)
    View likeViewGroup;
    @BindView(R.id.likeImageView)
    ImageView likeImageView;
    @BindView(R.id.chatViewGroup)
    View chatViewGroup;

    /**
     * Comes from the extra, or from a moment deep link's id parameter, and is passed to nearly
     * every presenter call.
     */
    private String momentId = null;
    /**
     * Empty unless a deep link sets it; getQueryParameter yields null when the link has no
     * commentId, which TextUtils.isEmpty in the code 0 branch treats like empty.
     */
    private String commentId = "";
    /**
     * The caller's list position, -1 when not supplied; it is only returned unchanged in the
     * result intent.
     */
    private int position = -1;

    /**
     * commentCount and liked are seeded from each loaded moment (codes 0 and 1) and then adjusted
     * by events, so the result intent reflects changes without another load.
     */
    private MomentModel moment;
    private int commentCount;
    private boolean liked;
    private int likeCount;

    /**
     * Stays false until the first code 0 load, and until then back navigation finishes without
     * setting a result.
     */
    private boolean momentLoaded = false;
    /**
     * Mirrors the sticky flag of loading status events; it blocks pull-to-refresh and next-page
     * requests while true.
     */
    private boolean isLoading = false;

    /**
     * Both menus are created once and refilled each time they open; reportDialog is created lazily
     * and cancelled in onDestroy.
     */
    private BottomPopupWindow moreMenu;
    private BottomPopupWindow commentMenu;
    private ReportManager reportDialog;

    private ActionDetailAdapter adapter;
    /**
     * The comment being answered, whose id becomes the reply id of the next post; cleared after
     * sending, and when the keyboard closes with text still in the box.
     */
    private CommentModel replyTo = null;

    @Override
    protected boolean isFitsSystemWindows(){
        return false;
    }

    @Override
    protected void initView() {
        // setupViews must run first, because setListeners attaches a listener to the adapter that
        // setupViews creates.
        setupViews();
        setListeners();
    }

    @Override
    protected void handleIntent(Intent itn) {
        super.handleIntent(itn);
        momentId = itn.getStringExtra(EXTRA_MOMENT_ID);
        position = itn.getIntExtra(EXTRA_POSITION, -1);
        Uri uri = itn.getData();
        // A deep link with host moment overrides the extras. For example, a query of
        // id=42&commentId=7 sets momentId to 42 and commentId to 7, while position keeps the extra
        // or -1.
        if (uri != null && "moment".equals(uri.getHost())) {
            momentId = uri.getQueryParameter("id");
            commentId = uri.getQueryParameter("commentId");
        }
    }

    private void setupViews() {
        setTitleText("动态详情");
        moreImageView.setImageResource(R.drawable.black_more_icon);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_color_black);
        LinearLayoutManager manager = new LinearLayoutManager(ActionDetailActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new ActionDetailAdapter(this);
        mRecyclerView.setAdapter(adapter);
        moreMenu = new BottomPopupWindow(this);
        commentMenu = new BottomPopupWindow(this);
        // Starts with the keyboard hidden, which the layout listener reads as the comment bar
        // being visible.
        NetworkUtils.hideSoftInput(this, commentEdit);
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();
        // commentId is passed along with momentId; when there is no presenter, nothing is loaded.
        if (getPresenter() != null) getPresenter().loadComments(momentId, commentId);
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        // Codes 0 and 1 carry a MomentModel, 2 a moment holding the next page, 3 signals a
        // deletion, 4 to 7 toggle like and follow, 8 carries a new CommentModel, and 9 to 11 a
        // CommentInfo with a position and comment id; other codes are ignored.
        int code = event.getCode();
        if (code == 0) {
            moment = (MomentModel) event.getPayload();
            adapter.setMoment(moment);

            // For a deep-linked comment, the list jumps to the second row, or to row 0 when it has
            // fewer than two rows; with 5 rows that is position 1.
            if (!TextUtils.isEmpty(commentId)) {
                int pos = adapter.getItemCount() >= 2 ? 1 : 0;
                mRecyclerView.scrollToPosition(pos);
            }

            // Only this first-load branch sets momentLoaded, so from here on back navigation
            // returns a result.
            momentLoaded = true;
            commentCount = moment.getCommentCount();
            liked = moment.getLiked();
            likeCount = moment.getLikeCount();
            mCommonView.showContent();
            likeImageView.setImageResource(liked ? R.drawable.detail_like_icon : R.drawable.detail_unlike_icon);
            // The chat entry is hidden on the user's own moment.
            chatViewGroup.setVisibility(moment.getSelf() ? View.GONE : View.VISIBLE);
        } else if (code == 1) {
            // A reload replaces the moment but does not scroll, change momentLoaded or update the
            // chat entry.
            moment = (MomentModel) event.getPayload();
            adapter.replaceMoment(moment);
            commentCount = moment.getCommentCount();
            liked = moment.getLiked();
            likeCount = moment.getLikeCount();
            mCommonView.showContent();
            likeImageView.setImageResource(liked ? R.drawable.detail_like_icon : R.drawable.detail_unlike_icon);
        } else if (code == 2) {// next page of comments
            MomentModel moment = (MomentModel) event.getPayload();
            adapter.appendComments(moment);
        } else if (code == 3) {
            // After a deletion the activity finishes at once with RESULT_DELETED, so onBackPressed
            // never overwrites this result.
            Intent data = new Intent();
            data.putExtra(EXTRA_RESULT_TAG, RESULT_DELETED);
            data.putExtra(EXTRA_MOMENT_ID, momentId);
            setResult(Activity.RESULT_OK, data);
            finish();
        } else if (code == 4) {
            adapter.likeMoment();
            liked = true;
            likeImageView.setImageResource(liked ? R.drawable.detail_like_icon : R.drawable.detail_unlike_icon);
            // likeCount is kept in step with the toggles but is not put into the result intent.
            likeCount++;
        } else if (code == 5) {
            adapter.unlikeMoment();
            liked = false;
            likeImageView.setImageResource(liked ? R.drawable.detail_like_icon : R.drawable.detail_unlike_icon);
            likeCount--;
        } else if (code == 6) {
            adapter.followMoment();
        } else if (code == 7) {
            adapter.unfollowMoment();
        } else if (code == 8) {
            CommentModel comment = (CommentModel) event.getPayload();
            adapter.addComment(comment);
            // After a new comment is added, the list jumps to the second row, or row 0; hiding the
            // keyboard lets the layout listener show the comment bar again.
            int pos = adapter.getItemCount() >= 2 ? 1 : 0;
            mRecyclerView.scrollToPosition(pos);
            NetworkUtils.hideSoftInput(this, commentEdit);
            commentCount++;
        } else if (code == 9) {
            CommentInfo info = (CommentInfo) event.getPayload();
            // Passes both the row position captured when the comment menu opened and the comment
            // id.
            adapter.deleteComment(info.getPosition(), info.getCommentId());
            commentCount--;
        } else if (code == 10) {
            CommentInfo info = (CommentInfo) event.getPayload();
            adapter.likeComment(info.getPosition(), info.getCommentId());
        } else if (code == 11) {
            CommentInfo info = (CommentInfo) event.getPayload();
            adapter.unlikeComment(info.getPosition(), info.getCommentId());
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        // The type selects the indicator a sticky (on) or non-sticky (off) status drives: 0 the
        // full-page loader, 1 pull-to-refresh, 2 the list footer, and 3 or 8 showProgressDelayed.
        // Types 0 to 2 also copy sticky into isLoading, which is how the scroll listener's
        // isLoading = true gets cleared.
        int type = event.getType();
        boolean sticky = event.isSticky();
        if (type == 0) {
            // Type 0 only shows the loader; showContent or an error view replaces it later.
            if (sticky) mCommonView.showLoading();
            isLoading = sticky;
        } else if (type == 1) {
            if (!sticky) mSwipeRefreshLayout.setRefreshing(false);
            isLoading = sticky;
        } else if (type == 2) {
            if (sticky) {
                adapter.showLoadingFooter();
            } else {
                adapter.hideLoadingFooter();
            }
            isLoading = sticky;
        } else if (type == 3 || type == 8) {
            showProgressDelayed(sticky);
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // Code 0 errors replace the page with an error view, showNetworkError when isSuccess is
        // false and showError otherwise; any other code only shows a toast and leaves the current
        // content visible.
        if (result.getCode() == 0) {
            if (!result.isSuccess()) {
                mCommonView.showNetworkError(result.getErrorMessage());
            } else {
                mCommonView.showError(result.getErrorMessage());
            }
        } else {
            ToastUtil.showToast(this, result.getErrorMessage());
        }
    }

    private void setListeners() {
        int screenHeight = ScreenUtils.getScreenHeight(this);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        // The screen height minus the status bar height is the full content height; whatever the
        // content view falls short of it is taken by the keyboard.
        final int heightThreshold = screenHeight - statusBarHeight;

        final View rootView = findViewById(R.id.activityRoot);
        // hide the comment bar while the soft keyboard is shown
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Layout passes can still arrive while the activity is closing, and the views are
                // then left alone.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Example: threshold 1900 px, this view 1100 px gives 800 px.
                // That is counted as a keyboard only if it exceeds 50 dp.
                int keypadHeight = heightThreshold - rootView.getHeight();
                if (keypadHeight > AppUtils.dpToPx(ActionDetailActivity.this, 50.0F)) {
                    commentAndLikeViewGroup.setVisibility(View.GONE);
                } else {
                    // When the keyboard closes with unsent text, the draft and any reply target
                    // are dropped and the hint is reset.
                    if (!NetworkUtils.isEmpty(commentEdit)) {
                        replyTo = null;
                        commentEdit.setText("");
                        commentEdit.setHint("写评论");
                    }
                    commentAndLikeViewGroup.setVisibility(View.VISIBLE);
                }
            }
        });

        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                // The error view's retry repeats the first load, including a deep-linked
                // commentId.
                getPresenter().loadComments(momentId, commentId);
            }
        });

        adapter.setListener(new ActionDetailAdapter.OnActionListener() {
            @Override
            public void onFollow(String userId) {
                getPresenter().followUser(userId);
            }

            @Override
            public void onUnfollow(String followId) {
                // Unfollowing asks for confirmation first; following does not.
                confirmUnfollow(followId);
            }

            @Override
            public void onCommentLike(CommentInfo info) {
                // The CommentInfo from the adapter gets momentId set here before it reaches the
                // presenter.
                info.setId(momentId);
                getPresenter().likeComment(info);
            }

            @Override
            public void onCommentUnlike(CommentInfo info) {
                info.setId(momentId);
                getPresenter().unlikeComment(info);
            }

            @Override
            public void onCommentClick(int position, CommentModel comment) {
                showCommentMenu(position, comment);
            }

            @Override
            public void onLikersClick() {
                LikedListActivity.startLikedList(ActionDetailActivity.this, momentId);
            }

            @Override
            public void onMomentLikeClick() {
                // This is the same toggle as the like button in onClick. It follows the local
                // liked field, which only changes once a code 4 or 5 event arrives.
                if (liked) {
                    getPresenter().unlikeMoment(momentId, 0);
                } else {
                    getPresenter().likeMoment(momentId, 0);
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh is refused while another load runs or while offline, and the spinner
                // is stopped here because no status event will end it.
                if (isLoading) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(ActionDetailActivity.this)) {
                    ToastUtil.showToastResource(ActionDetailActivity.this, R.string.net_error_msg);
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // loadCommentsDefault takes only momentId, so a deep-linked commentId is not sent
                // again.
                getPresenter().loadCommentsDefault(momentId);
            }
        });

        // Fetches the next page on a scroll state change when the last row is visible. For
        // example, with 12 rows and last visible position 11, 11 + 1 == 12, so loadRepliesOf runs
        // with the adapter's last comment id. It does not run once the end is reached, during a
        // refresh or load, or when there is no last comment id.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isFinishing()) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(ActionDetailActivity.this)) {
                    return;
                }
                if (adapter.getLastCommentId() == null) {
                    return;
                }
                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (!adapter.isReachedEnd() && !mSwipeRefreshLayout.isRefreshing() && !isLoading
                        && (lastVisibleItemPosition + 1 == adapter.getItemCount())) {
                    // Setting isLoading before the request stops later scroll events from sending
                    // the same request again.
                    isLoading = true;
                    getPresenter().loadRepliesOf(momentId, adapter.getLastCommentId());
                }
            }
        });

        moreImageView.setOnClickListener(this);
        sendTv.setOnClickListener(this);
        likeViewGroup.setOnClickListener(this);
        chatViewGroup.setOnClickListener(this);

        // Touches anywhere on the comment area are passed to the EditText, so the whole area
        // behaves as the input.
        commentViewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return commentEdit.onTouchEvent(event);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moreImageView:
                // The more menu waits for the moment, because its items depend on getCanDeleted
                // and getSelf.
                if (moment != null) {
                    showMoreMenu();
                }
                break;
            case R.id.chatViewGroup:
                PrivateLetterDetailActivity.start(this, null, moment.getUserId());
                break;
            case R.id.sendTv:
                // Empty input stops here with a toast and posts nothing.
                if (NetworkUtils.isEmpty(commentEdit)) {
                    ToastUtil.showToast(ActionDetailActivity.this, "评论内容不能为空!");
                    return;
                }
                String content = commentEdit.getText().toString();
                // replyId stays null for a top-level comment; with a reply target it is that
                // comment's id.
                String replyId = null;
                if (replyTo != null) {
                    replyId = replyTo.getId();
                }
                CreateCommentModel comment = new CreateCommentModel(content, replyId);
                getPresenter().postComment(momentId, comment);
                // The box is cleared right after posting, before the result arrives; the code 8
                // event adds the comment when it does.
                replyTo = null;
                commentEdit.setText("");
                commentEdit.setHint("写评论");
                break;
            case R.id.likeViewGroup:
                if (liked) {
                    getPresenter().unlikeMoment(momentId, 0);
                } else {
                    getPresenter().likeMoment(momentId, 0);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Before the first load there is nothing to report, so the activity finishes with the
        // default result.
        if (momentLoaded) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_MOMENT_ID, momentId);
            intent.putExtra(EXTRA_POSITION, position);
            intent.putExtra(EXTRA_COMMENT_COUNT, commentCount);
            intent.putExtra(EXTRA_LIKED, liked);
            intent.putExtra(EXTRA_RESULT_TAG, RESULT_UPDATED);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware back key sets the result here only once the moment has loaded.
        if (keyCode == KeyEvent.KEYCODE_BACK && momentLoaded) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_MOMENT_ID, momentId);
            intent.putExtra(EXTRA_POSITION, position);
            intent.putExtra(EXTRA_COMMENT_COUNT, commentCount);
            intent.putExtra(EXTRA_LIKED, liked);
            intent.putExtra(EXTRA_RESULT_TAG, RESULT_UPDATED);
            setResult(Activity.RESULT_OK, intent);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Delete appears only when getCanDeleted is true, share always, and report only on others'
     * moments. The listener matches by label text, not by index, because the optional items shift
     * the indexes.
     */
    private void showMoreMenu() {
        List<CharSequence> items = new ArrayList<>();
        if (moment.getCanDeleted()) items.add("删除");
        items.add("分享");
        if (!moment.getSelf()) items.add("举报");

        moreMenu.setItemList(new BottomPopupWindow.ItemSelectListener() {
            @Override
            public void onItemSelected(CharSequence item, int which) {
                String itemName = item.toString();
                if (itemName.equals("删除")) {
                    confirmDeleteMoment();
                } else if (itemName.equals("分享")) {
                    shareMoment();
                } else if (itemName.equals("举报")) {
                    showReportDialog(momentId, null);
                }
            }
        }, items);
        // The keyboard is hidden before the popup opens, so the comment bar is shown behind it.
        NetworkUtils.hideSoftInput(this, commentEdit);
        moreMenu.show();
    }

    private void shareMoment() {
        MomentSharePopup sharePopup = new MomentSharePopup(this, momentId, null, moment);
        sharePopup.show();
    }

    /**
     * position and comment are captured by the listener, so a delete or reply uses the row from
     * the moment the menu opened.
     */
    private void showCommentMenu(final int position, final CommentModel comment) {
        List<CharSequence> items = new ArrayList<>();
        if (comment.getCanDeleted()) items.add("删除");
        items.add("评论");
        if (!comment.isSelf()) items.add("举报");

        commentMenu.setItemList(new BottomPopupWindow.ItemSelectListener() {
            @Override
            public void onItemSelected(CharSequence item, int which) {
                String itemName = item.toString();
                if (itemName.equals("删除")) {
                    confirmDeleteComment(position, comment);
                } else if (itemName.equals("评论")) {
                    replyToComment(position, comment);
                } else if (itemName.equals("举报")) {
                    // A comment report passes the comment id, while the moment report in
                    // showMoreMenu passes null.
                    showReportDialog(momentId, comment.getId());
                }
            }
        }, items);
        NetworkUtils.hideSoftInput(this, commentEdit);
        commentMenu.show();
    }

    private void showReportDialog(String momentId, String commentId) {
        // One ReportManager is reused for every report until onDestroy cancels it.
        if (reportDialog == null) {
            reportDialog = new ReportManager();
        }
        reportDialog.report(this, momentId, commentId);
    }

    private void replyToComment(final int pos, CommentModel comment) {
        // Sets the target for the next send and shows a reply hint with the author's name.
        replyTo = comment;
        commentEdit.setHint("回复: " + comment.getUserName());
        NetworkUtils.showSoftInput(this, commentEdit);
        // scroll to the comment once the keyboard has opened
        addDisposable(Flowable.timer(200L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        mRecyclerView.scrollToPosition(pos);
                    }
                }));
    }

    private void confirmDeleteMoment() {
        // Deletion starts only from the confirm button, since the cancel button has no listener;
        // success arrives as code 3.
        DialogUtils.showDialogWithThreeButtons(this, "温馨提示",
                "是否确定删除该条动态？",
                "取消", null,
                "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().deleteMoment(momentId);
                    }
                });
    }

    private void confirmDeleteComment(final int position, final CommentModel comment) {
        DialogUtils.showDialogWithThreeButtons(this, "温馨提示",
                "是否确认删除评论？",
                "取消", null,
                "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Bundles momentId, the row position and the comment id, which the code 9
                        // event later uses to remove the row.
                        CommentInfo commentInfo = new CommentInfo(momentId, position, comment.getId());
                        getPresenter().deleteComment(commentInfo);
                    }
                });
    }

    private void confirmUnfollow(final String followId) {
        DialogUtils.showDialogWithThreeButtons(this, "温馨提示",
                "是否确认取消关注",
                "取消", null,
                "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Success arrives as code 7, which updates the adapter's follow state.
                        getPresenter().unfollowUser(followId);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reportDialog != null) {
            // Cancels any open report dialog and drops the reference so a new one would be
            // created.
            reportDialog.cancel();
            reportDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI as well as to the base class.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A plain start with no position; no result is requested.
     */
    public static void launch(Context context, String momentId) {
        Intent intent = new Intent(context, ActionDetailActivity.class);
        intent.putExtra(EXTRA_MOMENT_ID, momentId);
        context.startActivity(intent);
    }

    /**
     * position comes back in the result intent under EXTRA_POSITION.
     */
    public static void launchForResult(Activity context, int requestCode, int position, String momentId) {
        Intent intent = new Intent(context, ActionDetailActivity.class);
        intent.putExtra(ActionDetailActivity.EXTRA_POSITION, position);
        intent.putExtra(ActionDetailActivity.EXTRA_MOMENT_ID, momentId);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * The result goes to the fragment's onActivityResult; context is used only to build the
     * intent.
     */
    public static void launchForResultFromFragment(Fragment fragment, Context context, int requestCode, int position, String momentId) {
        Intent intent = new Intent(context, ActionDetailActivity.class);
        intent.putExtra(ActionDetailActivity.EXTRA_POSITION, position);
        intent.putExtra(ActionDetailActivity.EXTRA_MOMENT_ID, momentId);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected String getPageName() {
        return "动态详情页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myaction_detail_main_layout;
    }
}

/*
 * Shows one run moment with its comment list and keeps the page in sync with results pushed back
 * from CommentPresenter. The intent or a deep link supplies the moment id; afterCreate asks the
 * presenter to load it, and each reply comes back as a LessonEvent whose code picks which adapter
 * update to run. onStateEvent and onErrorEvent handle loading and failure states. User actions
 * (send, like, menus, follow, paging) go to the presenter, and the event that comes back updates
 * the adapter, the like icon and the local counters. When the page closes after a successful load,
 * those counters go back to the caller as an updated result; a deleted moment goes back as a
 * deleted result.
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.MomentDetailAdapter;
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

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.pelrorex.tryfits.common.utils.StatusBarHelper;
/**
 * Presenter calls in this class assume getPresenter() is non-null; only afterCreate checks it.
 */
public class RunDetailActivity extends IBaseActivity<CommentPresenter> implements View.OnClickListener {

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
     * Holds the moment header and the comment rows. Item 0 is scrolled to as the moment and item 1
     * as the newest comment.
     */
    private MomentDetailAdapter adapter;
    /**
     * Set from the intent extra, then overridden by a runMoment deep link. Every presenter call
     * and every returned result uses it.
     */
    private String momentId = null;
    /**
     * Comment to jump to, taken from a deep link. getQueryParameter gives null when the parameter
     * is absent, so later checks test both null and empty.
     */
    private String commentId = "";
    /**
     * List position in the caller, echoed back in the result so the caller can update that row. It
     * stays -1 when launched through start().
     */
    private int position = -1;
    /**
     * Becomes true only on the first full load (event code 0). It gates whether leaving the page
     * reports an updated result.
     */
    private boolean momentLoaded = false;

    private ReportManager shareHelper;

    private MomentModel moment;

    /**
     * Local copies seeded from the loaded moment and then adjusted by like, comment and delete
     * events, so the returned result reflects changes made on this page.
     */
    private int commentCount;
    private boolean liked;
    private int likeCount;

    public static final int REQUEST_CODE_MOMENT_DETAIL = 1000;
    public static final int REQUEST_CODE_MOMENT_LIST = 1001;
    public static final int REQUEST_CODE_USER_MOMENTS = 1002;

    /**
     * Values stored under EXTRA_RESULT_TAG: RESULT_DELETED when the moment was removed,
     * RESULT_UPDATED when the user leaves normally.
     */
    public static final int RESULT_DELETED = 2000;
    public static final int RESULT_UPDATED = 2001;
    /**
     * Intent extra keys shared by the launch intent and the returned result.
     */
    public static final String EXTRA_MOMENT_ID = "MomentModel.ID";
    public static final String EXTRA_COMMENT_COUNT = "CommentCount.ID";
    public static final String EXTRA_POSITION = "Position.ID";
    public static final String EXTRA_LIKED = "Liked.ID";
    public static final String EXTRA_RESULT_TAG = "ResultTag.ID";

    @Override
    protected String getPageName() {
        return "跑步动态详情页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_run_detail_main_layout;
    }

    @Override
    protected void initView() {
        setupViews();
        bindListeners();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A missing position extra falls back to -1.
        momentId = intent.getStringExtra(EXTRA_MOMENT_ID);
        position = intent.getIntExtra(EXTRA_POSITION, -1);
        Uri uri = intent.getData();
        if (uri != null) {
            // Deep links with host runMoment replace the extras. For example, a link with id and
            // commentId query parameters opens that moment and later scrolls to the comment area.
            if ("runMoment".equals(uri.getHost())) {
                momentId = uri.getQueryParameter("id");
                commentId = uri.getQueryParameter("commentId");
            }
        }
    }

    private void setupViews() {
        setTitleText("动态详情");
        moreImageView.setImageResource(R.drawable.black_more_icon);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_color_black);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Turns off change animations so in-place row updates, such as toggling a like, redraw
        // without a cross-fade.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        adapter = new MomentDetailAdapter(this);
        mRecyclerView.setAdapter(adapter);
        // Both popups are created once here and refilled with new items each time they are shown.
        momentMenu = new BottomPopupWindow(this);
        commentMenu = new BottomPopupWindow(this);
        NetworkUtils.hideSoftInput(this, commentEdit);
    }

    @Override
    protected void afterCreate() {
        // Also run again by the CommonView reload listener after a failed load.
        if (getPresenter() != null) {
            getPresenter().loadComments(momentId, commentId);
        }
    }

    /**
     * Handles presenter replies by event code. Code 0 is the first load and 1 a refreshed moment;
     * 2 appends paged comments; 3 is deletion; 4 and 5 are moment like and unlike; 6 and 7 toggle
     * follow states; 8 to 11 add, remove, like and unlike a comment.
     */
    @Override
    protected void onMessageEvent(LessonEvent event) {
        int cmd = event.getCode();
        if (cmd == 0) {
            moment = (MomentModel) event.getPayload();
            adapter.setMoment(moment);
            // Only a deep link carrying a commentId triggers the jump. Position 1 is the first row
            // after the moment when at least two items exist; otherwise it falls back to 0.
            if (commentId != null && !commentId.equals("")) {
                if (adapter.getItemCount() >= 2)
                    mRecyclerView.scrollToPosition(1);
                else mRecyclerView.scrollToPosition(0);
            }
            momentLoaded = true;

            commentCount = moment.getCommentCount();
            liked = moment.getLiked();
            likeCount = moment.getLikeCount();
            mCommonView.showContent();
            likeImageView.setImageResource(liked ? R.drawable.detail_like_icon : R.drawable.detail_unlike_icon);
            // The private-message button shows only for moments by other users.
            chatViewGroup.setVisibility(!moment.getSelf() ? View.VISIBLE : View.GONE);
        } else if (cmd == 1) {
            // Refresh result: the moment data and counters are replaced but momentLoaded is left
            // as is, and no scroll happens.
            moment = (MomentModel) event.getPayload();
            adapter.updateMoment(moment);
            commentCount = moment.getCommentCount();
            liked = moment.getLiked();
            likeCount = moment.getLikeCount();
            mCommonView.showContent();
            likeImageView.setImageResource(liked ? R.drawable.detail_like_icon : R.drawable.detail_unlike_icon);
        } else if (cmd == 2) {
            MomentModel model = (MomentModel) event.getPayload();
            adapter.appendComments(model);
        } else if (cmd == 3) {
            // Deletion finishes the page immediately, with the deleted tag and the moment id, so
            // the caller can drop the row.
            Intent data = new Intent();
            data.putExtra(EXTRA_RESULT_TAG, RESULT_DELETED);
            data.putExtra(EXTRA_MOMENT_ID, momentId);
            setResult(RESULT_OK, data);
            finish();
        } else if (cmd == 4) {
            // The adapter, the flag, the icon and the count are all updated locally after the
            // presenter reports the like. For example, likeCount 3 becomes 4.
            adapter.likeMoment();
            liked = true;
            likeImageView.setImageResource(liked ? R.drawable.detail_like_icon : R.drawable.detail_unlike_icon);
            ++likeCount;
        } else if (cmd == 5) {
            adapter.unlikeMoment();
            liked = false;
            likeImageView.setImageResource(liked ? R.drawable.detail_like_icon : R.drawable.detail_unlike_icon);
            --likeCount;
        } else if (cmd == 6) {
            adapter.toggleFriendStatus();
        } else if (cmd == 7) {
            adapter.toggleFanStatus();
        } else if (cmd == 8) {
            // A new comment is added, the list jumps to the top comment row, the keyboard is
            // hidden and the local comment count goes up by one.
            CommentModel comment = (CommentModel) event.getPayload();
            adapter.addComment(comment);
            if (adapter.getItemCount() >= 2)
                mRecyclerView.scrollToPosition(1);
            else mRecyclerView.scrollToPosition(0);
            NetworkUtils.hideSoftInput(this, commentEdit);
            ++commentCount;
        } else if (cmd == 9) {
            // CommentInfo carries both the adapter position and the comment id, so the adapter can
            // find the row to change.
            CommentInfo info = (CommentInfo) event.getPayload();
            adapter.removeComment(info.getPosition(), info.getCommentId());
            --commentCount;
        } else if (cmd == 10) {
            CommentInfo info = (CommentInfo) event.getPayload();
            adapter.likeComment(info.getPosition(), info.getCommentId());
        } else if (cmd == 11) {
            CommentInfo info = (CommentInfo) event.getPayload();
            adapter.unlikeComment(info.getPosition(), info.getCommentId());
        }
    }

    /**
     * The event's sticky flag acts as an on/off switch, and types 0 to 2 copy it into loading.
     * Type 0 shows the full-page loader, type 1 stops the pull-to-refresh spinner, and type 2
     * toggles the paging footer.
     */
    @Override
    protected void onStateEvent(StatusEvent event) {
        int state = event.getType();
        boolean status = event.isSticky();
        if (state == 0) {
            if (status) {
                mCommonView.showLoading();
            }
            loading = status;
        } else if (state == 1) {
            if (!status) mSwipeRefreshLayout.setRefreshing(false);
            loading = status;
        } else if (state == 2) {
            if (status) adapter.showLoadingFooter();
            else adapter.hideLoadingFooter();
            loading = status;
        } else if (state == 3) {
            // Types 3 and 8 only drive the delayed progress indicator and leave loading untouched.
            showProgressDelayed(status);
        } else if (state == 8) {
            showProgressDelayed(status);
        }
    }

    /**
     * Errors with code 0 replace the page content through CommonView: isSuccess true selects the
     * error message view, false the fail view. Any other code only shows a toast, so the current
     * content stays visible.
     */
    @Override
    protected void onErrorEvent(ApiResult result) {
        if (result.getCode() == 0) {
            if (result.isSuccess()) {
                mCommonView.showErrorMessage(result.getErrorMessage());
            } else {
                mCommonView.showFailMessage(result.getErrorMessage());
            }
        } else {
            ToastUtil.showToast(this, result.getErrorMessage());
        }
    }

    private void bindListeners() {
        // Status bar plus navigation bar height is subtracted so that only extra space taken by
        // the keyboard counts.
        final int statusAndNavHeight = ScreenUtils.getStatusBarHeight(this) + StatusBarHelper.getNavigationBarHeight(this);
        final View activityRoot = findViewById(R.id.activityRoot);
        // Hide the bottom comment bar while the soft keyboard takes up the screen
        activityRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // For example, a root height of 2000 px, 100 px of bars and an activity root of
                // 1100 px give a difference of 800 px. That exceeds 50 dp, so the bar is treated
                // as covered by the keyboard and hidden.
                int heightDiff = activityRoot.getRootView().getHeight() - activityRoot.getHeight() - statusAndNavHeight;
                int dimen50dp = AppUtils.dpToPx(RunDetailActivity.this, 50.0F);
                if (heightDiff > dimen50dp) {
                    commentAndLikeViewGroup.setVisibility(View.GONE);
                } else {
                    // When the keyboard closes with text still typed, the draft and the reply
                    // target are discarded, so the next comment is top-level again.
                    if (!NetworkUtils.isEmpty(commentEdit)) {
                        replyTarget = null;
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
                afterCreate();
            }
        });
        adapter.setListener(new MomentDetailAdapter.OnMomentActionListener() {


            @Override
            public void onFollowUser(String userId) {
                getPresenter().followUser(userId);
            }

            @Override
            public void onUnfollowUser(String userId) {
                confirmUnfollow(userId);
            }

            // The adapter does not fill in the moment id, so it is set here before the presenter
            // call.
            @Override
            public void onCommentLike(CommentInfo info) {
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
            public void onAvatarStripClick() {
                LikedListActivity.startLikedList(RunDetailActivity.this, momentId);
            }

            // Same toggle as the bottom like button: the current liked flag decides between unlike
            // and like.
            @Override
            public void onLikeClick() {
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
                // A refresh pulled while another request is running is cancelled at once rather
                // than queued.
                if (loading) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(RunDetailActivity.this)) {
                    ToastUtil.showToastResource(RunDetailActivity.this, R.string.net_error_msg);
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // Refresh reloads without the deep-link commentId, so it does not jump to a
                // comment.
                getPresenter().loadCommentsDefault(momentId);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is skipped while finishing, offline, or when the adapter has no last
                // comment id to page from.
                if (isFinishing()) return;
                if (!NetworkUtils.isNetworkAvailable(RunDetailActivity.this)) return;
                if (adapter.lastCommentId() == null) return;
                LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int lastVisibleItem = manager.findLastVisibleItemPosition();
                // Loads the next page only when the final item is visible. For example, with 21
                // items and last visible index 20, 20 + 1 == 21 triggers it; then only if paging
                // has not reached the end and nothing else is loading.
                if (!adapter.isReachedEnd() && !mSwipeRefreshLayout.isRefreshing() && !loading && lastVisibleItem + 1 == adapter.getItemCount()) {
                    // Set before the request so further scroll callbacks do not send duplicates.
                    // It stays true until an onStateEvent of type 0, 1 or 2 sets it again.
                    loading = true;
                    getPresenter().loadRepliesOf(momentId, adapter.lastCommentId());
                }
            }
        });
        moreImageView.setOnClickListener(this);
        sendTv.setOnClickListener(this);
        likeViewGroup.setOnClickListener(this);
        chatViewGroup.setOnClickListener(this);
        // Touches anywhere on the comment bar container are passed to the EditText, so the whole
        // bar acts as the input field.
        commentViewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return commentEdit.onTouchEvent(event);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Sends the text as a reply to replyTarget's id when a reply is in progress, or with a
        // null parent otherwise. The input and reply state are cleared right after the request is
        // sent, before any result arrives.
        if (id == R.id.sendTv) {
            if (NetworkUtils.isEmpty(commentEdit)) {
                ToastUtil.showToast(this, "评论内容不能为空!");
                return;
            }
            String content = commentEdit.getText().toString();
            getPresenter().postComment(momentId, new CreateCommentModel(content, replyTarget != null ? replyTarget.getId() : null));
            replyTarget = null;
            commentEdit.setText("");
            commentEdit.setHint("写评论");
        } else if (id == R.id.likeViewGroup) {
            if (liked) {
                getPresenter().unlikeMoment(momentId, 0);
            } else {
                getPresenter().likeMoment(momentId, 0);
            }
        } else if (id == R.id.chatViewGroup) {
            // Needs moment to be loaded; the button is only made visible once event code 0 has set
            // it.
            PrivateLetterDetailActivity.start(v.getContext(), null, moment.getUserId());
        } else if (id == R.id.moreImageView) {
            if (moment != null) showMomentMenu();
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the local counters and liked state only after a successful load. Otherwise
        // finish() leaves the default cancelled result.
        if (momentLoaded) {
            Intent data = new Intent();
            data.putExtra(EXTRA_MOMENT_ID, momentId);
            data.putExtra(EXTRA_POSITION, position);
            data.putExtra(EXTRA_COMMENT_COUNT, commentCount);
            data.putExtra(EXTRA_LIKED, liked);
            data.putExtra(EXTRA_RESULT_TAG, RESULT_UPDATED);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware back key sets an updated result only when the moment was loaded. It
        // runs on key up, after onBackPressed has already decided the result.
        if (keyCode == KeyEvent.KEYCODE_BACK && momentLoaded) {
            Intent data = new Intent();
            data.putExtra(EXTRA_MOMENT_ID, momentId);
            data.putExtra(EXTRA_POSITION, position);
            data.putExtra(EXTRA_COMMENT_COUNT, commentCount);
            data.putExtra(EXTRA_LIKED, liked);
            data.putExtra(EXTRA_RESULT_TAG, RESULT_UPDATED);
            setResult(RESULT_OK, data);
        }
        return super.onKeyUp(keyCode, event);
    }

    private BottomPopupWindow momentMenu;

    /**
     * Menu entries depend on the moment: delete only when it can be deleted, and report only when
     * it belongs to someone else. Share is always present.
     */
    private void showMomentMenu() {
        List<CharSequence> menus = new ArrayList<>();
        if (moment.getCanDeleted()) menus.add("删除");
        menus.add("分享");
        if (!moment.getSelf()) menus.add("举报");
        // Selections are matched by the visible label text, so these strings must match the ones
        // added to the list above.
        momentMenu.setItemList(new BottomPopupWindow.ItemSelectListener() {
            @Override
            public void onItemSelected(CharSequence title, int position) {
                String text = title.toString();
                if (text.equals("删除")) {
                    confirmDeleteMoment();
                } else if (text.equals("分享")) {
                    showShareDialog();
                } else if (text.equals("举报")) {
                    showReportDialog(momentId, null);
                }
            }
        }, menus);
        NetworkUtils.hideSoftInput(this, commentEdit);
        momentMenu.show();
    }

    private void showShareDialog() {
        // Passes a null second argument, so the share popup works from the moment id and the
        // moment model.
        MomentSharePopup sharePopup = new MomentSharePopup(this, momentId, null, moment);
        sharePopup.show();
    }


    private BottomPopupWindow commentMenu;

    /**
     * Builds the menu for one comment the same way as the moment menu. position and comment are
     * captured for the delete, reply and report actions.
     */
    private void showCommentMenu(final int position, final CommentModel comment) {
        List<CharSequence> menus = new ArrayList<>();
        if (comment.getCanDeleted()) menus.add("删除");
        menus.add("评论");
        if (!comment.isSelf()) menus.add("举报");
        commentMenu.setItemList(new BottomPopupWindow.ItemSelectListener() {
            @Override
            public void onItemSelected(CharSequence title, int index) {
                String text = title.toString();
                if (text.equals("删除")) {
                    confirmDeleteComment(position, comment);
                } else if (text.equals("评论")) {
                    replyToComment(position, comment);
                } else if (text.equals("举报")) {
                    showReportDialog(momentId, comment.getId());
                }
            }
        }, menus);
        NetworkUtils.hideSoftInput(this, commentEdit);
        commentMenu.show();
    }

    /**
     * Creates one ReportManager on first use and reuses it; onDestroy cancels and drops it.
     */
    private void showReportDialog(String momentId, String commentId) {
        if (shareHelper == null) {
            shareHelper = new ReportManager();
        }
        shareHelper.report(this, momentId, commentId);
    }

    private boolean loading = false;


    private CommentModel replyTarget = null;

    private void replyToComment(final int position, final CommentModel comment) {
        // Stored until the comment is sent or the keyboard closes with text in the field. The hint
        // shows who is being replied to.
        replyTarget = comment;
        commentEdit.setHint("回复: " + comment.getUserName());
        NetworkUtils.showSoftInput(this, commentEdit);
        // Waits 200 ms after asking for the keyboard, then scrolls to the chosen comment on the
        // main thread. The subscription is handed to addDisposable.
        addDisposable(Observable.timer(200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        mRecyclerView.scrollToPosition(position);
                    }
                }));
    }

    private void confirmDeleteMoment() {
        DialogUtils.showDialogWithThreeButtons(RunDetailActivity.this, "温馨提示", "是否确定删除该条动态？",
                "取消", null, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().deleteMoment(momentId);
                    }
                });
    }


    private void confirmDeleteComment(final int position, final CommentModel comment) {
        DialogUtils.showDialogWithThreeButtons(RunDetailActivity.this, "温馨提示", "是否确认删除评论？",
                "取消", null, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delete goes through the presenter with the moment id, the row position
                        // and the comment id. Event code 9 later removes the row and lowers
                        // commentCount.
                        getPresenter().deleteComment(new CommentInfo(momentId, position, comment.getId()));
                    }
                });
    }

    private void confirmUnfollow(final String userId) {
        DialogUtils.showDialogWithThreeButtons(RunDetailActivity.this, "温馨提示", "是否确认取消关注",
                "取消", null, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().unfollowUser(userId);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancels any report work that ReportManager has started and releases it along with the
        // activity.
        super.onDestroy();
        if (shareHelper != null) {
            shareHelper.cancel();
            shareHelper = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also forwarded to UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Plain launch with no position and no result expected, so position stays -1.
     */
    public static void start(Context context, String momentId) {
        Intent intent = new Intent(context, RunDetailActivity.class);
        intent.putExtra(EXTRA_MOMENT_ID, momentId);
        context.startActivity(intent);
    }

    /**
     * Launches for a result and records the caller's list position, which comes back in the
     * returned extras.
     */
    public static void startForResult(Activity activity, int request, int position, String momentId) {
        Intent intent = new Intent(activity, RunDetailActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_MOMENT_ID, momentId);
        activity.startActivityForResult(intent, request);
    }

    /**
     * Same as startForResult but started from a Fragment, so the result is delivered to that
     * fragment.
     */
    public static void startFromFragment(Fragment fragment, Context context, int request, int position, String momentId) {
        Intent intent = new Intent(context, RunDetailActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_MOMENT_ID, momentId);
        fragment.startActivityForResult(intent, request);
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }
}

/*
 * Shows one answer with its comments in a swipe-refreshable list and a bottom bar for like,
 * favorite, comment and write actions, then hands changes back to the screen that opened it.
 * Intent extras or an answer deep link set momentId and answerId, afterCreate asks the presenter
 * from getViewModel to load, and the presenter's replies arrive as coded LessonEvent, StatusEvent
 * and ApiResult callbacks. Those callbacks update the adapter, the icons and the cached counters.
 * Clicks and adapter callbacks only send requests; local like, favorite and comment state changes
 * when the matching success code comes back. On back or on delete, a result Intent reports
 * momentId, position, comment count and like state.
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
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.MomentDetailAdapter3;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.data.eventData.AnswerUpdateData;
import com.lormevio.sports.fitness.data.response.CommentInfo;
import com.lormevio.sports.fitness.presenter.CommentPresenter;
import com.lormevio.sports.fitness.widget.BottomPopupWindow;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.MomentSharePopup;
import com.lormevio.sports.fitness.widget.ReportManager;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.pelrorex.tryfits.common.data.ResponseDatas.CommentModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentModel;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The type argument is the presenter returned by getViewModel, and every request below goes
 * through it.
 */
public class AnswerDetailActivity extends IBaseActivity<CommentPresenter> implements View.OnClickListener {

    public static final int MSG_LOAD_ANSWER = 1000;
    public static final int MSG_LIKE_CHANGED = 1001;
    public static final int MSG_COMMENT_CHANGED = 1002;

    /**
     * Values stored under EXTRA_RESULT_TAG in the result Intent: RESULT_DELETED after the answer
     * is deleted, and RESULT_CHANGED when the screen is left after a successful load.
     */
    public static final int RESULT_DELETED = 2000;
    public static final int RESULT_CHANGED = 2001;

    /**
     * Keys shared by the start Intent and the result Intent; EXTRA_MOMENT_ID and EXTRA_POSITION
     * are read on entry and echoed back on exit.
     */
    public static final String EXTRA_MOMENT_ID = "MomentModel.ID";
    public static final String EXTRA_COMMENT_COUNT = "CommentCount.ID";
    public static final String EXTRA_POSITION = "Position.ID";
    public static final String EXTRA_LIKED = "Liked.ID";
    public static final String EXTRA_RESULT_TAG = "ResultTag.ID";


    /**
     * Page size sent with the first load and with the status view's reload; pull-to-refresh calls
     * loadCommentsDefault without it.
     */
    private static final int PAGE_SIZE = 5;

    @BindView(R.id.moreImageView)
    ImageView moreImageView;


    @BindView(R.id.mCommonView)
    CommonView mCommonView;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.commentViewGroup)
    View commentViewGroup;

    @BindView(R.id.likeViewGroup)
    View likeViewGroup;
    @BindView(R.id.likeImageView)
    ImageView likeImageView;
    @BindView(R.id.favoriteViewGroup)
    View favoriteViewGroup;
    @BindView(R.id.favoriteImageView)
    ImageView favoriteImageView;
    @BindView(R.id.writeViewGroup)
    View writeViewGroup;

    private MomentDetailAdapter3 adapter;

    /**
     * Answer id, taken from the extra or from an answer deep link's id parameter, and sent with
     * every request.
     */
    private String momentId = null;
    /**
     * Target id from the deep link's answerId parameter. It stays empty for plain starts and
     * becomes null if the link lacks the parameter, so checks must treat null and empty alike.
     */
    private String answerId = "";
    /**
     * Caller's list position, echoed back in the result; it is -1 when started through start,
     * which sends none.
     */
    private int position = -1;
    /**
     * Set by the first successful load (code 0); back navigation returns a result only once it is
     * true.
     */
    private boolean dataLoaded = false;
    /**
     * Mirrors the in-progress flag of the last list-related state event; pull-to-refresh is
     * refused while it is true.
     */
    private boolean loading = false;
    /**
     * Flags and counters are copied from the last loaded model and then moved by one on each like,
     * favorite or comment success, so the result Intent carries current values without a reload.
     */
    private boolean favorited = false;
    private int commentCount;
    private boolean liked;
    private String title;
    private int likeCount;

    private BottomPopupWindow commentMenu;
    private BottomPopupWindow moreMenu;
    private MomentModel answerModel;
    private ReportManager reportDialog;
    private int favoritesCount = 0;

    /**
     * Scroll tracking for the title swap: titleThreshold is 100dp in pixels, and scrollOffset is
     * how far the first row has moved above the list top.
     */
    private int lastFirstVisiblePosition = -1;
    private int scrollOffset = 0;
    private int titleThreshold = 0;
    @Override
    protected void handleIntent(Intent intent) {
        // Computed here so the scroll listener has a pixel threshold; at a density of 2 it is
        // 200px.
        titleThreshold = AppUtils.dpToPx(this, 100.0F);
        momentId = intent.getStringExtra(EXTRA_MOMENT_ID);
        position = intent.getIntExtra(EXTRA_POSITION, -1);


        // A deep link with host answer overrides the extras. Both ids come from the query string,
        // so momentId from the extra is replaced even when the link carries no id.
        Uri data = intent.getData();
        if (data != null && "answer".equals(data.getHost())) {
            momentId = data.getQueryParameter("id");
            answerId = data.getQueryParameter("answerId");
        }
    }
    @Override
    protected void initView() {
        setupViews();

        setListeners();
    }

    /**
     * Sets up only toolbar styling, the list and the two popup menus. It
     * must run before setListeners, which attaches a listener to the adapter created here.
     */
    private void setupViews() {
        setNavigationIconRes(R.drawable.black_navigation_icon);
        setTitleTextColorRes(R.color.black_color);
        setStatusBarColorRes(R.color.color_toolbar_bg);
        moreImageView.setImageResource(R.drawable.black_more_icon);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_color_black);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        adapter = new MomentDetailAdapter3(this);
        mRecyclerView.setAdapter(adapter);

        commentMenu = new BottomPopupWindow(this);
        moreMenu = new BottomPopupWindow(this);
    }
    @Override
    protected void onMessageEvent(LessonEvent data) {
        switch (data.getCode()) {
            case 0:
                answerModel = (MomentModel) data.getPayload();
                adapter.setMoment(answerModel);

                // The list jumps to row 1 only when a target id came with the link; with fewer
                // than two rows it uses 0, so an adapter holding just the answer gets index 0 and
                // never an out-of-range one.
                if (answerId != null && !answerId.equals("")) {
                    mRecyclerView.scrollToPosition(adapter.getItemCount() >= 2 ? 1 : 0);
                }
                dataLoaded = true;
                commentCount = answerModel.getCommentCount();
                liked = answerModel.getLiked();
                title = answerModel.getTitle();
                // A null like count is treated as 0.
                likeCount = answerModel.getLikeCount() == null ? 0 : answerModel.getLikeCount();
                likeImageView.setImageResource(liked ? R.drawable.detail_like_icon : R.drawable.detail_unlike_icon);
                favorited = answerModel.isFavorited();
                favoritesCount = answerModel.getFavoritesCount();
                favoriteImageView.setImageResource(favorited ? R.drawable.bottom_favorite_icon : R.drawable.bottom_unfavorite_icon);
                // The write button is visible only for the user's own answer.
                if (answerModel.getSelf()) {
                    writeViewGroup.setVisibility(View.VISIBLE);
                } else {
                    writeViewGroup.setVisibility(View.GONE);
                }

                // 1.5秒后隐藏CommonView
                addDisposable(Flowable.timer(1500L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) {
                                mCommonView.hide();
                            }
                        }));
                break;
            case 1:
                answerModel = (MomentModel) data.getPayload();
                // Refresh path: dataLoaded, scroll position and write button keep their first-load
                // state, and no hide timer is started.
                adapter.replaceMoment(answerModel);
                commentCount = answerModel.getCommentCount();
                liked = answerModel.getLiked();
                title = answerModel.getTitle();
                likeCount = answerModel.getLikeCount() == null ? 0 : answerModel.getLikeCount();
                likeImageView.setImageResource(liked ? R.drawable.detail_like_icon : R.drawable.detail_unlike_icon);
                favorited = answerModel.isFavorited();
                favoriteImageView.setImageResource(favorited ? R.drawable.bottom_favorite_icon : R.drawable.bottom_unfavorite_icon);
                favoritesCount = answerModel.getFavoritesCount();
                break;

            // 加载评论成功
            case 2:
                MomentModel moment = (MomentModel) data.getPayload();
                // Appends the next page of comments from the returned model.
                adapter.appendComments(moment);
                break;

            // 删除话题成功
            case 3:
                // Deletion result: tag RESULT_DELETED plus momentId lets the caller drop its row,
                // AnswerUpdateData(2) notifies event-bus subscribers, and then the screen closes.
                Intent intent = new Intent();
                intent.putExtra(EXTRA_RESULT_TAG, RESULT_DELETED);
                intent.putExtra(EXTRA_MOMENT_ID, momentId);
                setResult(Activity.RESULT_OK, intent);
                EventBusUtils.post(new AnswerUpdateData(2));
                finish();
                break;

            // 话题点赞成功
            case 4:
                // Counters move only after the server accepts; for example, 12 likes becomes 13
                // here and returns to 12 on code 5.
                adapter.likeMoment();
                liked = true;
                likeImageView.setImageResource(liked ? R.drawable.detail_like_icon : R.drawable.detail_unlike_icon);
                likeCount++;
                break;

            // 话题取消点赞成功
            case 5:
                adapter.unlikeMoment();
                liked = false;
                likeImageView.setImageResource(liked ? R.drawable.detail_like_icon : R.drawable.detail_unlike_icon);
                likeCount--;
                break;

            // 作者关注成功
            case 6:
                adapter.followAuthor();
                break;

            // 作者取消关注成功
            case 7:
                adapter.unfollowAuthor();
                break;

            // 加入评论成功
            case 8:
                CommentModel comment = (CommentModel) data.getPayload();
                adapter.addComment(comment);
                // A new comment moves the list to row 1, or to 0 when only one row exists, so it
                // comes into view, and commentCount grows for the result Intent.
                mRecyclerView.scrollToPosition(adapter.getItemCount() >= 2 ? 1 : 0);
                commentCount++;
                break;

            // 删除评论成功
            case 9:
                CommentInfo commentInfo = (CommentInfo) data.getPayload();
                // Position and id come from the CommentInfo built in showDeleteCommentDialog, so
                // the adapter can remove that exact row.
                adapter.deleteComment(commentInfo.getPosition(), commentInfo.getCommentId());
                commentCount--;
                break;

            // 评论点赞成功
            case 10:
                CommentInfo likedComment = (CommentInfo) data.getPayload();
                adapter.likeComment(likedComment.getPosition(), likedComment.getCommentId());
                break;

            // 评论取消点赞成功
            case 11:
                CommentInfo unlikedComment = (CommentInfo) data.getPayload();
                adapter.unlikeComment(unlikedComment.getPosition(), unlikedComment.getCommentId());
                break;

            //话题收藏成功
            case 12:
                // Favorite state and count follow the same success-only rule as likes, and code 13
                // undoes it.
                favorited = true;
                favoriteImageView.setImageResource(favorited ? R.drawable.bottom_favorite_icon : R.drawable.bottom_unfavorite_icon);
                favoritesCount++;
                ToastUtil.showToast(this, "收藏成功!");

                break;
            case 13:
                favorited = false;
                favoriteImageView.setImageResource(favorited ? R.drawable.bottom_favorite_icon : R.drawable.bottom_unfavorite_icon);
                favoritesCount--;
                ToastUtil.showToast(this, "取消收藏成功!");
                break;
        }
    }
    @Override
    protected void onStateEvent(StatusEvent data) {
        int state = data.getType();
        boolean loading = data.isSticky();
        if (state == 0) {
            if (loading) mCommonView.showLoading();
            this.loading = loading;
        } else if (state == 1) {
            if (!loading) mSwipeRefreshLayout.setRefreshing(false);
            this.loading = loading;
        } else if (state == 2) {
            if (loading) adapter.showLoadingFooter();
            else adapter.hideLoadingFooter();
            this.loading = loading;

        } else if (state == 3 || state == 8 || state==13 || state==12) {
            showProgressDelayed(loading);
        }
    }

    @Override
    protected void onErrorEvent(ApiResult data) {
        // Code 0 messages go to the in-page status view, to its error view when isSuccess is false
        // and to its message view otherwise; any other code becomes a toast.
        if (data.getCode() == 0) {
            if (!data.isSuccess()) {
                mCommonView.showError((CharSequence) data.getErrorMessage());
            } else {
                mCommonView.showMessage((CharSequence) data.getErrorMessage());
            }
        } else {
            ToastUtil.showToast(this, data.getErrorMessage());
        }
    }

    // 初始化
    @Override
    protected void afterCreate() {
        // Sends answerId and PAGE_SIZE with the load. The status view's reload button calls this
        // same method again.
        if(getViewModel() != null)
            getViewModel().loadCommentsPaged(momentId, answerId, PAGE_SIZE);
    }

    private void setListeners() {
        // CommonView中重新加载时，重新加载数据
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                afterCreate();
            }
        });


        // 详情中的列表事件
        adapter.setListener(new MomentDetailAdapter3.MomentDetailListener() {
            @Override
            public void onCommentClick(int position, CommentModel comment) {
                showCommentMenu(position, comment);
            }

            @Override
            public void onCommentLike(CommentInfo info) {
                // The CommentInfo handed over by the adapter is stamped with momentId before it is
                // sent.
                info.setId(momentId);
                getViewModel().likeComment(info);
            }

            @Override
            public void onUnfollowUser(String crowId) {
                showCancelFollowDialog(crowId);
            }

            @Override
            public void onCommentUnlike(CommentInfo info) {
                info.setId(momentId);
                getViewModel().unlikeComment(info);
            }

            @Override
            public void onLikersClick() {
                LikedListActivity.startLikedList(AnswerDetailActivity.this, momentId);
            }

            @Override
            public void onMoreCommentsClick() {
                ArticleCommentActivity.start(AnswerDetailActivity.this, momentId);
            }
            @Override
            public void onFollowUser(String userId) {
                getViewModel().followUser(userId);
            }

            @Override
            public void onMomentLikeClick() {
                // Toggles from the cached liked flag. The flag flips only when code 4 or 5
                // arrives, so taps before the reply repeat the same request.
                if (liked) {
                    getViewModel().unlikeMoment(momentId, 0);
                } else {
                    getViewModel().likeMoment(momentId, 0);
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Overlapping loads are refused: the spinner stops at once if a load is still
                // running or the network is down, and otherwise it stays until a type 1 state
                // event ends it.
                if (loading) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(AnswerDetailActivity.this)) {
                    ToastUtil.showToastResource(AnswerDetailActivity.this, R.string.net_error_msg);
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                getViewModel().loadCommentsDefault(momentId);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only the top of the list drives the title. Once the first visible row is past 0,
                // the method returns and the title keeps its last value.
                int pos = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (lastFirstVisiblePosition != pos) {

                    lastFirstVisiblePosition = pos;
                }
                if (pos > 0) return;

                View firstView = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).getChildAt(0);
                if (firstView != null) {
                    // Distance the first row's top has moved above the list top; if no child
                    // exists, the previous offset is reused.
                    scrollOffset = Math.abs(firstView.getTop());
                }
                // 顶部滚出一定距离后，标题改为回答标题
                if (scrollOffset < titleThreshold) {
                    // Example with a 200px threshold: a top at -150 gives 150 and the default
                    // title, while a top at -250 gives 250 and the answer's title.
                    getTitleTextView().setText("回答详情");
                } else {
                    getTitleTextView().setText("" + title);
                }
            }
        });
        // The activity itself handles clicks on the more icon and the four bottom-bar groups in
        // onClick.
        moreImageView.setOnClickListener(this);
        likeViewGroup.setOnClickListener(this);
        commentViewGroup.setOnClickListener(this);
        favoriteViewGroup.setOnClickListener(this);
        writeViewGroup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moreImageView:
                // The menu needs the loaded model to choose its items, so taps before the first
                // load do nothing.
                if (answerModel != null) {
                    showMoreDialog();
                }
                break;
            /**
             * 如果是自己的，进入回答页面，可以修改
             * 他人则进入回答页面，可以回答
             */
            case R.id.writeViewGroup:
                if (answerModel.getSelf()) {
                    WriteAnswerActivity.startWithAnswer(this, answerModel.getQuestionId(), momentId);
                } else {
                    WriteAnswerActivity.startWithQuestion(this, answerModel.getQuestionId());
                }
                break;
            /**
             *1、进入评论列表
             */
            case R.id.commentViewGroup:
                ArticleCommentActivity.start(this, momentId);
                break;
            case R.id.likeViewGroup:
                if (liked) {
                    getViewModel().unlikeMoment(momentId, 0);
                } else {
                    getViewModel().likeMoment(momentId, 0);
                }
                break;
            case R.id.favoriteViewGroup:
                // Like the like button, the request follows the cached flag, and the icon changes
                // only on code 12 or 13.
                if (favorited)
                    getViewModel().removeFavorite(momentId, 0);
                else getViewModel().addFavorite(momentId, 0);
                break;
            default:
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // Without a completed load no result is set, so the caller gets the platform default
        // RESULT_CANCELED after finish.
        if (dataLoaded) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_MOMENT_ID, momentId);
            intent.putExtra(EXTRA_POSITION, position);

            intent.putExtra(EXTRA_COMMENT_COUNT, commentCount);
            intent.putExtra(EXTRA_LIKED, liked);
            intent.putExtra(EXTRA_RESULT_TAG, RESULT_CHANGED);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnswerUpdate(AnswerUpdateData data) {
        // An update posted elsewhere reloads this answer, but only while the activity is attached,
        // not destroyed and holding a presenter.
        if (isAttached() && (!isDestroyed()) && getViewModel()!=null){
            getViewModel().loadCommentsDefault(momentId);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // This sets the result on key-up only once dataLoaded is set, matching onBackPressed.
        // setResult must run before the later finish so the caller
        // receives it.
        if (keyCode == KeyEvent.KEYCODE_BACK && dataLoaded) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_MOMENT_ID, momentId);
            intent.putExtra(EXTRA_POSITION, position);

            intent.putExtra(EXTRA_COMMENT_COUNT, commentCount);
            intent.putExtra(EXTRA_LIKED, liked);
            intent.putExtra(EXTRA_RESULT_TAG, RESULT_CHANGED);
            setResult(Activity.RESULT_OK, intent);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Builds the menu from the model's flags and dispatches on label text, so the strings added
     * and compared must stay identical. An own deletable answer gives delete and edit; someone
     * else's non-deletable answer gives report only.
     */
    private void showMoreDialog() {
        List<CharSequence> itemList = new ArrayList<>();
        if (answerModel.getCanDeleted()) {
            itemList.add("删除");
        }

        if (!answerModel.getSelf()) {
            itemList.add("举报");
        } else {
            itemList.add("编辑");
        }
        moreMenu.setItemList(new BottomPopupWindow.ItemSelectListener() {
            @Override
            public void onItemSelected(CharSequence item, int position) {
                String text = item.toString();
                if (text.equals("删除")) {
                    showDeleteAnswerDialog();
                } else if (text.equals("举报")) {
                    // Passes no comment id here, whereas the comment menu passes the comment's id.
                    showReportDialog(momentId, null);
                } else if (text.equals("编辑")) {
                    WriteAnswerActivity.startWithAnswer(AnswerDetailActivity.this, answerModel.getQuestionId(), momentId);
                }
            }
        }, itemList);
        moreMenu.show();
    }

    private void showShareDialog() {
        new MomentSharePopup(this,
                momentId,
                null, answerModel).show();
    }

    private void showDeleteAnswerDialog() {
        // Only the confirm button gets a listener, and cancel gets null. The deletion then
        // completes through code 3.
        DialogUtils.showDialogWithThreeButtons(this, "温馨提示", "删除后的回答无法恢复，是否确认删除？",
                "取消", null, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getViewModel().deleteMoment(momentId);
                    }
                });
    }

    private void showCommentMenu (final int commentPosition, final CommentModel comment) {
        List<CharSequence> itemList = new ArrayList<>();
        // The comment item is always offered, delete depends on the comment's flag, and report
        // appears only for others' comments. For example, another user's comment that may be
        // deleted gives delete, comment and report.
        if (comment.getCanDeleted()) {
            itemList.add("删除");
        }
        itemList.add("评论");

        if (!comment.isSelf()) {
            itemList.add("举报");
        }
        commentMenu.setItemList(new BottomPopupWindow.ItemSelectListener() {
            @Override
            public void onItemSelected(CharSequence item, int position) {
                String text = item.toString();
                if (text.equals("删除")) {
                    showDeleteCommentDialog(commentPosition, comment);
                } else  if (text.equals("评论")) {
                    ArticleCommentActivity.startWithComment(AnswerDetailActivity.this, momentId, comment.getId());
                } else if (text.equals("举报")) {
                    showReportDialog(momentId, comment.getId());
                }
            }
        }, itemList);
        commentMenu.show();
    }

    private void showReportDialog(String momentId, String commentId) {
        // One ReportManager is created lazily and reused; onDestroy cancels it and drops the
        // reference.
        if (reportDialog == null) {
            reportDialog = new ReportManager();
        }
        reportDialog.report(this, momentId, commentId);
    }

    private void showDeleteCommentDialog(final int commentPosition, final CommentModel comment) {
        DialogUtils.showDialogWithThreeButtons(this, "温馨提示", "是否确认删除评论？",
                "取消", null, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The CommentInfo carries the row position and comment id that code 9
                        // later uses to remove the row.
                        getViewModel().deleteComment(new CommentInfo(momentId, commentPosition, comment.getId()));
                    }
                });
    }

    private void showCancelFollowDialog(final String crowId) {
        DialogUtils.showDialogWithThreeButtons(this, "温馨提示", "是否确认取消关注",
                "取消", null, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unfollow is sent only on confirm, while follow from the adapter needs no
                        // dialog; they complete through codes 7 and 6.
                        getViewModel().unfollowUser(crowId);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // super runs first, and then any open report flow is cancelled and its reference cleared.
        super.onDestroy();
        if (reportDialog != null) {
            reportDialog.cancel();
            reportDialog = null;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also forwarded to UMShareAPI so share flows started from this screen receive
        // their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    private void handleNewIntent(Intent intent) {
    }

    /**
     * Started without a request code, so the result set on exit is not delivered, and position
     * stays -1.
     */
    public static void start(Context from, String momentId) {
        Intent intent = new Intent(from, AnswerDetailActivity.class);
        intent.putExtra(EXTRA_MOMENT_ID, momentId);
        from.startActivity(intent);
    }

    /**
     * Both result starters send position and momentId, which come back in the result Intent; the
     * fragment variant delivers the result to the fragment.
     */
    public static void startForResult(Activity from, int requestCode, int position, String momentId) {
        Intent intent = new Intent(from, AnswerDetailActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_MOMENT_ID, momentId);
        from.startActivityForResult(intent, requestCode);
    }

    public static void startFromFragment(Fragment fragment, Context from, int requestCode, int position, String momentId) {
        Intent intent = new Intent(from, AnswerDetailActivity.class);
        intent.putExtra(EXTRA_POSITION, position);

        intent.putExtra(EXTRA_MOMENT_ID, momentId);
        fragment.startActivityForResult(intent, requestCode);
    }


    @Override
    protected String getPageName() {
        return "心得详情页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer_detail_main_layout;
    }

    /**
     * Initial toolbar title; the scroll listener restores the same text when the list returns near
     * the top.
     */
    @Override
    protected String getTitleText() {
        return "回答详情";
    }
}

/*
 * Shows all comments of a moment with pull-to-refresh, paging on scroll, posting, replying,
 * deleting, liking and reporting. User actions call the presenter, and its results come back as
 * numbered codes: content through onMessageEvent, loading phases through onStateEvent and failures
 * through onErrorEvent. The isLoading flag is shared by the state events, the refresh listener and
 * the scroll listener so that only one refresh or page load runs at a time. replyTo holds the
 * comment the next post answers and is cleared after each send.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.ActionDetailAdapter;
import com.lormevio.sports.fitness.data.request.CreateCommentModel;
import com.lormevio.sports.fitness.data.response.CommentInfo;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.presenter.CommentPresenter;
import com.lormevio.sports.fitness.widget.BottomPopupWindow;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.ReportManager;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.CommentModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentModel;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @Description : 帖子评论页面
 */
public class ArticleCommentActivity extends IBaseActivity<CommentPresenter>
        implements View.OnClickListener {
    /**
     * Intent extra keys; the moment id is required for every request, while the comment id is only
     * set by startWithComment.
     */
    public static final String MOMENT_ID_TAG = "MomentId.Tag";
    public static final String COMMENT_ID_TAG = "CommentId.Tag";

    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.sendTv)
    TextView sendTv;
    @BindView(R.id.commentEdit)
    EditText commentEdit;
    @BindView(R.id.mCommonView)
    CommonView mCommonView;

    private String momentId;
    private String commentId;
    /**
     * Set by the scroll listener before a page request and then mirrored from the sticky flag of
     * state types 1 and 2.
     */
    private boolean isLoading = false;
    private BottomPopupWindow actionMenu;
    private ActionDetailAdapter commentAdapter;
    /**
     * When null, the next post is a top-level comment; otherwise its id is sent as the reply
     * target.
     */
    private CommentModel replyTo = null;
    /**
     * Created on the first report and cancelled in onDestroy.
     */
    private ReportManager reportManager;

    @Override
    protected void initView() {
        setupViews();
        bindListeners();
    }

    @Override
    protected void handleIntent(Intent intent) {
        momentId = intent.getStringExtra(MOMENT_ID_TAG);
        commentId = intent.getStringExtra(COMMENT_ID_TAG);
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected String getPageName() {
        return "文章评论页";
    }

    private void setupViews() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_color_black);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        commentAdapter = new ActionDetailAdapter(this, true);
        mRecyclerView.setAdapter(commentAdapter);
        actionMenu = new BottomPopupWindow(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_comment_main_layout;
    }

    @Override
    protected String getTitleText() {
        return "全部评论";
    }

    @Override
    protected void afterCreate() {
        // Guards against a missing presenter, in which case nothing is loaded.
        if ( getViewModel() != null ) {
            getViewModel().loadComments(momentId, commentId);
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        int code = event.getCode();
        // Code 0 is the first load. When the screen was opened with a comment id, the adapter item
        // at position 1 becomes the reply target and is scrolled to.
        if ( code == 0 ) {
            MomentModel moment = (MomentModel) event.getPayload();
            commentAdapter.setMoment(moment);
            mCommonView.showContent();

            if ( commentId != null ) {
                CommentModel comment = commentAdapter.getComment(1);
                if ( comment != null ) {
                    replyToComment(1, comment);
                }
            }
        } else if ( code == 1 ) {
            // Code 1 is a pull-to-refresh result, so the moment replaces the current content
            // instead of adding to it.
            MomentModel moment = (MomentModel) event.getPayload();
            commentAdapter.replaceMoment(moment);
        } else if ( code == 2 ) { // 获取更多评论
            MomentModel moment = (MomentModel) event.getPayload();
            commentAdapter.appendComments(moment);
        } else if ( code == 8 ) { // 发表评论
            CommentModel comment = (CommentModel) event.getPayload();
            commentAdapter.addComment(comment);
            // Jumps to the top of the list after a new comment is added and hides the keyboard.
            mRecyclerView.scrollToPosition(0);
            NetworkUtils.hideSoftInput(this, commentEdit);
        } else if ( code == 9 ) { // 删除评论
            CommentInfo commentInfo = (CommentInfo) event.getPayload();
            // The adapter gets both the position and the id for delete, like and unlike, the same
            // values that were sent with the request.
            commentAdapter.deleteComment(commentInfo.getPosition(), commentInfo.getCommentId());
        } else if ( code == 10 ) {//点赞评论
            CommentInfo commentInfo = (CommentInfo) event.getPayload();
            commentAdapter.likeComment(commentInfo.getPosition(), commentInfo.getCommentId());
        } else if ( code == 11 ) {//取消点赞评论
            CommentInfo commentInfo = (CommentInfo) event.getPayload();
            commentAdapter.unlikeComment(commentInfo.getPosition(), commentInfo.getCommentId());
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        int type = event.getType();
        boolean sticky = event.isSticky();
        // Only the start of the first load is shown, with the full loading view; its end is
        // handled by showContent on message code 0 or by the error view.
        if ( type == 0 ) { //首次请求开始 显示加载
            if ( sticky ) {
                mCommonView.showLoading();
            }
        } else if ( type == 1 ) {
            if ( !sticky ) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            isLoading = sticky;
        } else if ( type == 2 ) {
            if ( sticky ) {
                commentAdapter.showLoadingFooter();
            } else {
                commentAdapter.hideLoadingFooter();
            }
            isLoading = sticky;
        } else if ( type == 3 || type == 8 ) {
            showProgressDelayed(sticky);
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // Only a failure of the first load (code 0) replaces the page with an error or fail view;
        // other failures are just a toast.
        if ( result.getCode() == 0 ) { //加载帖子出错 显示错误提示
            if ( result.isSuccess() ) {
                mCommonView.showErrorView(result.getErrorMessage());
            } else {
                mCommonView.showFailView(result.getErrorMessage());
            }
        } else {
            ToastUtil.showToast(getActivityContext(), result.getErrorMessage());
        }
    }

    private void bindListeners() {
        sendTv.setOnClickListener(this);
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                afterCreate();
            }
        });
        // The moment-level callbacks are empty here. Like and unlike set the moment id on the
        // CommentInfo before passing it on.
        commentAdapter.setListener(new ActionDetailAdapter.OnActionListener() {
            @Override
            public void onMomentLikeClick() {

            }

            @Override
            public void onLikersClick() {

            }

            @Override
            public void onFollow(String commentId) {

            }

            @Override
            public void onUnfollow(String commentId) {

            }

            @Override
            public void onCommentLike(CommentInfo commentInfo) {
                commentInfo.setId(momentId);
                getViewModel().likeComment(commentInfo);
            }

            @Override
            public void onCommentUnlike(CommentInfo commentInfo) {
                commentInfo.setId(momentId);
                getViewModel().unlikeComment(commentInfo);
            }

            @Override
            public void onCommentClick(int position, CommentModel comment) {
                showCommentMenu(position, comment);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh is refused while a page is loading; the spinner is stopped by hand
                // because no request will end it.
                if ( isLoading ) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }

                if ( !NetworkUtils.isNetworkAvailable(ArticleCommentActivity.this) ) {
                    ToastUtil.showToastResource(ArticleCommentActivity.this, R.string.net_error_msg);
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }

                getViewModel().loadCommentsDefault(momentId);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if ( isFinishing() ) {
                    return;
                }
                if ( !NetworkUtils.isNetworkAvailable(ArticleCommentActivity.this) ) {
                    return;
                }

                // Without a last comment id there is no anchor to page from, so scrolling triggers
                // nothing.
                if ( commentAdapter.getLastCommentId() == null ) {
                    return;
                }
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager)
                        mRecyclerView.getLayoutManager();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Loads more only at the true bottom: for example, with 21 items and the last
                // visible at index 20, 20 + 1 == 21 triggers a request.
                if ( !commentAdapter.isReachedEnd() &&
                        !mSwipeRefreshLayout.isRefreshing() &&
                        !isLoading&&
                        lastVisibleItem + 1 == commentAdapter.getItemCount() ) {
                    // Set at once so further scroll-state changes before the type 2 state event
                    // cannot start a duplicate page request.
                    isLoading = true;

                    getViewModel().loadRepliesOf(momentId, commentAdapter.getLastCommentId());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch ( v.getId() ) {
            default:
                break;

            case R.id.sendTv:
                if ( NetworkUtils.isEmpty(commentEdit) ) {
                    ToastUtil.showToast(this, "评论内容不能为空!");
                    return;
                }

                String content = commentEdit.getText().toString();
                // Sends the reply target's id when replying, otherwise null. The reply state, the
                // text and the hint are reset straight after the request, without waiting for the
                // result.
                getViewModel().postComment(momentId, new CreateCommentModel(content, replyTo != null ? replyTo.getId() : null));
                replyTo = null;
                commentEdit.setText("");
                commentEdit.setHint("写评论");

                break;
        }
    }

    private void showCommentMenu(final int position, final CommentModel comment) {
        List<CharSequence> items = new ArrayList<>();

        // The menu is rebuilt on every tap: delete only for deletable comments, comment always,
        // and report only for other users' comments. Selection is matched by label text, so these
        // strings must match those in the listener.
        if ( comment.getCanDeleted() ) {
            items.add("删除");
        }
        items.add("评论");
        if ( !comment.isSelf() ) {
            items.add("举报");
        }
        actionMenu.setItemList(new BottomPopupWindow.ItemSelectListener() {
            @Override
            public void onItemSelected(CharSequence item, int whichItem) {
                String itemName = item.toString();
                if ( itemName.equals("删除") ) {
                    confirmDelete(position, comment);
                } else if ( itemName.equals("评论") ) {
                    replyToComment(position, comment);
                } else if ( itemName.equals("举报") ) {
                    showReportDialog(momentId, comment.getId());
                }
            }
        }, items);
        // Hides the keyboard before the popup opens over the list.
        NetworkUtils.hideSoftInput(this, commentEdit);
        actionMenu.show();
    }

    private void replyToComment(final int position, CommentModel comment) {
        this.replyTo = comment;
        commentEdit.setHint("回复: " + comment.getUserName());
        NetworkUtils.showSoftInput(this, commentEdit);
        // The scroll to the chosen comment runs after a 200 ms timer on the main thread, once the
        // soft input has been requested. The subscription is registered through addDisposable.
        addDisposable(Flowable.timer(200L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long v) {
                        mRecyclerView.scrollToPosition(position);
                    }
                }));
    }

    private void confirmDelete(final int position, final CommentModel comment) {
        DialogUtils.showDialogWithThreeButtons(this,
                "温馨提示",
                "是否确认删除评论？",
                "取消",
                null,
                "确定"
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position travels with the request so that the code 9 result can
                        // remove the same row.
                        getViewModel().deleteComment(new CommentInfo(momentId, position, comment.getId()));
                    }
                });
    }

    private void showReportDialog(String targetId, String contentId) {
        // Created lazily, so screens that never report make no ReportManager.
        if ( reportManager == null ) {
            reportManager = new ReportManager();
        }
        reportManager.report(this, targetId, contentId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any report in progress when the screen is destroyed and drops the reference.
        if ( reportManager != null ) {
            reportManager.cancel();
            reportManager = null;
        }
    }

    public static void start(Context context, String momentId) {
        Intent intent = new Intent(context, ArticleCommentActivity.class);
        intent.putExtra(MOMENT_ID_TAG, momentId);
        context.startActivity(intent);
    }

    /**
     * The comment id makes the code 0 handler open a reply to the item at position 1 once the
     * comments have loaded.
     */
    public static void startWithComment(Context context, String momentId, String commentId) {
        Intent intent = new Intent(context, ArticleCommentActivity.class);
        intent.putExtra(MOMENT_ID_TAG, momentId);
        intent.putExtra(COMMENT_ID_TAG, commentId);
        context.startActivity(intent);
    }
}

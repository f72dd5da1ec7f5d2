/*
 * Shows one moment's detail page and its comment list. The moment id and an optional comment id
 * come from intent extras or from a repostMoment deep link, afterCreate asks the presenter to load
 * them, and results come back through onMessageEvent, onStateEvent and onErrorEvent, which update
 * the adapter, the like icon and the loading flags. User actions from the bottom bar, the adapter
 * listener and two bottom popup menus are passed to the presenter, whose answers return as
 * numbered message events. The fields commentCount, liked and dataLoaded follow those events so
 * that leaving the page can hand them back to the caller as a RESULT_UPDATED result.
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
import com.lormevio.sports.fitness.adapter.MomentDetailAdapter2;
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
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.pelrorex.tryfits.common.utils.StatusBarHelper;
/**
 * Handles clicks for the more icon, send button, like bar and chat bar itself; every other
 * listener is an anonymous class set up in bindListeners.
 */
public class ActionShareTryDetailActivity extends IBaseActivity<CommentPresenter> implements View.OnClickListener{

    public static final int REQUEST_LIKE = 1000;
    public static final int REQUEST_COMMENT = 1001;
    public static final int REQUEST_SHARE = 1002;
    /**
     * Values stored under EXTRA_RESULT_TAG: RESULT_DELETED is sent when message code 3 arrives,
     * RESULT_UPDATED on back navigation once the moment has loaded.
     */
    public static final int RESULT_DELETED = 2000;
    public static final int RESULT_UPDATED = 2001;

    /**
     * Extra keys shared by the start helpers and the result intents; EXTRA_MOMENT_ID and
     * EXTRA_POSITION are read in handleIntent and written back unchanged in the result.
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
    @BindView(R.id.commentViewGroup)
    View commentViewGroup;
    @BindView(R.id.commentAndLikeViewGroup)
    View commentAndLikeViewGroup;
    @BindView(R.id.likeViewGroup)
    View likeViewGroup;
    @BindView(R.id.likeImageView)
    ImageView likeImageView;
    @BindView(R.id.chatViewGroup)
    View chatViewGroup;

    /**
     * momentId comes from the extra or from the deep link's id parameter; commentId starts empty,
     * is set only by a deep link, and is never null after handleIntent.
     */
    private String momentId = null;
    private String commentId = "";

    private MomentDetailAdapter2 commentAdapter;
    private MomentModel moment;
    private BottomPopupWindow momentMenu;
    private BottomPopupWindow commentMenu;

    private ReportManager reportDialog;

    /**
     * The caller's list index, echoed back in the RESULT_UPDATED intent; it stays -1 when the
     * launcher gave none, as with start and deep links.
     */
    private int position = -1;
    /**
     * Counters take the server values from the latest code 0 or 1 event and are then moved by one
     * locally as like, comment and delete events arrive, with no new fetch.
     */
    private int commentCount;
    private int likeCount;
    private boolean liked;

    /**
     * dataLoaded becomes true on the first code 0 event and decides whether back navigation sets a
     * result. loading copies the presenter's sticky flag for state types 0-2 and is also set
     * directly before paging, so refresh and paging do not overlap.
     */
    private boolean dataLoaded = false;
    private boolean loading = false;

    /**
     * The comment being answered; its id becomes the parent id of the next posted comment. It is
     * cleared after sending and when the keyboard closes with text left in the box.
     */
    private CommentModel replyTarget = null;

    @Override
    protected String getPageName() {
        return "心得详情页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_action_share_try_detail_main_layout;
    }

    @Override
    protected String getTitleText() {
        return "动态详情";
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    /**
     * Extras are read first, then a deep link with host repostMoment overrides momentId and
     * commentId. For example, a link with id=42 and no commentId gives momentId "42" and commentId
     * "". Any other URI host leaves the extra values in place.
     */
    @Override
    protected void handleIntent(Intent intent){
        momentId = intent.getStringExtra(EXTRA_MOMENT_ID);
        this.position = intent.getIntExtra(EXTRA_POSITION, -1);

        Uri uri;
        if((uri = intent.getData()) != null){
            if("repostMoment".equals(uri.getHost())){
                momentId = uri.getQueryParameter("id");
                commentId = uri.getQueryParameter("commentId");
                if (commentId == null) {
                    commentId = "";
                }
            }
        }
    }

    @Override
    protected void initView() {
        setupViews();
        bindListeners();
    }

    private void setupViews() {

        moreImageView.setImageResource(R.drawable.black_more_icon);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_color_black);

        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
        // Change animations are turned off below, so rows refreshed in place through change
        // notifications redraw without the default cross-fade.
        mRecyclerView.setLayoutManager(mLayoutManager);
        ((SimpleItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Starts with the keyboard hidden so the bottom comment-and-like bar is shown; the layout
        // listener in bindListeners hides that bar while the keyboard is up.
        NetworkUtils.hideSoftInput(this, commentEdit);
        commentAdapter = new MomentDetailAdapter2(this);
        mRecyclerView.setAdapter(commentAdapter);

        // Two separate popups keep the moment menu and the comment menu apart; each one's items
        // and listener are rebuilt every time it is shown.
        momentMenu = new BottomPopupWindow(this);
        commentMenu = new BottomPopupWindow(this);
    }

    @Override
    protected void afterCreate() {
        if(getViewModel() != null){
            // Passes both ids to the presenter; the loaded moment arrives as message code 0.
            getViewModel().loadComments(momentId, commentId);
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent  event) {
        int code = event.getCode();
        if(code == 0){ // 首次加载动态
            moment = (MomentModel ) event.getPayload();
            commentAdapter.setMoment(moment);
            if(commentId != null && !commentId.equals("")){
                // When opened for a specific comment, jumps to index 1 if the list has at least
                // two rows, otherwise to 0; for example 5 rows gives 1 and 1 row gives 0.
                mRecyclerView.scrollToPosition(commentAdapter.getItemCount() >= 2?1:0);
            }

            dataLoaded = true;
            commentCount = moment.getCommentCount();
            liked = moment.getLiked();
            likeCount = moment.getLikeCount();
            mCommonView.showContentView();

            likeImageView.setImageResource(liked ? R.drawable.detail_like_icon : R.drawable.detail_unlike_icon);
            // The private-chat bar is hidden on the user's own moment.
            chatViewGroup.setVisibility(moment.getSelf()?View.GONE:View.VISIBLE);
        } else if(code == 1){
            //更新动态基本信息
            moment = (MomentModel) event.getPayload();
            // Unlike code 0, a refresh leaves dataLoaded, the scroll position and the chat bar
            // visibility unchanged.
            commentAdapter.updateMoment(moment);
            commentCount = moment.getCommentCount();
            liked = moment.getLiked();
            likeCount = moment.getLikeCount();
            mCommonView.showContentView();

            likeImageView.setImageResource(liked ? R.drawable.detail_like_icon : R.drawable.detail_unlike_icon);
        } else if(code == 2){ // 加载更多评论
            MomentModel data = (MomentModel) event.getPayload();
            commentAdapter.appendComments(data);
        } else if (code == 3){ // 动态已删除

            // Deletion returns RESULT_DELETED with the moment id but no position, then closes the
            // page at once.
            Intent extra = new Intent();
            extra.putExtra(EXTRA_RESULT_TAG, RESULT_DELETED);
            extra.putExtra(EXTRA_MOMENT_ID, momentId);
            setResult(Activity.RESULT_OK, extra);

            finish();
        } else if(code == 4){
            // Codes 4 and 5 only flip local state and the icon; the like count moves by one each
            // time.
            commentAdapter.likeMoment();
            liked = true;

            likeImageView.setImageResource(liked?R.drawable.detail_like_icon:R.drawable.detail_unlike_icon);
            likeCount ++;
        }else if(code == 5){
            commentAdapter.unlikeMoment();
            liked = false;

            likeImageView.setImageResource(liked?R.drawable.detail_like_icon:R.drawable.detail_unlike_icon);
            likeCount --;
        }else if(code == 6){
            commentAdapter.followAuthor();
        }else if(code == 7){
            commentAdapter.unfollowAuthor();
        }else if (code == 8){ // 评论已发送
            CommentModel comment = (CommentModel)event.getPayload();
            commentAdapter.addComment(comment);
            // Scrolls to the same row a comment deep link uses, index 1 or 0, after the adapter
            // has the new comment.
            mRecyclerView.scrollToPosition(commentAdapter.getItemCount() >= 2?1:0);
            NetworkUtils.hideSoftInput(this, commentEdit);

            commentCount ++;
        }else if (code == 9){ // 评论已删除
            CommentInfo tag = (CommentInfo) event.getPayload();
            // The adapter gets both the stored row position and the comment id, taken from the
            // CommentInfo built in confirmDeleteComment.
            commentAdapter.removeComment(tag.getPosition(), tag.getCommentId());
            commentCount --;
        }else if(code == 10){
            CommentInfo tag = (CommentInfo)event.getPayload();
            commentAdapter.likeComment(tag.getPosition(), tag.getCommentId());
        }else if(code == 11){
            CommentInfo tag = (CommentInfo)event.getPayload();
            commentAdapter.unlikeComment(tag.getPosition(), tag.getCommentId());
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        int type = event.getType();
        boolean loading = event.isSticky();
        if (type == 0) { // 首次加载提示
            if (loading) {
                mCommonView.showLoadingView();
            }
            this.loading = loading;
        } else if (type == 1) { // 下拉刷新
            if (!loading) {
                // Only the end of a refresh is handled; the spinner itself was started by the
                // user's pull.
                mSwipeRefreshLayout.setRefreshing(false);
            }
            this.loading = loading;
        } else if (type == 2) { // 加载更多数据
            if (loading) {
                commentAdapter.showLoadingFooter();
            } else {
                commentAdapter.hideLoadingFooter();
            }
            this.loading = loading;
        } else if (type == 3 || type == 8) {
            showProgressDelayed(loading);
        }
    }

    @Override
    protected void onErrorEvent(ApiResult error) {
        // Errors with code 0 replace the page content with a state view; any other code only shows
        // a toast and keeps what is on screen. Sub-codes 2043 and 2044 get the empty view with the
        // server's message.
        if (error.getCode() == 0) {
            int subCode = error.getSubCode();
            if (subCode == 2043 || subCode == 2044) {
                mCommonView.showEmptyView((CharSequence) error.getErrorMessage());
            } else if (error.isNetworkFailure() || error.isTokenExpired()) {
                mCommonView.showNetErrorView((CharSequence) error.getErrorMessage());
            } else if (error.isSuccess()) {
                mCommonView.showEmptyView((CharSequence) error.getErrorMessage());
            } else {
                mCommonView.showErrorView();
            }
        } else {
            ToastUtil.showToast(getActivityContext(), error.getErrorMessage());
        }
    }

    private void bindListeners() {
        // Status bar and navigation bar heights are subtracted later, so only the keyboard counts
        // toward the height gap.
        final int statusBarHeight = ScreenUtils.getStatusBarHeight(this) + StatusBarHelper.getNavigationBarHeight(this);
        final View root = findViewById(R.id.activityRoot);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The keyboard counts as open when the root view height minus the activity root
                // height minus the bars exceeds 50dp. For example, a 2000px window, a 1300px root
                // and 100px of bars give a 600px gap, above 50dp (150px at density 3), so the
                // bottom bar is hidden.
                int heightDiff = root.getRootView().getHeight() - root.getHeight() - statusBarHeight;
                if (heightDiff > AppUtils.dpToPx(ActionShareTryDetailActivity.this, 50.0F)) { // 键盘弹出
                    commentAndLikeViewGroup.setVisibility(View.GONE);
                } else {
                    // When the keyboard closes with text still typed, the draft and reply target
                    // are discarded, so a later send cannot go to a stale reply target.
                    if (!NetworkUtils.isEmpty(commentEdit)) { // 清除评论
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
                // Reload repeats the first load with the same momentId and commentId.
                getViewModel().loadComments(momentId, commentId);
            }
        });

        commentAdapter.setListener(new MomentDetailAdapter2.MomentActionListener() {
            @Override
            public void onFollowClicked(String userId) {
                getViewModel().followUser(userId);
            }

            @Override
            public void onUnfollowClicked(String authorId) {
                confirmCancelFollow(authorId);
            }

            @Override
            public void onLikeComment(CommentInfo info) {
                // The adapter's CommentInfo gets this moment's id before it goes to the presenter.
                info.setId(momentId);
                getViewModel().likeComment(info);
            }

            @Override
            public void onUnlikeComment(CommentInfo info) {
                info.setId(momentId);
                getViewModel().unlikeComment(info);
            }

            @Override
            public void onCommentClicked(int position, CommentModel comment) {
                showCommentMenu(position, comment);
            }

            @Override
            public void onLikerListClicked() {
                LikedListActivity.startLikedList(ActionShareTryDetailActivity.this, momentId);
            }

            @Override
            public void onLikeClicked() {
                // The header like button and the bottom like bar use the same toggle, chosen by
                // the local liked flag.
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
                // A pull during any load is cancelled at once, so two loads do not run together.
                if (loading) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(ActionShareTryDetailActivity.this)) {
                    ToastUtil.showToastResource(ActionShareTryDetailActivity.this, R.string.net_error_msg);
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    // Refresh passes only the moment id, so a deep-linked commentId is not used
                    // again.
                    getViewModel().loadCommentsDefault(momentId);
                }
            }
        });

        // Paging runs on a scroll state change only when the last row is visible, more comments
        // remain, no refresh or load is running, and the adapter has a last comment id to page
        // from. For example, with 21 items, last visible position 20 starts loadRepliesOf.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (isFinishing()) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(ActionShareTryDetailActivity.this)) {
                    return;
                }
                if (commentAdapter.getLastCommentId() == null) {
                    return;
                }
                // 获取最后一个可见的ItemPosition
                int lastVisibleItem = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (!commentAdapter.isLoadedAll()
                        && !mSwipeRefreshLayout.isRefreshing()
                        && !loading
                        && (lastVisibleItem + 1) == commentAdapter.getItemCount()) {
                    // Set before the request so further state changes cannot start a second page
                    // before the type 2 state event arrives.
                    loading = true;
                    getViewModel().loadRepliesOf(momentId, commentAdapter.getLastCommentId());
                }
            }
        });

        moreImageView.setOnClickListener(this);
        sendTv.setOnClickListener(this);
        likeViewGroup.setOnClickListener(this);
        chatViewGroup.setOnClickListener(this);

        // Touches anywhere on the comment bar go to the EditText, so the whole bar acts like a tap
        // on the input.
        commentViewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return commentEdit.onTouchEvent(event);
            }
        });
    }

    /**
     * Dispatches the four views registered in bindListeners.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.moreImageView:{
                if(moment == null){
                    // 动态数据加载完成前, 点击失效
                    return;
                }
                showMomentMenu();
                break;
            }
            case R.id.sendTv:{
                // The empty check comes before the text is read; the post uses replyTarget's id as
                // the parent, or null for a top-level comment.
                if (NetworkUtils.isEmpty(commentEdit)) {
                    ToastUtil.showToast(this, "评论内容不能为空!");
                    return;
                }
                String comment = commentEdit.getText().toString();
                getViewModel().postComment(momentId, new CreateCommentModel(comment, replyTarget != null? replyTarget.getId():null));
                // The box and reply target are cleared straight away, before the posted comment
                // comes back as code 8.
                replyTarget = null;
                commentEdit.setText("");
                commentEdit.setHint("写评论");
                break;
            }
            case R.id.likeViewGroup:{
                if (liked) {
                    getViewModel().unlikeMoment(momentId, 0);
                } else {
                    getViewModel().likeMoment(momentId, 0);
                }
                break;
            }
            case R.id.chatViewGroup:{
                PrivateLetterDetailActivity.start(view.getContext(), null, moment.getUserId());
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Before the first load finishes no result is set, so the caller receives the default
        // canceled result.
        if (dataLoaded) {
            Intent extra = new Intent();
            extra.putExtra(EXTRA_MOMENT_ID, momentId);
            extra.putExtra(EXTRA_POSITION, position);
            extra.putExtra(EXTRA_COMMENT_COUNT, commentCount);
            extra.putExtra(EXTRA_LIKED, liked);
            extra.putExtra(EXTRA_RESULT_TAG, RESULT_UPDATED);
            setResult(Activity.RESULT_OK, extra);
        }
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // This sets the same RESULT_UPDATED payload as onBackPressed, with the same dataLoaded
        // check, so counts from before loading are not returned.
        if (keyCode == KeyEvent.KEYCODE_BACK && dataLoaded) {
            Intent extra = new Intent();
            extra.putExtra(EXTRA_MOMENT_ID, momentId);
            extra.putExtra(EXTRA_POSITION, position);
            extra.putExtra(EXTRA_COMMENT_COUNT, commentCount);
            extra.putExtra(EXTRA_LIKED, liked);
            extra.putExtra(EXTRA_RESULT_TAG, RESULT_UPDATED);
            setResult(Activity.RESULT_OK, extra);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Items are rebuilt on each call: delete only if the moment allows it, share always, report
     * only on someone else's moment. The listener matches selections by their text, so the labels
     * here and in the listener must stay identical.
     */
    private void showMomentMenu() {
        List<CharSequence> menuItems = new ArrayList<>();
        if (moment.getCanDeleted()) {
            menuItems.add("删除");
        }
        menuItems.add("分享");
        if (!moment.getSelf()) {
            menuItems.add("举报");
        }
        momentMenu.setItemList(new BottomPopupWindow.ItemSelectListener() {
            @Override
            public void onItemSelected(CharSequence menuItem, int position) {
                String menu = menuItem.toString();
                if (menu.equals("删除")) {
                    confirmDeleteMoment();
                } else if (menu.equals("分享")) {
                    shareMoment();
                } else if (menu.equals("举报")) {
                    showReportDialog(momentId, null);
                }
            }
        }, menuItems);
        // Closing the keyboard here also makes the layout listener discard any typed draft and
        // reply target.
        NetworkUtils.hideSoftInput(this, commentEdit);
        momentMenu.show();
    }

    private void confirmDeleteMoment() {
        // The delete request goes out only from the confirm button; its result comes back as code
        // 3.
        DialogUtils.showDialogWithThreeButtons(
                this,
                "温馨提示",
                "是否确定删除该条动态？",
                "取消",
                null,
                "确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getViewModel().deleteMoment(momentId);
                    }
                });
    }

    private void shareMoment() {
        new MomentSharePopup(this, momentId, null, moment).show();
    }


    /**
     * Same pattern as the moment menu; position is the tapped comment's adapter row and is
     * captured for delete and reply.
     */
    private void showCommentMenu(final int position, final CommentModel comment) {
        List<CharSequence> menuItems = new ArrayList<>();
        if (comment.getCanDeleted()) {
            menuItems.add("删除");
        }
        menuItems.add("评论");
        if (!comment.isSelf()) {
            menuItems.add("举报");
        }
        commentMenu.setItemList(new BottomPopupWindow.ItemSelectListener() {
            @Override
            public void onItemSelected(CharSequence menuItem, int item) {
                String menu = menuItem.toString();
                if (menu.equals("删除")) {
                    confirmDeleteComment(position, comment);
                } else if (menu.equals("评论")) {
                    replyToComment(position, comment);
                } else if (menu.equals("举报")) {
                    // A comment report passes the moment id plus the comment id as parent, while a
                    // moment report passes null.
                    showReportDialog(momentId, comment.getId());
                }
            }
        }, menuItems);
        NetworkUtils.hideSoftInput(this, commentEdit);
        commentMenu.show();
    }

    private void showReportDialog(String receiverId, String parentId) {
        if (reportDialog == null) {
            reportDialog = new ReportManager();
        }
        reportDialog.report(this, receiverId, parentId);
    }

    /**
     * Sets the reply target, changes the hint and opens the keyboard, then scrolls to the
     * comment's row 200ms later on the main thread, so the keyboard starts opening before the list
     * moves. The timer is registered with addDisposable.
     */
    private void replyToComment(final int position, final CommentModel comment) {
        replyTarget = comment;
        commentEdit.setHint("回复: " + comment.getUserName());
        NetworkUtils.showSoftInput(ActionShareTryDetailActivity.this, commentEdit);
        addDisposable(Flowable.timer(200L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        mRecyclerView.scrollToPosition(position);
                    }
                }));
    }

    private void confirmDeleteComment(final int position, final CommentModel comment) {
        DialogUtils.showDialogWithThreeButtons(
                this,
                "温馨提示",
                "是否确认删除评论？",
                "取消",
                null,
                "确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { // 确认
                        // Code 9 expects a CommentInfo with this row position and comment id so
                        // the adapter can remove the right row.
                        getViewModel().deleteComment(new CommentInfo(momentId, position, comment.getId()));
                    }
                });
    }

    private void confirmCancelFollow(final String authorId) {
        DialogUtils.showDialogWithThreeButtons(
                this,
                "温馨提示",
                "是否确认取消关注",
                "取消",
                null,
                "确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getViewModel().unfollowUser(authorId);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The report manager is cancelled and released only if one was created.
        if (reportDialog != null) {
            reportDialog.cancel();
            reportDialog = null;
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so share flows started from this page receive
        // their result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts without a position or request code, so no result is awaited and position stays -1.
     */
    public static void start(Context context, String momentId){
        Intent intent = new Intent(context, ActionShareTryDetailActivity.class);
        intent.putExtra(EXTRA_MOMENT_ID, momentId);
        context.startActivity(intent);
    }

    /**
     * For list screens: position is echoed in the RESULT_UPDATED intent so the caller can update
     * that row.
     */
    public static void startForResult(Activity activity, int requestCode, int position, String momentId){
        Intent intent = new Intent(activity, ActionShareTryDetailActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_MOMENT_ID, momentId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as startForResult, but the result goes to the fragment's onActivityResult.
     */
    public static void startFromFragment(Fragment fragment, Context context, int requestCode, int position, String momentId){
        Intent intent = new Intent(context, ActionShareTryDetailActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_MOMENT_ID, momentId);
        fragment.startActivityForResult(intent, requestCode);
    }
}

/*
 * Shows one article with its comments and lets the user like, favorite, comment on, share, report,
 * edit or delete it. handleIntent reads the article id from extras or from an "article" deep link,
 * and loadData asks the presenter from getViewModel for a page of comments. Results come back as
 * LessonEvent codes to onMessageEvent, loading states as StatusEvent to onStateEvent, and failures
 * as ApiResult to onErrorEvent. Clicks in the bottom bar, the two popup menus and the adapter's
 * ActionListener call presenter methods, and the events that follow update the shared liked,
 * favorited and count fields. A scroll listener fades the toolbar from a transparent cover style
 * to an opaque one, and after a successful load, leaving the page hands the counts back to the
 * caller as an activity result.
 */
package com.lormevio.sports.fitness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.lormevio.sports.fitness.adapter.MomentDetailAdapter4;
import com.lormevio.sports.fitness.data.eventData.ArticleUpdateData;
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
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.pelrorex.tryfits.common.data.ResponseDatas.CommentModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentModel;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;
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

public class ArticleDetailActivity extends IBaseActivity<CommentPresenter> implements View.OnClickListener {

    /**
     * Page size for loadCommentsPaged, used on the first load and on reload from the error view;
     * pull-to-refresh and update events call loadCommentsDefault instead.
     */
    private static final int DEFAULT_PAGE_SIZE = 5;

    /**
     * Values stored under RESULT_TAG_KEY. This class writes only RESULT_CODE_FAVORITED (event 3)
     * and RESULT_CODE_COMMENTED (back navigation).
     */
    public static final int RESULT_CODE_DELETED = 1000;
    public static final int RESULT_CODE_UPDATED = 1001;
    public static final int RESULT_CODE_LIKED = 1002;
    public static final int RESULT_CODE_FAVORITED = 2000;
    public static final int RESULT_CODE_COMMENTED = 2001;

    /**
     * Extra keys shared by the start helpers, handleIntent and the result intents built in
     * onMessageEvent, onBackPressed and onKeyUp.
     */
    public static final String MOMENT_ID_KEY = "MomentModel.ID";
    public static final String COMMENT_COUNT_KEY = "CommentCount.ID";
    public static final String POSITION_KEY = "Position.ID";
    public static final String LIKED_KEY = "Liked.ID";
    public static final String RESULT_TAG_KEY = "ResultTag.ID";

    @BindView(R.id.mCommonView)
    CommonView mCommonView;

    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.moreImageView)
    ImageView moreImageView;

    @BindView(R.id.commentViewGroup)
    View commentViewGroup;

    @BindView(R.id.likeImageView)
    ImageView likeImageView;

    @BindView(R.id.likeViewGroup)
    View likeViewGroup;

    @BindView(R.id.favoriteImageView)
    ImageView favoriteImageView;

    @BindView(R.id.favoriteViewGroup)
    View favoriteViewGroup;

    @BindView(R.id.writeViewGroup)
    View writeViewGroup;

    /**
     * Null until event 0 or 1 delivers the article, so the more button checks it and the write
     * button relies on staying hidden until then.
     */
    private MomentModel article = null;

    private String articleId = null;
    /**
     * Empty means there is no target comment. A deep link may set it to an id or to null, and a
     * non-empty value makes the first load scroll to the comments.
     */
    private String commentId = "";
    /**
     * The caller's list position, sent back unchanged in the result; -1 when the page was opened
     * through start or a deep link.
     */
    private int position = -1;
    /**
     * Set only by event 0; back navigation returns a result only when it is true.
     */
    private boolean loaded = false;
    /**
     * True while any of the load states 0, 1 or 2 is running; a pull-to-refresh started meanwhile
     * is cancelled at once.
     */
    private boolean refreshing = false;
    /**
     * Pixels by which the first child's top has moved above the list top; keeps its last value
     * when no child is attached.
     */
    private int scrollOffset = 0;
    /**
     * Both are set in handleIntent, before any scrolling; the band between them is where the
     * toolbar alpha is interpolated.
     */
    private int collapseStartOffset;
    private int expandedHeight;
    private int firstVisiblePosition = -1;

    private BottomPopupWindow moreMenu;
    /**
     * Local copies of the article's state, changed directly by the like, favorite and comment
     * events so the bottom bar and the result stay current without a reload.
     */
    private boolean favorited = false;
    private int commentCount;
    private int likeCount;
    private String articleTitle;
    private boolean liked;
    private int favoritesCount = 0;
    private MomentDetailAdapter4 adapter;
    private ReportManager reportDialog;
    private BottomPopupWindow commentMenu;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_detail_main_layout;
    }

    @Override
    protected String getPageName() {
        return "心得详情页";
    }

    @Override
    protected String getTitleText() {
        return "心得详情";
    }

    @Override
    protected void initView() {
        setupViews();
        setupListeners();
    }

    @Override
    protected void handleIntent(Intent bundle) {
        // Example: if dpToPx returns 696 for 232 dp, collapseStartOffset is 696 * 2 / 5 = 278
        // after integer division.
        expandedHeight = AppUtils.dpToPx(this, 232.0F);
        collapseStartOffset = expandedHeight * 2 / 5;

        // Extras are read first; an "article" deep link below replaces the id.
        articleId = bundle.getStringExtra(MOMENT_ID_KEY);
        position = bundle.getIntExtra(POSITION_KEY, -1);

        // deep link with host "article" carries the id and an optional comment id
        Uri uri = bundle.getData();
        if (uri != null) {
            String host = uri.getHost();
            if ("article".equals(host)) {
                articleId = uri.getQueryParameter("id");
                // getQueryParameter returns null when the parameter is absent. onMessageEvent checks
                // commentId for null before comparing it.
                commentId = uri.getQueryParameter("commentId");
            }
        }
    }

    // translucent status bar color over the cover image
    @Override
    protected int getStatusBarBgColor() {
        return Color.parseColor("#32000000");
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // The toolbar starts fully transparent with white icons over the cover; the scroll
        // listener changes this later.
        getToolbar().getBackground().setAlpha(0);
        setToolbarTitleColor(R.color.white_color);
        setNavigationIcon(R.drawable.white_navigation_icon);
    }

    private void setupViews() {
        moreImageView.setImageResource(R.drawable.white_more_icon);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_color_black);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter = new MomentDetailAdapter4(this);
        mRecyclerView.setAdapter(adapter);

        // Both popups are created once and get new items each time they are shown.
        commentMenu = new BottomPopupWindow(this);
        moreMenu = new BottomPopupWindow(this);
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        // Each code is handled on its own: 0 and 1 take a whole MomentModel, 2 appends more
        // comments, 3 ends the page, 4 to 13 apply single actions to the adapter and the local
        // counters.
        switch (event.getCode()) {
            case 0:
                article = (MomentModel) event.getPayload();
                adapter.setMoment(article);
                // Covers both the empty default and a null commentId from a deep link. With two or
                // more items it scrolls to index 1, the first item after the article; with one
                // item it stays at 0.
                if (commentId != null && !commentId.equals("")) {
                    mRecyclerView.scrollToPosition(adapter.getItemCount() >= 2 ? 1 : 0);
                }
                loaded = true;
                commentCount = article.getCommentCount();
                liked = article.getLiked();
                articleTitle = article.getTitle();
                // A null like count becomes 0, so the increments and decrements in cases 4 and 5
                // start from a number.
                likeCount = article.getLikeCount() == null ? 0 : article.getLikeCount();
                likeImageView.setImageResource(liked ? R.drawable.detail_like_icon : R.drawable.detail_unlike_icon);
                favorited = article.isFavorited();
                favoriteImageView.setImageResource(favorited ? R.drawable.bottom_favorite_icon : R.drawable.bottom_unfavorite_icon);
                favoritesCount = article.getFavoritesCount();

                // The write button is shown only for the author's own article, and the write
                // branch of onClick depends on that.
                writeViewGroup.setVisibility(article.getSelf() ? View.VISIBLE : View.GONE);
                // The loading view stays for 1500 ms after the data arrives. The timer runs on the
                // io scheduler, the callback on the main thread, and the subscription is handed to
                // addDisposable.
                addDisposable(Flowable.timer(1500L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long value) {
                        mCommonView.showContent();
                    }
                }));
                break;
            case 1:
                // Unlike case 0, this uses refreshMoment and does not scroll, set loaded, re-read
                // favorited or change the write button, so the favorite icon keeps the local
                // favorited value.
                article = (MomentModel) event.getPayload();
                adapter.refreshMoment(article);
                commentCount = article.getCommentCount();
                liked = article.getLiked();
                articleTitle = article.getTitle();
                likeCount = article.getLikeCount() == null ? 0 : article.getLikeCount();
                likeImageView.setImageResource(liked ? R.drawable.detail_like_icon : R.drawable.detail_unlike_icon);
                favoriteImageView.setImageResource(favorited ? R.drawable.bottom_favorite_icon : R.drawable.bottom_unfavorite_icon);
                favoritesCount = article.getFavoritesCount();
                break;
            case 2:
                adapter.appendComments((MomentModel) event.getPayload());
                break;
            case 3:
                // The result carries the tag RESULT_CODE_FAVORITED and the article id.
                // ArticleUpdateData(4) is posted on the EventBus before the page finishes.
                Intent intent = new Intent();
                intent.putExtra(RESULT_TAG_KEY, RESULT_CODE_FAVORITED);
                intent.putExtra(MOMENT_ID_KEY, articleId);
                setResult(RESULT_OK, intent);

                EventBusUtils.post(new ArticleUpdateData(4));

                finish();
                break;
            case 4: //  like
                adapter.likeMoment();
                liked = true;
                likeImageView.setImageResource(liked ? R.drawable.detail_like_icon : R.drawable.detail_unlike_icon);
                // The count is changed locally, with no reload; the icon follows the liked value
                // set just above.
                ++likeCount;
                break;
            case 5: // unlike
                adapter.unlikeMoment();
                liked = false;
                likeImageView.setImageResource(liked ? R.drawable.detail_like_icon : R.drawable.detail_unlike_icon);
                --likeCount;
                break;
            case 6:
                adapter.toggleFollow();
                break;
            case 7:
                adapter.toggleFollowBack();
                break;
            case 8:
                CommentModel comment = (CommentModel) event.getPayload();
                // The new comment is added locally, and the list scrolls to index 1 when it holds
                // two or more items, as in case 0.
                adapter.addComment(comment);
                mRecyclerView.scrollToPosition(adapter.getItemCount() >= 2 ? 1 : 0);
                ++commentCount;
                break;
            case 9:
                CommentInfo info = (CommentInfo) event.getPayload();
                // Position and comment id come from the CommentInfo built in confirmDeleteComment.
                adapter.deleteComment(info.getPosition(), info.getCommentId());
                --commentCount;
                break;
            case 10:
                info = (CommentInfo) event.getPayload();
                // The CommentInfo is the one the adapter passed to onLikeComment or
                // onUnlikeComment, with the article id added there.
                adapter.likeComment(info.getPosition(), info.getCommentId());
                break;
            case 11:
                info = (CommentInfo) event.getPayload();
                adapter.unlikeComment(info.getPosition(), info.getCommentId());
                break;
            case 12:
                // Cases 12 and 13 set the flag directly rather than toggling it, so a repeated
                // event cannot flip it back, though the count changes each time.
                favorited = true;
                favoriteImageView.setImageResource(favorited ? R.drawable.bottom_favorite_icon : R.drawable.bottom_unfavorite_icon);
                ++favoritesCount;
                ToastUtil.showToast(this, "收藏成功!");
                break;
            case 13:
                favorited = false;
                favoriteImageView.setImageResource(favorited ? R.drawable.bottom_favorite_icon : R.drawable.bottom_unfavorite_icon);
                --favoritesCount;
                ToastUtil.showToast(this, "取消收藏成功!");
                break;
            default:
                break;
        }

    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        // isSticky is read as the on/off flag: true when a state starts and false when it ends.
        int type = event.getType();
        boolean showing = event.isSticky();
        switch (type) {
            case 0:
                // Type 0 is the first load. Only its start shows the full-page loading view, and
                // content is shown later by the timer in onMessageEvent.
                if (showing) {
                    mCommonView.showLoading();
                }
                refreshing = showing;
                break;
            // Type 1 is pull-to-refresh. Its start needs no call because the SwipeRefreshLayout
            // shows its own spinner, and only the end stops it.
            case 1:
                if (!showing) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                refreshing = showing;
                break;
            // Type 2 is paging; the adapter shows or hides its loading footer.
            case 2:
                if (showing) {
                    adapter.showLoadingFooter();
                } else {
                    adapter.hideLoadingFooter();
                }
                refreshing = showing;
                break;
            // Action types share a delayed progress indicator and leave refreshing alone, so
            // pull-to-refresh still works during them.
            case 3:
            case 8:
            case 12: // collect
            case 13: // cancel collect
                showProgressDelayed(showing);
                break;
        }

    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        // Code 0 replaces the page with the CommonView empty or error state, whose reload listener
        // reruns loadData. Any other code only shows a toast and keeps the current content.
        if (result.getCode() == 0) {
            int errorCode = result.getSubCode();
            // Sub codes 2043 and 2044, and any result that reports success, show the empty state
            // rather than the error state.
            if (2043 == errorCode || 2044 == errorCode) {
                mCommonView.showEmpty(result.getErrorMessage());
            } else if (result.isSuccess()) {
                mCommonView.showEmpty(result.getErrorMessage());
            } else {
                mCommonView.showError(result.getErrorMessage());
            }
        } else {
            ToastUtil.showToast(getActivityContext(), result.getErrorMessage());
        }
    }

    @Override
    protected void loadData() {
        // With no presenter nothing is requested, and CommonView keeps its current state.
        if (getViewModel() != null) {
            // Sends the comment id from handleIntent (empty, null or an id) with a page size of 5.
            getViewModel().loadCommentsPaged(articleId, commentId, DEFAULT_PAGE_SIZE);
        }
    }

    private void setupListeners() {
        // The reload button of the empty or error view repeats the initial paged load.
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                loadData();
            }
        });

        adapter.setActionListener(new MomentDetailAdapter4.ActionListener() {
            @Override
            public void onFollowUser(String userId) {
                // follow a user
                getViewModel().followUser(userId);
            }

            @Override
            public void onUnfollowUser(String userId) {
                // unfollow a user
                confirmUnfollow(userId);
            }

            @Override
            public void onLikeComment(CommentInfo info) {
                // like a comment
                info.setId(articleId);
                getViewModel().likeComment(info);
            }

            @Override
            public void onUnlikeComment(CommentInfo info) {
                // unlike a comment
                info.setId(articleId);
                getViewModel().unlikeComment(info);
            }

            @Override
            public void onCommentClicked(int pos, CommentModel comment) {
                showCommentMenu(pos, comment);
            }

            @Override
            public void onLikersClicked() {
                // like list
                LikedListActivity.startLikedList(ArticleDetailActivity.this, articleId);
            }

            @Override
            public void onViewAllComments() {
                // comment list
                ArticleCommentActivity.start(ArticleDetailActivity.this, articleId);
            }

            @Override
            public void onLikeMoment() {
                // like or unlike
                if (liked) // has liked this article
                    getViewModel().unlikeMoment(articleId, 0);
                else
                    getViewModel().likeMoment(articleId, 0);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a load is running, a second pull is dropped and its spinner is stopped at
                // once.
                if (refreshing) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }

                // With no network no request is made, so no state event would arrive to stop the
                // spinner; it is stopped here.
                if (!NetworkUtils.isNetworkAvailable(ArticleDetailActivity.this)) {
                    ToastUtil.showToastResource(ArticleDetailActivity.this, R.string.net_error_msg);
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    getViewModel().loadCommentsDefault(articleId);
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                // The position is read on every scroll callback, so the toolbar follows both drags
                // and flings.
                int firstPosition = manager.findFirstVisibleItemPosition();
                if (firstVisiblePosition != firstPosition) {
                    firstVisiblePosition = firstPosition;
                }

                // visit comments,show Dark style
                if (firstPosition > 0) {
                    showDarkToolbar();
                    return;
                }

                // The first attached child is the article item here, because position 0 is the
                // first visible one.
                View view = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).getChildAt(0);

                if (view != null) {
                    scrollOffset = Math.abs(view.getTop());
                }

                // Example with collapseStartOffset 278 and expandedHeight 696: an offset of 100
                // gives the light style, 800 the dark style, and 487 falls between them.
                if (scrollOffset < collapseStartOffset) { // show Light style
                    showLightToolbar();
                } else if (scrollOffset > expandedHeight) { // show Dark style
                    showDarkToolbar();
                } else { // mix styles in between
                    // Example: (487 - 278) * 255 / (696 - 278) = 53295 / 418 = 127 after
                    // truncation. Offsets from 278 to 696 give alpha from 0 to 255.
                    int alpha = (scrollOffset - collapseStartOffset) * 255 / (expandedHeight - collapseStartOffset);
                    updateToolbarAlpha(alpha);
                }

            }
        });

        moreImageView.setOnClickListener(this);
        likeViewGroup.setOnClickListener(this);
        commentViewGroup.setOnClickListener(this);
        favoriteViewGroup.setOnClickListener(this);
        writeViewGroup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Bottom bar and more button. Results of these presenter calls come back as LessonEvent
        // codes, not directly.
        switch (v.getId()) {
            case R.id.moreImageView:
                // Before the first load the more button does nothing.
                if (article != null)
                    showMoreMenu();
                break;
            case R.id.likeViewGroup:
                if (liked)
                    getViewModel().unlikeMoment(articleId, 0);
                else
                    getViewModel().likeMoment(articleId, 0);
                break;
            case R.id.commentViewGroup:
                ArticleCommentActivity.start(this, articleId);
                break;
            case R.id.favoriteViewGroup:
                // The favorite toggle depends on the local favorited flag that events 12 and 13
                // change.
                if (favorited)
                    getViewModel().removeFavorite(articleId, 1);
                else
                    getViewModel().addFavorite(articleId, 1);
                break;
            case R.id.writeViewGroup:
                // article is null until the first load. This branch relies on writeViewGroup being
                // GONE until onMessageEvent sets its visibility.
                if (article.getSelf())
                    EditArticleActivity.startWithArticleId(this, articleId);
                break;
        }
    }

    // show light style after visit commentlist or scroll container to top.
    public void showLightToolbar() {
        // isCoverLight chooses black icons over a light cover and white icons over a dark one; the
        // toolbar background is fully transparent in both cases.
        if (!adapter.isCoverLight()) {
            setNavigationIcon(R.drawable.white_navigation_icon);
            moreImageView.setImageResource(R.drawable.white_more_icon);
            setToolbarTitleColor(R.color.white_color);
        } else {
            setNavigationIcon(R.drawable.black_navigation_icon);
            moreImageView.setImageResource(R.drawable.black_more_icon);
            setToolbarTitleColor(R.color.black_color);
        }
        getToolbar().getBackground().setAlpha(0);

        setStatusBarColor(Color.parseColor("#32000000"));
        setToolbarTitle("心得详情");
    }

    // dark style once alpha passes 200, otherwise the light style over a partly opaque toolbar.
    public void updateToolbarAlpha(int alpha) {
        // Example: alpha 127 keeps the light icons over a half-opaque toolbar; from 201 up, the
        // icons and status bar switch to the dark style.
        if (alpha > 200) {
            setNavigationIcon(R.drawable.black_navigation_icon);
            moreImageView.setImageResource(R.drawable.black_more_icon);
            setToolbarTitleColor(R.color.black_color);
            setStatusBarColorRes(R.color.color_toolbar_bg);
        } else {
            if (!adapter.isCoverLight()) {
                setNavigationIcon(R.drawable.white_navigation_icon);
                moreImageView.setImageResource(R.drawable.white_more_icon);
                setToolbarTitleColor(R.color.white_color);
            } else {
                setNavigationIcon(R.drawable.black_navigation_icon);
                moreImageView.setImageResource(R.drawable.black_more_icon);
                setToolbarTitleColor(R.color.black_color);
            }

            setStatusBarColor(Color.parseColor("#32000000"));
        }
        getToolbar().getBackground().setAlpha(alpha);
        setToolbarTitle("心得详情");
    }

    // show dark style
    public void showDarkToolbar() {
        // The dark style always uses black icons and a fully opaque toolbar, and the article title
        // replaces the page title.
        setNavigationIcon(R.drawable.black_navigation_icon);
        moreImageView.setImageResource(R.drawable.black_more_icon);
        setToolbarTitleColor(R.color.black_color);
        getToolbar().getBackground().setAlpha(255);

        setStatusBarColorRes(R.color.color_toolbar_bg);
        setToolbarTitle("" + articleTitle);
    }

    @Override
    public void onBackPressed() {
        // A result is set only after a load. It carries the id, list position, comment count,
        // liked flag and the tag RESULT_CODE_COMMENTED; otherwise the page finishes with no result
        // set here.
        if (loaded) {
            Intent intent = new Intent();
            intent.putExtra(MOMENT_ID_KEY, articleId);
            intent.putExtra(POSITION_KEY, position);
            intent.putExtra(COMMENT_COUNT_KEY, commentCount);
            intent.putExtra(LIKED_KEY, liked);
            intent.putExtra(RESULT_TAG_KEY, RESULT_CODE_COMMENTED);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleUpdate(ArticleUpdateData data) {
        // EventBus delivers this on the main thread. The reload runs only while the page is
        // attached and not destroyed and a presenter exists.
        if (isAttached() && !isDestroyed() && getViewModel() != null) {
            getViewModel().loadCommentsDefault(articleId);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // This sets the result on a back key release only once the article has loaded, as
        // onBackPressed does.
        if (keyCode == KeyEvent.KEYCODE_BACK && loaded) {
            Intent intent = new Intent();
            intent.putExtra(MOMENT_ID_KEY, articleId);
            intent.putExtra(POSITION_KEY, position);
            intent.putExtra(COMMENT_COUNT_KEY, commentCount);
            intent.putExtra(LIKED_KEY, liked);
            intent.putExtra(RESULT_TAG_KEY, RESULT_CODE_COMMENTED);
            setResult(RESULT_OK, intent);
        }
        // The key event still goes to the superclass, so normal back handling follows.
        return super.onKeyUp(keyCode, event);
    }

    private void showMoreMenu() {
        List<CharSequence> menuItems = new ArrayList<>();
        // The menu is rebuilt from the article's flags each time: delete only when getCanDeleted
        // allows it, share always, report for other users' articles and edit for one's own.
        if (article.getCanDeleted()) {
            menuItems.add("删除");
        }
        menuItems.add("分享");
        if (!article.getSelf()) {
            menuItems.add("举报");
        } else {
            menuItems.add("编辑");
        }
        moreMenu.setItems(new BottomPopupWindow.ItemSelectListener() {
            @Override
            public void onItemSelected(CharSequence menuName, int position) {
                String clicked = menuName.toString();
                // Choices are matched on the label text, so each label here must match its label
                // in the list above.
                if (clicked.equals("删除")) {
                    confirmDelete();
                } else if (clicked.equals("分享")) {
                    showShareDialog();
                } else if (clicked.equals("举报")) {
                    showReportDialog(articleId, null);
                } else if (clicked.equals("编辑")) {
                    EditArticleActivity.startWithArticleId(ArticleDetailActivity.this, articleId);
                }
            }
        }, menuItems);

        moreMenu.show();
    }

    private void showShareDialog() {
        // The share popup gets the article id, a null second argument and the loaded article.
        new MomentSharePopup(this, articleId, null, article).show();
    }


    private void confirmDelete() {
        // The presenter deletes only after the user confirms; cancel has a null listener, so it
        // only closes the dialog.
        DialogUtils.showConfirmDialog(this, "温馨提示", "删除后的心得无法恢复，是否确认删除？", "取消", null, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewModel().deleteMoment(articleId);
            }
        });
    }

    private void showCommentMenu(final int position, final CommentModel model) {
        List<CharSequence> menuItems = new ArrayList<>();
        // Delete appears only when the comment allows it, reply always, and report only for other
        // users' comments.
        if (model.getCanDeleted()) {
            menuItems.add("删除");
        }
        menuItems.add("评论");
        if (!model.isSelf()) {
            menuItems.add("举报");
        }
        commentMenu.setItems(new BottomPopupWindow.ItemSelectListener() {
            @Override
            public void onItemSelected(CharSequence menuName, int menuPosition) {
                String clicked = menuName.toString();
                if (clicked.equals("删除")) {
                    confirmDeleteComment(position, model);
                } else if (clicked.equals("评论")) {
                    // Opens the comment page aimed at this comment's id.
                    ArticleCommentActivity.startWithComment(ArticleDetailActivity.this, articleId, model.getId());
                } else if (clicked.equals("举报")) {
                    showReportDialog(articleId, model.getId());
                }
            }
        }, menuItems);

        commentMenu.show();
    }

    private void showReportDialog(String target, String contentId) {
        // The ReportManager is created on first use and reused, then cancelled and cleared in
        // onDestroy.
        if (reportDialog == null) {
            reportDialog = new ReportManager();
        }
        reportDialog.report(this, target, contentId);
    }

    private void confirmDeleteComment(final int position, final CommentModel model) {
        DialogUtils.showConfirmDialog(this, "温馨提示", "是否确认删除评论？", "取消", null, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CommentInfo holds the article id, the adapter position and the comment id;
                // event 9 uses the last two to remove the row.
                getViewModel().deleteComment(new CommentInfo(articleId, position, model.getId()));
            }
        });
    }

    private void confirmUnfollow(final String userId) {
        DialogUtils.showConfirmDialog(this, "温馨提示", "是否确认取消关注", "取消", null, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewModel().unfollowUser(userId);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled after super.onDestroy, then set to null so a later report call would make a
        // new one.
        if (reportDialog != null) {
            reportDialog.cancel();
            reportDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is also forwarded to UMShareAPI, the share SDK's handler.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts without a position or a result request, so any result set by the page goes nowhere
     * and position stays -1.
     */
    public static void start(Context context, String momentId) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra(MOMENT_ID_KEY, momentId);
        context.startActivity(intent);
    }

    /**
     * Asks for a result; the list position given here comes back under POSITION_KEY.
     */
    public static void startForResult(Activity context, int requestCode, int position, String momentId) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra(POSITION_KEY, position);
        intent.putExtra(MOMENT_ID_KEY, momentId);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as startForResult, but the result goes to the fragment's onActivityResult; the context
     * is used only to build the intent.
     */
    public static void startFromFragment(Fragment fragment, Context context, int requestCode, int position, String momentId) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra(POSITION_KEY, position);
        intent.putExtra(MOMENT_ID_KEY, momentId);
        fragment.startActivityForResult(intent, requestCode);
    }
}

/*
 * Builds the rows of a RecyclerView for one answer: a header with the HTML answer in a WebView,
 * its comments, and a closing row that is either an empty placeholder or an "all comments" link,
 * with an optional loading spinner appended at the end. setMoment rebuilds everything,
 * appendComments adds further pages until a short page ends paging, and addComment and
 * deleteComment edit the list in place. The like and follow methods change the header model
 * directly and notify row 0 with a "refresh" payload, so the header rebinds without reloading its
 * web page. The items, comments, moment, endReached and loadingFooterShown fields are shared
 * across all of these, and every method that reads items.get(0) needs setMoment to have run first.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.ImagePreviewActivity;
import com.lormevio.sports.fitness.activity.QuestionListActivity;
import com.lormevio.sports.fitness.activity.UserActionActivity;
import com.lormevio.sports.fitness.data.enums.VisibilityLevel;
import com.lormevio.sports.fitness.data.response.CommentInfo;
import com.lormevio.sports.fitness.helper.FollowStatus;
import com.lormevio.sports.fitness.widget.VipMarkLayout;
import com.lormevio.sports.fitness.widget.VipTextView;
import com.pelrorex.tryfits.common.data.ResponseDatas.CommentModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserSimpleInfo;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.DebugLog;
import com.pelrorex.tryfits.common.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import com.pelrorex.tryfits.common.utils.BitmapUtils;
/**
 * Adapter for the answer detail list: a header with the HTML answer, its comments and footer rows.
 */
public class MomentDetailAdapter3 extends RecyclerView.Adapter {

    /**
     * Flat row list that the RecyclerView reads; each AdapterItem pairs a data object with one of
     * the TYPE_ constants, and once setMoment has run, index 0 is always the header.
     */
    private List<AdapterItem> items = new ArrayList<>();
    private MomentModel moment = null;
    /**
     * Comments in display order, kept beside the rows so first and last ids can be read and
     * addComment can rebuild the rows; setMoment assigns the list that moment.getComments()
     * returned.
     */
    private List<CommentModel> comments = new ArrayList<>();
    private Context context;
    private int contentWidth;
    /**
     * Set once a TYPE_COMPLETE row has been added; while it is true appendComments drops incoming
     * pages. setMoment and addComment reset it before rebuilding.
     */
    private boolean endReached = false;
    /**
     * True while the last row is the TYPE_FOOT spinner, which lets hideLoadingFooter remove
     * exactly that row.
     */
    private boolean loadingFooterShown = false;
    /**
     * May be null; every click handler checks it before forwarding.
     */
    public MomentDetailListener listener;

    /**
     * Row kinds returned by getItemViewType and matched in onCreateViewHolder: header, comment,
     * loading spinner, "all comments" link and empty placeholder.
     */
    public static final int TYPE_HEAD = 1;
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_FOOT = 3;
    public static final int TYPE_COMPLETE = 4;
    public static final int TYPE_EMPTY = 5;

    public MomentDetailAdapter3(Context context) {
        this.context = context;
        // Content width is the first element of NetworkUtils.getScreenSize minus the value
        // AppUtils.dpToPx gives for 30.
        int contentPadding = AppUtils.dpToPx(context, 30.0F);
        contentWidth = NetworkUtils.getScreenSize(context)[0] - contentPadding;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for an unmatched view type, but rows in this class are created only with
        // the five TYPE_ constants.
        RecyclerView.ViewHolder holder = null;

        if (TYPE_HEAD == viewType) {
            View momentView = LayoutInflater.from(context).inflate(R.layout.adapter_answerdetail_head_layout, parent, false);
            holder = new MomentViewHolder(momentView);
        } else if (TYPE_COMMENT == viewType) {
            View commentView = LayoutInflater.from(context).inflate(R.layout.adapter_actiondetail_comment_layout, parent, false);
            holder = new CommentViewHolder(commentView);
        } else if (TYPE_FOOT == viewType) {
            View loadingView = LayoutInflater.from(context).inflate(R.layout.adapter_courseinfo_foot_layout, parent, false);
            holder = new FooterViewHolder(loadingView);
        } else if (TYPE_COMPLETE == viewType) {
            View moreCommentsView = LayoutInflater.from(context).inflate(R.layout.adapter_myaction_complete_layout, parent, false);
            holder = new MoreCommentsViewHolder(moreCommentsView);
        } else if (TYPE_EMPTY == viewType) {
            View commentView = LayoutInflater.from(context).inflate(R.layout.adapter_useraction_empty_item_layout, parent, false);
            holder = new EmptyCommentViewHolder(commentView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (!payloads.isEmpty()) {
            if (items.get(position).getViewType() == TYPE_HEAD) {
                MomentViewHolder momentViewHolder = (MomentViewHolder) holder;
                momentViewHolder.bind((MomentModel) items.get(position).data, position, true);
            } else {
                onBindViewHolder(holder, position);
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class. FooterViewHolder has no branch, so the spinner row shows its
        // layout exactly as inflated.
        if (holder instanceof MomentViewHolder) {
            MomentViewHolder momentViewHolder = (MomentViewHolder) holder;
            momentViewHolder.bind((MomentModel) items.get(position).data, position, false);
        } else if (holder instanceof CommentViewHolder) {
            CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
            commentViewHolder.bind((CommentModel) items.get(position).data, position);
        } else if (holder instanceof MoreCommentsViewHolder) {
            MoreCommentsViewHolder moreCommentsViewHolder = (MoreCommentsViewHolder) holder;
            moreCommentsViewHolder.showLabel();
        } else if (holder instanceof EmptyCommentViewHolder) {
            EmptyCommentViewHolder emptyCommentViewHolder = (EmptyCommentViewHolder) holder;
            emptyCommentViewHolder.showLabel();
        }
}

    /**
     * Rebuilds all rows from scratch. For example, three comments give [HEAD, C, C, C, COMPLETE]
     * with endReached true, while no comments give [HEAD, EMPTY] with endReached false. A null
     * moment leaves the current rows untouched.
     */
    public void setMoment(MomentModel moment) {
        if (moment == null) return;
        endReached = false;
        items.clear();
        comments.clear();
        this.moment = moment;
        AdapterItem head = new AdapterItem(moment, TYPE_HEAD);
        items.add(head);

        List<CommentModel> commentModels = moment.getComments();
        // A null list and an empty list are both treated as having no comments.
        if (commentModels == null || commentModels.size() == 0) {
            AdapterItem emptyItem = new AdapterItem(null, TYPE_EMPTY);
            items.add(emptyItem);
        } else {
            comments = commentModels;

            for (CommentModel commentModel : commentModels) {
                AdapterItem commentItem = new AdapterItem(commentModel, TYPE_COMMENT);
                items.add(commentItem);
            }

            // Unlike appendComments, this marks the end however many comments arrived, so later
            // pages are ignored.
            endReached = true;
            AdapterItem footItem = new AdapterItem(null, TYPE_COMPLETE);
            items.add(footItem);
        }

        notifyDataSetChanged();
    }

    /**
     * Does exactly what setMoment does, including the full reset.
     */
    public void replaceMoment(MomentModel moment) {

        setMoment(moment);
    }

    public void appendComments(MomentModel moment) {
        // The spinner is removed before the endReached check, so it disappears even when the page
        // is dropped, and new rows land after the last comment rather than after the spinner.
        hideLoadingFooter();
        if (moment == null || endReached) return;
        List<CommentModel> commentModels = moment.getComments();
        if (commentModels != null && commentModels.size() != 0) {
            comments.addAll(commentModels);
            for (CommentModel commentModel : commentModels) {
                AdapterItem commentItem = new AdapterItem(commentModel, TYPE_COMMENT);
                items.add(commentItem);
            }
        }
        // A page shorter than 20 ends paging. A page of 20 keeps it open; a page of 7 adds the
        // COMPLETE row and sets endReached; an empty page also ends it. A null list neither adds
        // rows nor ends paging.
        if (commentModels != null && commentModels.size() < 20) {
            endReached = true;
            AdapterItem footItem = new AdapterItem(null, TYPE_COMPLETE);
            items.add(footItem);
        }

        notifyDataSetChanged();
    }

    /**
     * Changes the header model in place: fan becomes friend and clean becomes follow, and any
     * other status is left unchanged. This assumes row 0 exists, so setMoment must have run first.
     */
    public void followAuthor() {
        AdapterItem head = items.get(0);
        MomentModel moment = (MomentModel) head.data;
        if (moment == null) return;

        int followStatus = moment.getFollowStatus();
        if (FollowStatus.isFan(followStatus)) {
            moment.setFollowStatus(VisibilityLevel.friend.getValue());
        } else if (FollowStatus.isClean(followStatus)) {
            moment.setFollowStatus(VisibilityLevel.follow.getValue());
        }
        this.moment = moment;
        head.setData(moment);

        // The "refresh" payload routes to the payload overload of onBindViewHolder, which rebinds
        // the header without reloading the WebView.
        notifyItemChanged(0, "refresh");
    }

    /**
     * Reverses followAuthor: friend becomes fan and follow becomes clean, and any other status is
     * left unchanged.
     */
    public void unfollowAuthor() {
        AdapterItem head = items.get(0);
        MomentModel moment = (MomentModel) head.data;
        if (moment == null) return;

        int followStatus = moment.getFollowStatus();
        if (FollowStatus.isFriend(followStatus)) {
            moment.setFollowStatus(VisibilityLevel.fan.getValue());
        } else if (FollowStatus.isFollow(followStatus)) {
            moment.setFollowStatus(VisibilityLevel.clean.getValue());
        }

        this.moment = moment;
        head.setData(moment);
        notifyItemChanged(0, "refresh");
    }

    /**
     * Marks the answer liked and raises its count by one, then refreshes only the header. For
     * example, a count of 4 becomes 5 and the label reads 5 followed by the like suffix.
     */
    public void likeMoment() {
        AdapterItem head = items.get(0);
        MomentModel moment = (MomentModel) head.data;
        if(moment==null){
            return;
        }
        moment.setLiked(true);
        moment.setLikeCount(moment.getLikeCount() + 1);
        head.setData(moment);
        this.moment = moment;
        notifyItemChanged(0, "refresh");
    }

    /**
     * Clears the liked flag and lowers the count by one before the same header-only refresh.
     */
    public void unlikeMoment() {
        AdapterItem head = items.get(0);
        MomentModel moment = (MomentModel) head.data;
        if(moment==null){
            return;
        }
        moment.setLiked(false);
        moment.setLikeCount(moment.getLikeCount() - 1);
        head.setData(moment);
        this.moment = moment;
        notifyItemChanged(0, "refresh");
    }

    /**
     * Places the new comment at the top and rebuilds every row, reusing the stored moment for the
     * header. The spinner is hidden first so that loadingFooterShown is reset, since the rows are
     * rebuilt anyway.
     */
    public void addComment(CommentModel comment) {
        hideLoadingFooter();
        if (comment == null) return;

        items.clear();
        endReached = false;

        AdapterItem head = new AdapterItem(moment, TYPE_HEAD);
        items.add(head);

        List<CommentModel> newComments = new ArrayList<>();
        newComments.add(comment);
        // Prepending makes getFirstCommentId return the new comment's id.
        newComments.addAll(comments);
        comments = newComments;

        if (newComments == null || newComments.size() == 0) {
            AdapterItem emptyItem = new AdapterItem(null, TYPE_EMPTY);
            items.add(emptyItem);
        } else {
            for (CommentModel commentModel : newComments) {
                AdapterItem commentItem = new AdapterItem(commentModel, TYPE_COMMENT);
                items.add(commentItem);
            }

            // The same short-page rule as appendComments is applied to the whole list. After
            // prepending, 5 comments in total add COMPLETE and end paging; 25 comments leave
            // paging open.
            if (newComments.size() < 20) {
                endReached = true;
                AdapterItem footItem = new AdapterItem(null, TYPE_COMPLETE);
                items.add(footItem);
            }
        }

        // The comment count is raised on the same model object the header row holds, so the rebind
        // below shows the new total.
        MomentModel moment = (MomentModel) head.data;
        if (moment == null) return;
        moment.setCommentCount(moment.getCommentCount() + 1);
        this.moment = moment;

        notifyDataSetChanged();
    }

    /**
     * position comes from the CommentInfo sent by the row, and it must point at a comment row. If
     * that row now holds a different comment, for example because rows shifted, the id check makes
     * the call do nothing.
     */
    public void likeComment(int position, String commentId) {
        AdapterItem discussItem = items.get(position);
        if (discussItem == null) return;
        CommentModel commentModel = (CommentModel) discussItem.getData();
        if (commentModel.getId() == null || !(commentModel.getId().equals(commentId))) return;
        commentModel.setLiked(true);
        commentModel.setLikeCount(commentModel.getLikeCount() + 1);
        items.get(position).setData(commentModel);

        // Notifying without a payload gives the row a full bind, which also refreshes its like
        // icon and count text.
        notifyItemChanged(position);
    }

    /**
     * Mirror of likeComment: the id check is the same, but it clears the liked flag and lowers the
     * count by one.
     */
    public void unlikeComment(int position, String commentId) {
        AdapterItem discussItem = items.get(position);
        if (discussItem == null) return;
        CommentModel commentModel = (CommentModel) discussItem.getData();
        if (commentModel.getId() == null || !(commentModel.getId().equals(commentId))) return;
        commentModel.setLiked(false);
        commentModel.setLikeCount(commentModel.getLikeCount() - 1);
        items.get(position).setData(commentModel);

        notifyItemChanged(position);
    }

    /**
     * Removes every comment with this id from comments but only the single row at position, then
     * lowers the header's comment count. For example, [HEAD, A, B, C, COMPLETE] with B deleted at
     * 2 becomes [HEAD, A, C, COMPLETE].
     */
    public void deleteComment(int position, String commentId) {
        AdapterItem discussItem = items.get(position);
        if (discussItem == null) return;
        CommentModel commentModel = (CommentModel) discussItem.getData();
        if (commentModel.getId() == null || !(commentModel.getId().equals(commentId))) return;

        List<CommentModel> newComments = new ArrayList<>();
        for (CommentModel oldComment : comments) {
            if (!oldComment.getId().equals(commentId)) {
                newComments.add(oldComment);
            }
        }
        comments = newComments;

        items.remove(position);

        AdapterItem head = items.get(0);
        MomentModel moment = (MomentModel) head.data;
        if (moment == null) return;

        moment.setCommentCount(moment.getCommentCount() - 1);

        this.moment = moment;

        // The range refresh after the removal rebinds every row, so C's click handlers now capture
        // index 2 instead of 3, and the header shows the lowered count without reloading its page.
        notifyItemRemoved(position);
        notifyItemRangeChanged(0, items.size(), "refresh");
    }

    /**
     * Returns null when there are no comments; otherwise returns the id of the top comment.
     */
    public String getFirstCommentId() {
        return comments == null || comments.size() == 0 ? null : comments.get(0).getId();
    }

    /**
     * Returns null when there are no comments; otherwise returns the id of the last comment in
     * display order.
     */
    public String getLastCommentId() {
        return comments == null || comments.size() == 0 ? null : comments.get(comments.size() - 1).getId();
    }

    /**
     * Appends the spinner row at the end. Calling it again while the spinner is shown does
     * nothing.
     */
    public void showLoadingFooter() {
        if (!loadingFooterShown) {
            int index = items.size();
            AdapterItem loadingFooterItem = new AdapterItem(null, TYPE_FOOT);
            items.add(loadingFooterItem);
            notifyItemInserted(index);
            loadingFooterShown = true;
        }
    }

    /**
     * Removes the last row, so nothing may be appended after the spinner while it is shown.
     * appendComments and addComment call this before they add rows.
     */
    public void hideLoadingFooter() {
        if (loadingFooterShown) {
            int lastIndex = items.size() - 1;
            items.remove(lastIndex);
            notifyItemRemoved(lastIndex);
            loadingFooterShown = false;
        }
    }

    class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Header row. likeAvatars holds the six avatar views in layout order: slots 0 to 4 show
     * likers, and the sixth is toggled on its own by the like count.
     */
    class MomentViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView title;
        private VipTextView name;
        private final VipMarkLayout vipMark;
        private TextView time;
        private TextView followButton;
        public WebView contentView;
        private TextView likeCountText;
        private ImageView likeIcon;
        private TextView commentCountText;
        private List<ImageView> likeAvatars = new ArrayList<>();
        private ImageView likeAvatar1;
        private ImageView likeAvatar2;
        private ImageView likeAvatar3;
        private ImageView likeAvatar4;
        private ImageView likeAvatar5;
        private ImageView likeAvatar6;
        private View emptyLikeView;
        private View likeAvatarGroup;

        public MomentViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.titleTv);
            avatar = (ImageView) itemView.findViewById(R.id.avatarImageView);
            name = (VipTextView) itemView.findViewById(R.id.nameTv);
            vipMark = (VipMarkLayout) itemView.findViewById(R.id.vml);
            time = (TextView) itemView.findViewById(R.id.timeTv);
            followButton = (TextView) itemView.findViewById(R.id.followStatusTv);
            likeCountText = (TextView) itemView.findViewById(R.id.likeTv);
            likeIcon = (ImageView) itemView.findViewById(R.id.likeImageView);
            commentCountText = (TextView) itemView.findViewById(R.id.commentTv);
            likeAvatar1 = (ImageView) itemView.findViewById(R.id.avatarList01);
            likeAvatar2 = (ImageView) itemView.findViewById(R.id.avatarList02);
            likeAvatar3 = (ImageView) itemView.findViewById(R.id.avatarList03);
            likeAvatar4 = (ImageView) itemView.findViewById(R.id.avatarList04);
            likeAvatar5 = (ImageView) itemView.findViewById(R.id.avatarList05);
            likeAvatar6 = (ImageView) itemView.findViewById(R.id.avatarList06);
            emptyLikeView = itemView.findViewById(R.id.emptyLikeTv);
            likeAvatarGroup = itemView.findViewById(R.id.likeavatarViewGroup);

            // Filling in order 1 to 6 makes likeAvatars.get(i) the view avatarList0(i+1).
            likeAvatars.clear();
            likeAvatars.add(likeAvatar1);
            likeAvatars.add(likeAvatar2);
            likeAvatars.add(likeAvatar3);
            likeAvatars.add(likeAvatar4);
            likeAvatars.add(likeAvatar5);
            likeAvatars.add(likeAvatar6);
            contentView = (WebView) itemView.findViewById(R.id.mWebView);
            contentView.setFocusable(false);
        }

        /**
         * With isRefresh true the WebView setup and page load are skipped, so the loaded answer
         * keeps its state. Text, counts, follow state and click handlers are set on every bind.
         */
        public void bind(final MomentModel moment, final int position, boolean isRefresh) {

            vipMark.setUrls(moment.getAppVipinfo());
            title.setText(moment.getTitle() + "");
            com.bumptech.glide.Glide.with(context)
                    .load(moment.getAvatarUrl())
                    .dontAnimate()
                    .centerCrop()
                    .placeholder(R.drawable.default_avatar)
                    .into(avatar);

            name.setVip(moment.getAppVip());
            name.setText(moment.getName() + "");

            time.setText("回答了话题 " + DateUtil.formatRelativeTime(moment.getCreateTime()));

            // JavaScript is enabled, and JsBridge is exposed to page script under the name
            // ImageObject, so the page can call its annotated methods. Null or empty content loads
            // no page and registers no bridge.
            if (!isRefresh) {
                WebSettings settings = contentView.getSettings();
                settings.setBlockNetworkImage(false);
                settings.setJavaScriptEnabled(true);
                settings.setSupportZoom(false);
                settings.setBuiltInZoomControls(false);
                settings.setDisplayZoomControls(false);
                settings.setAllowFileAccess(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setLoadsImagesAutomatically(true);
                settings.setDefaultTextEncodingName("utf-8");
                settings.setCacheMode(2);//缓存

                if (moment.getContent() != null && !moment.getContent().equals("")) {
                    contentView.loadDataWithBaseURL(null, moment.getContent(), "text/html", "utf-8", null);
                    contentView.addJavascriptInterface(new JsBridge(context), "ImageObject");
                }

                // Posting defers the read until after layout, so getTop reflects the placed
                // WebView; the result goes into the public scrollTop field.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollTop = contentView.getTop();
                    }
                });
            }

            // A null self flag is treated like true, so the follow button is hidden.
            if (moment.getSelf() == null || moment.getSelf()) {
                followButton.setVisibility(View.GONE);
            } else {
                int followStatus = moment.getFollowStatus();
                if (FollowStatus.isFriend(followStatus)) {
                    followButton.setText("互相关注");
                    followButton.setBackgroundResource(R.drawable.followed_text_bg);
                } else if (FollowStatus.isFollow(followStatus)) {
                    followButton.setText("已关注");
                    followButton.setBackgroundResource(R.drawable.followed_text_bg);
                } else if (FollowStatus.isFan(followStatus) || FollowStatus.isClean(followStatus)) {
                    followButton.setText("关注");
                    followButton.setBackgroundResource(R.drawable.unfollow_text_bg);
                }
                followButton.setVisibility(View.VISIBLE);
            }

            // A null and a zero count both leave the like label blank.
            if (moment.getLikeCount() == null || moment.getLikeCount() == 0) {
                likeCountText.setText("");
            } else {
                likeCountText.setText(moment.getLikeCount() + " 人点赞");
            }
            likeIcon.setImageResource(moment.getLiked() ? R.drawable.like_icon : R.drawable.unlike_icon);

            if (moment.getCommentCount() == null || moment.getCommentCount() == 0) {
                commentCountText.setText("评论");
            } else {
                commentCountText.setText(moment.getCommentCount() + " 评论");
            }

            List<UserSimpleInfo> likers = moment.getLikers();

            // The avatars follow the like count, not the number of likers. For example, a count of
            // 8 with 3 likers shows slots 0 to 2, hides slots 3 and 4, and shows the sixth view
            // because 8 is over 5.
            if (moment.getLikeCount() != null && moment.getLikeCount() != 0) {
                emptyLikeView.setVisibility(View.GONE);
                likeAvatarGroup.setVisibility(View.VISIBLE);
                for (int i = 0; i < 5; i++) {
                    if (likers != null && i < likers.size()) {
                        UserSimpleInfo likeInfo = likers.get(i);

                        likeAvatars.get(i).setVisibility(View.VISIBLE);
                        com.bumptech.glide.Glide.with(context)
                                .load(likeInfo.getAvatarUrl())
                                .dontAnimate()
                                .placeholder(R.drawable.default_avatar)
                                .into(likeAvatars.get(i));
                    } else {
                        likeAvatars.get(i).setVisibility(View.GONE);
                    }
                }

                if (moment.getLikeCount() > 5) {
                    likeAvatar6.setVisibility(View.VISIBLE);
                } else {
                    likeAvatar6.setVisibility(View.GONE);
                }
            } else {
                emptyLikeView.setVisibility(View.VISIBLE);
                likeAvatarGroup.setVisibility(View.GONE);
            }

            // Handlers are replaced on each bind and capture this bind's model. The follow click
            // reads the current status: friend or follow asks to unfollow, and clean or fan asks
            // to follow.
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int followStatus = moment.getFollowStatus();
                    if (FollowStatus.isFriend(followStatus) || FollowStatus.isFollow(followStatus)) {
                        listener.onUnfollowUser(moment.getUserId());
                    } else if (FollowStatus.isClean(followStatus) || FollowStatus.isFan(followStatus)) {
                        listener.onFollowUser(moment.getUserId());
                    }
                }
            });

            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActionActivity.start(context, moment.getUserId(), moment.getSelf());
                }
            });

            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActionActivity.start(context, moment.getUserId(), moment.getSelf());
                }
            });

            time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActionActivity.start(context, moment.getUserId(), moment.getSelf());
                }
            });
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuestionListActivity.start(context, moment.getQuestionId());
                }
            });

            likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onMomentLikeClick();
                }
            });

            // All six avatar views, including the sixth, forward to onLikersClick.
            for (View likeAvatar : likeAvatars) {
                likeAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onLikersClick();
                    }
                });
            }
        }
    }

    /**
     * Comment row; it shows author, time, like state, text and an optional quoted reply.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private VipTextView name;
        private final VipMarkLayout vipMark;
        private TextView time;
        private ImageView likeIcon;
        private TextView likeCountText;
        private TextView content;
        private TextView replyContent;
        private View likeArea;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatarImageView);
            name = (VipTextView) itemView.findViewById(R.id.nameTv);
            vipMark = (VipMarkLayout) itemView.findViewById(R.id.vml);
            time = (TextView) itemView.findViewById(R.id.timeTv);
            likeArea = itemView.findViewById(R.id.likeViewGroup);
            likeIcon = (ImageView) itemView.findViewById(R.id.likeImageView);
            likeCountText = (TextView) itemView.findViewById(R.id.likeCountTv);
            content = (TextView) itemView.findViewById(R.id.userContentTv);
            replyContent = (TextView) itemView.findViewById(R.id.replyContentTv);
        }

        /**
         * position is captured by the click handlers at bind time, which is why deleteComment
         * refreshes every row after a removal.
         */
        public void bind(final CommentModel comment, final int position) {

            name.setText(comment.getUserName() + "");
            name.setVip(comment.getAppVip());
            vipMark.setUrls(comment.getAppVipinfo());
            time.setText(DateUtil.formatRelativeTime(comment.getCreateTime()) + "");
            likeIcon.setImageResource(comment.getLiked() ? R.drawable.like_icon : R.drawable.unlike_icon);
            if (comment.getLikeCount() == 0) {
                likeCountText.setText("");
            } else {
                likeCountText.setText(comment.getLikeCount() + "");
            }
            content.setText(comment.getContent() + "");
            CommentModel replyCommmnet = comment.getReplyComment();

            // The quote line appears only when the comment replies to another one. A deleted
            // target shows a fixed notice instead of its author and text.
            if (replyCommmnet != null) {
                replyContent.setVisibility(View.VISIBLE);
                if (!replyCommmnet.getDeleted()) {
                    replyContent.setText(replyCommmnet.getUserName() + ": " + replyCommmnet.getContent());
                } else {
                    replyContent.setText("评论已被删除");
                }
            } else {
                replyContent.setVisibility(View.GONE);
            }

            // Picks unlike or like from the comment's current flag. The CommentInfo carries
            // position and id, which likeComment and unlikeComment check before changing anything.
            likeArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (comment.getLiked()) {
                            listener.onCommentUnlike(new CommentInfo(null, position, comment.getId()));
                        } else {
                            listener.onCommentLike(new CommentInfo(null, position, comment.getId()));
                        }
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onCommentClick(position, comment);
                }
            });

            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActionActivity.start(context, comment.getUserId(), comment.getCanDeleted());
                }
            });

            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActionActivity.start(context, comment.getUserId(), comment.getCanDeleted());
                }
            });

            time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActionActivity.start(context, comment.getUserId(), comment.getCanDeleted());
                }
            });
        }
    }

    /**
     * Link row shown once paging has ended; its click handler is set once in the constructor
     * because it does not depend on row data.
     */
    class MoreCommentsViewHolder extends RecyclerView.ViewHolder {

        private TextView label;

        public MoreCommentsViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.completeTv);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onMoreCommentsClick();
                }
            });
        }

        public void showLabel() {
            label.setText("全部评论 >");
        }
    }

    /**
     * Placeholder row shown when the answer has no comments.
     */
    class EmptyCommentViewHolder extends RecyclerView.ViewHolder {

        private TextView label;

        public EmptyCommentViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.emptyTv);
        }

        public void showLabel() {
            label.setText("你颜值高，你先说！");
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public boolean isEndReached() {
        return endReached;
    }

    /**
     * Resumes the header's WebView when it scrolls back into view; WebView.onPause and onResume
     * stop and restart its extra processing while the row is off screen.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof MomentViewHolder) {
            ((MomentViewHolder) holder).contentView.onResume();
        }
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof MomentViewHolder) {
            ((MomentViewHolder) holder).contentView.onPause();
        }
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Only stored and returned by this class.
     */
    private boolean scrollToComment = false; //  是否需要定位到评论

    public boolean isScrollToComment() {
        return scrollToComment;
    }

    public void setScrollToComment(boolean scrollToComment) {
        this.scrollToComment = scrollToComment;
    }

    /**
     * Written by the runnable posted in MomentViewHolder.bind on each full bind.
     */
    public int scrollTop = 0;

    /**
     * The adapter's click handlers only forward to these callbacks; state changes come through
     * followAuthor, likeComment and the other public methods.
     */
    public interface MomentDetailListener {
        void onFollowUser(String userId);

        void onUnfollowUser(String userId);

        void onCommentUnlike(CommentInfo commentInfo);

        void onCommentLike(CommentInfo commentInfo);

        void onCommentClick(int position, CommentModel comment);

        void onMomentLikeClick();

        void onLikersClick();

        void onMoreCommentsClick();
    }

    public void setListener(MomentDetailListener listener) {
        this.listener = listener;
    }

    class JsBridge {

        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        /**
         * Opens the image preview at the given index within the URL array the page supplies.
         */
        @JavascriptInterface
        public void onImageClicked(int position, String[] urls) {
            ImagePreviewActivity.startWebPreview(context, position, urls);
        }

        @JavascriptInterface
        public void onJsOutLog(String logText) {
            DebugLog.logDebug("JsOutLog = " + logText);
        }

        /**
         * Divides the pixel width from BitmapUtils.getScreenWidth by the display density and
         * truncates the result. For example, 1080 px at density 3.0 returns "360".
         */
        @JavascriptInterface
        public String getWidth() {
            return String.valueOf((int)(BitmapUtils.getScreenWidth(context) / AppUtils.getDisplayMetrics(context).density));
        }

    }

}

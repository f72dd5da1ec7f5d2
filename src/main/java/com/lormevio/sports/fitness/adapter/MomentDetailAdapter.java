/*
 * Drives a RecyclerView that shows one moment at the top, its comments below it, and a status row
 * at the end. Every row is an AdapterItem in the items list, pairing a data object with one of
 * five view type ids. setMoment rebuilds that list from scratch, while appendComments, addComment,
 * removeComment and the like and follow methods patch it and then notify the view. A page of fewer
 * than 20 comments ends paging through reachedEnd, and a loading row can be added and removed
 * around paging calls. The inner holders bind the moment and comment models and pass taps to an
 * OnMomentActionListener that the caller sets.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.ImageActivity;
import com.lormevio.sports.fitness.activity.UserActionActivity;
import com.lormevio.sports.fitness.data.response.CommentInfo;
import com.lormevio.sports.fitness.data.enums.VisibilityLevel;
import com.lormevio.sports.fitness.helper.FollowStatus;
import com.lormevio.sports.fitness.widget.VipMarkLayout;
import com.lormevio.sports.fitness.widget.VipTextView;
import com.pelrorex.tryfits.common.data.ResponseDatas.CommentModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserSimpleInfo;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.BitmapUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class MomentDetailAdapter extends RecyclerView.Adapter {
    /**
     * Row kinds returned by getItemViewType and switched on in onCreateViewHolder: head 1, comment
     * 2, loading 3, complete 4, empty 5.
     */
    public static final int TYPE_HEAD = 1;
    public static final int TYPE_COMMENT = TYPE_HEAD + 1;
    public static final int TYPE_LOADING = TYPE_COMMENT + 1;
    public static final int TYPE_COMPLETE = TYPE_LOADING + 1;
    public static final int TYPE_EMPTY = TYPE_COMPLETE + 1;

    private Context context;
    /**
     * Rows in display order. After setMoment or addComment, position 0 holds the head row, which
     * the like, follow and comment-count methods read back with items.get(0).
     */
    private List<AdapterItem> items = new ArrayList<>();
    private MomentModel moment = null;
    /**
     * Comments currently held, in the same order as the comment rows. The id helpers read its
     * ends, and addComment rebuilds the rows from it.
     */
    private List<CommentModel> comments = new ArrayList<>();
    /**
     * Set once a page shorter than 20 comments has arrived. After that, appendComments ignores
     * further pages.
     */
    private boolean reachedEnd = false;
    /**
     * Tracks whether the last row is the loading row, so show and hide add or remove it at most
     * once.
     */
    private boolean loadingFooterShown = false;
    private boolean hideActionHead = false;
    /**
     * Width limit in pixels passed to BitmapUtils.applyAspectRatio when sizing the moment photo.
     */
    private int imageMaxWidth;

    public MomentDetailAdapter(Context context) {
        this.context = context;
        // Screen width minus 30 dp of margin. For example, on a 1080 px wide screen where 30 dp
        // comes to 90 px, this gives 990.
        imageMaxWidth = NetworkUtils.getScreenSize(context)[0] - AppUtils.dpToPx(context, 30.0F);
    }

    /**
     * Sets whether the head row's action header is hidden. imageMaxWidth is not computed here, so
     * it stays 0.
     */
    public MomentDetailAdapter(Context context, boolean hideActionHead) {
        this.context = context;
        this.hideActionHead = hideActionHead;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (TYPE_HEAD == viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.adapter_run_detail_head_layout, parent, false);
            return new MomentViewHolder(v);
        } else if (TYPE_COMMENT == viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.adapter_actiondetail_comment_layout, parent, false);
            return new CommentViewHolder(v);
        } else if (TYPE_LOADING == viewType) {
            // The loading row's holder is built from the parent itself, not from a layout inflated
            // here.
            return new FooterViewHolder(parent);
        } else if (TYPE_COMPLETE == viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.adapter_myaction_complete_layout, parent, false);
            return new CompleteViewHolder(v);
        } else if (TYPE_EMPTY == viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.adapter_useraction_empty_item_layout, parent, false);
            return new EmptyViewHolder(v);
        } else {
            // Any id outside 1 to 5 yields null, so items must carry only the five declared types.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MomentViewHolder) {
            MomentViewHolder momentViewHolder = (MomentViewHolder) holder;
            MomentModel moment = (MomentModel) items.get(position).data;
            momentViewHolder.bind(moment, position);
        } else if (holder instanceof CommentViewHolder) {
            CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
            CommentModel comment = (CommentModel) items.get(position).data;
            commentViewHolder.bind(comment, position);
        } else if (holder instanceof CompleteViewHolder) {
            CompleteViewHolder completeViewHolder = (CompleteViewHolder) holder;
            completeViewHolder.bind();
        } else if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.bind();
        }
    }

    /**
     * Replaces all rows with the given moment: the head row, then either an empty-state row or one
     * row per comment, plus a completion row when the page is short. Paging state and the loading
     * flag are reset together with the rows.
     */
    public void setMoment(MomentModel moment) {
        // A null moment leaves the current rows and state untouched.
        if (moment == null) return;
        reachedEnd = false;
        loadingFooterShown = false;
        items.clear();
        comments.clear();
        this.moment = moment;
        items.add(new AdapterItem(moment, TYPE_HEAD));
        // This local shadows the field. A null or empty list gives a single empty-state row under
        // the head and leaves reachedEnd false.
        List<CommentModel> comments = moment.getComments();
        if (comments == null || comments.size() == 0) {
            items.add(new AdapterItem(null, TYPE_EMPTY));
        } else {
            // The field now refers to the same list object the moment returned, so later additions
            // through appendComments go into that list too.
            this.comments = comments;

            for (CommentModel comment : comments) {
                items.add(new AdapterItem(comment, TYPE_COMMENT));
            }
            //不足20条说明评论已全部加载
            if (comments.size() < 20) {
                reachedEnd = true;
                items.add(new AdapterItem(null, TYPE_COMPLETE));
            }
        }

        // A full refresh is used because every position may have changed.
        notifyDataSetChanged();
    }


    /**
     * Does the same full rebuild as setMoment, so earlier paging progress and appended pages are
     * replaced.
     */
    public void updateMoment(MomentModel moment) {
        setMoment(moment);
    }

    /**
     * Adds one page of comments below the existing ones, then closes paging with a completion row
     * when that page is short.
     */
    public void appendComments(MomentModel moment) {
        // Removed first so the loading row is not left between the old comments and the new ones.
        // This runs even when the call then returns early.
        hideLoadingFooter();
        // This returns early when moment is null or the end was already reached.
        if (moment == null || reachedEnd) return;

        // Comments are added both to the backing list, which lastCommentId reads, and as rows at
        // the end of items.
        List<CommentModel> comments = moment.getComments();
        if (comments != null && comments.size() != 0) {
            this.comments.addAll(comments);
            for (CommentModel comment : comments) {
                items.add(new AdapterItem(comment, TYPE_COMMENT));
            }
        }
        // A null list changes nothing and keeps paging open, but an empty list counts as short.
        // For example, 0 or 7 new comments add a completion row and set reachedEnd, while 20 leave
        // paging open.
        if (comments != null && comments.size() < 20) {
            reachedEnd = true;
            items.add(new AdapterItem(null, TYPE_COMPLETE));
        }
        notifyDataSetChanged();
    }


    /**
     * Updates the head after the author is followed: a fan becomes a friend and no relation
     * becomes followed. Other statuses are left as they are.
     */
    public void toggleFriendStatus() {
        // Needs a prior setMoment, since position 0 must exist and hold the MomentModel head.
        MomentModel moment = (MomentModel) items.get(0).data;
        if (moment == null) return;

        int followStatus = moment.getFollowStatus();
        if (FollowStatus.isFan(followStatus)) {
            moment.setFollowStatus(VisibilityLevel.friend.getValue());
        } else if (FollowStatus.isClean(followStatus)) {
            moment.setFollowStatus(VisibilityLevel.follow.getValue());
        }
        // The model is changed in place, so these assignments keep the field and the row pointing
        // at the same object. Only row 0 is rebound.
        this.moment = moment;
        items.get(0).setData(moment);
        notifyItemChanged(0);
    }

    /**
     * Reverse of toggleFriendStatus after an unfollow: a friend falls back to fan, and a followed
     * author falls back to no relation.
     */
    public void toggleFanStatus() {
        MomentModel moment = (MomentModel) items.get(0).data;
        if (moment == null) return;

        int followStatus = moment.getFollowStatus();
        if (FollowStatus.isFriend(followStatus)) {
            moment.setFollowStatus(VisibilityLevel.fan.getValue());
        } else if (FollowStatus.isFollowed(followStatus)) {
            moment.setFollowStatus(VisibilityLevel.clean.getValue());
        }
        this.moment = moment;
        items.get(0).setData(moment);
        notifyItemChanged(0);
    }

    /**
     * Marks the moment liked and adds one to its count without checking the prior state. Two calls
     * count two likes.
     */
    public void likeMoment() {
        MomentModel moment = (MomentModel) items.get(0).data;
        if (moment == null) return;
        moment.setLiked(true);
        moment.setLikeCount(moment.getLikeCount() + 1);
        items.get(0).setData(moment);
        this.moment = moment;
        notifyItemChanged(0);
    }

    /**
     * Mirror of likeMoment: clears the liked flag and subtracts one, again without checking that
     * the moment was liked.
     */
    public void unlikeMoment() {
        MomentModel moment = (MomentModel) items.get(0).data;
        if (moment == null) return;
        moment.setLiked(false);
        moment.setLikeCount(moment.getLikeCount() - 1);
        items.get(0).setData(moment);
        this.moment = moment;
        notifyItemChanged(0);
    }

    /**
     * Puts a newly posted comment first, rebuilds every row from the head and the comment list,
     * then raises the head's comment count by one.
     */
    public void addComment(CommentModel comment) {
        // Hiding the loading row before items is cleared below keeps loadingFooterShown in step
        // with the rows.
        hideLoadingFooter();
        if (comment == null) return;

        items.clear();
        reachedEnd = false;
        items.add(new AdapterItem(moment, TYPE_HEAD));

        // A fresh list, with the new comment in front of the existing ones, replaces the field.
        List<CommentModel> commentModels = new ArrayList<>();
        commentModels.add(comment);
        commentModels.addAll(comments);

        comments = commentModels;

        if (commentModels == null || commentModels.size() == 0) {
            items.add(new AdapterItem(null, TYPE_EMPTY));
        } else {
            for (CommentModel commentModel : commentModels) {
                items.add(new AdapterItem(commentModel, TYPE_COMMENT));
            }
            // reachedEnd is recomputed from the whole list. For example, 19 held comments plus the
            // new one make 20, so no completion row is added and paging reopens. 5 plus one make
            // 6, which adds a completion row.
            if (commentModels.size() < 20) {
                reachedEnd = true;
                items.add(new AdapterItem(null, TYPE_COMPLETE));
            }
        }

        // Read back from row 0, which is the object stored in the field, so the increment shows on
        // the rebuilt head.
        MomentModel moment = (MomentModel) items.get(0).data;
        if (moment == null) return;

        moment.setCommentCount(moment.getCommentCount() + 1);
        this.moment = moment;
        notifyDataSetChanged();
    }

    /**
     * Applies a like to the comment row at position. The position and id are the ones carried by
     * the CommentInfo built in CommentViewHolder.bind.
     */
    public void likeComment(int position, String commentId) {
        AdapterItem discussItem = items.get(position);
        if (discussItem == null) return;
        CommentModel comment = (CommentModel) discussItem.getData();
        // The id must match the row's comment, so a position that now points at another comment
        // changes nothing.
        if (comment.getId() != null && comment.getId().equals(commentId)) {
            comment.setLiked(true);
            comment.setLikeCount(comment.getLikeCount() + 1);
            items.get(position).setData(comment);
            notifyItemChanged(position);
        }
    }

    /**
     * Mirror of likeComment: clears the flag and subtracts one when the row's id matches.
     */
    public void unlikeComment(int position, String commentId) {
        AdapterItem discussItem = items.get(position);
        if (discussItem == null) return;
        CommentModel comment = (CommentModel) discussItem.getData();
        if (comment.getId() != null && comment.getId().equals(commentId)) {
            comment.setLiked(false);
            comment.setLikeCount(comment.getLikeCount() - 1);
            items.get(position).setData(comment);
            notifyItemChanged(position);
        }
    }

    /**
     * Drops a deleted comment from both the backing list and the rows and lowers the head's
     * comment count. This happens only when the row at position carries commentId.
     */
    public void removeComment(int position, String commentId) {
        AdapterItem discussItem = items.get(position);
        if (discussItem == null) return;
        CommentModel comment = (CommentModel) discussItem.getData();
        if (comment.getId() != null && comment.getId().equals(commentId)) {
            List<CommentModel> list = new ArrayList<>();
            // Comments with this id are filtered into a new list rather than removed by index,
            // because comment indexes and row positions are offset by the head row.
            for (CommentModel commentModel : comments) {
                if (!commentModel.getId().equals(commentId)) {
                    list.add(commentModel);
                }
            }
            comments = list;

            // Only the one row at position is removed. The completion and empty-state rows are
            // left as they are.
            items.remove(position);

            MomentModel moment = (MomentModel) items.get(0).data;
            if (moment == null) return;

            moment.setCommentCount(moment.getCommentCount() - 1);
            this.moment = moment;
            notifyDataSetChanged();
        }
    }

    /**
     * Id of the first comment held, or null when none are held.
     */
    public String firstCommentId() {
        if (comments == null || comments.size() == 0) return null;
        return comments.get(0).getId();
    }

    /**
     * Id of the last comment held, which after appendComments is the last one of the latest page.
     * Returns null when none are held.
     */
    public String lastCommentId() {
        if (comments == null || comments.size() == 0) return null;
        return comments.get(comments.size() - 1).getId();
    }

    /**
     * Appends the loading row at the current end; with 14 rows, for example, it goes in at
     * position 14. Repeated calls while it is shown do nothing.
     */
    public void showLoadingFooter() {
        if (!loadingFooterShown) {
            int pos = items.size();
            items.add(new AdapterItem(null, TYPE_LOADING));
            notifyItemInserted(pos);
            loadingFooterShown = true;
        }
    }

    /**
     * Assumes the loading row is still last. This holds because appendComments and addComment call
     * this before adding rows, and setMoment clears it with everything else.
     */
    public void hideLoadingFooter() {
        if (loadingFooterShown) {
            int pos = items.size() - 1;
            items.remove(pos);
            notifyItemRemoved(pos);
            loadingFooterShown = false;
        }
    }

    public boolean isReachedEnd() {
        return reachedEnd;
    }


    /**
     * Reads the type stored with each row, one of the TYPE constants above.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Binds the head row: author, follow button, text, optional photo, linked record card, like
     * and comment counts, and a strip of liker avatars.
     */
    class MomentViewHolder extends RecyclerView.ViewHolder {
        private View likeAvatarGroup;             //点赞头像条目的父布局
        private View emptyLikeView;
        private final VipMarkLayout vipMark;
        private ImageView avatarView;
        private VipTextView nameView;
        private TextView followStatusView;
        private TextView timeView;
        private TextView contentView;
        private ImageView momentImage;
        private ImageView mapThumbImage;
        private TextView titleView;
        private TextView subTitleView;
        private TextView likeCountView;
        private TextView commentCountView;
        private ImageView likeIcon;
        private ImageView liker1Avatar;
        private ImageView liker2Avatar;
        private ImageView liker3Avatar;
        private ImageView liker4Avatar;
        private ImageView liker5Avatar;
        private ImageView liker6Avatar;
        private View actionHeadView;
        private View runRecordGroup;

        /**
         * The six liker slots in layout order. bind fills the first five and uses the sixth only
         * as a visibility toggle.
         */
        private List<ImageView> avatarViews = new ArrayList<>();

        public MomentViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatarImageView);
            vipMark = itemView.findViewById(R.id.vml);
            nameView = itemView.findViewById(R.id.nameTv);
            timeView = itemView.findViewById(R.id.timeTv);
            followStatusView = itemView.findViewById(R.id.followStatusTv);
            contentView = itemView.findViewById(R.id.contentTv);
            momentImage = itemView.findViewById(R.id.momentImageView);
            mapThumbImage = itemView.findViewById(R.id.mapThumbImageView);
            titleView = itemView.findViewById(R.id.titleTv);
            subTitleView = itemView.findViewById(R.id.subTitleTv);
            likeCountView = itemView.findViewById(R.id.likeTv);
            likeIcon = itemView.findViewById(R.id.likeImageView);
            commentCountView = itemView.findViewById(R.id.commentTv);
            liker1Avatar = itemView.findViewById(R.id.avatarList01);
            liker2Avatar = itemView.findViewById(R.id.avatarList02);
            liker3Avatar = itemView.findViewById(R.id.avatarList03);
            liker4Avatar = itemView.findViewById(R.id.avatarList04);
            liker5Avatar = itemView.findViewById(R.id.avatarList05);
            liker6Avatar = itemView.findViewById(R.id.avatarList06);
            emptyLikeView = itemView.findViewById(R.id.emptyLikeTv);
            likeAvatarGroup = itemView.findViewById(R.id.likeavatarViewGroup);

            avatarViews.clear();
            avatarViews.add(liker1Avatar);
            avatarViews.add(liker2Avatar);
            avatarViews.add(liker3Avatar);
            avatarViews.add(liker4Avatar);
            avatarViews.add(liker5Avatar);
            avatarViews.add(liker6Avatar);

            actionHeadView = itemView.findViewById(R.id.actionHeadView);
            runRecordGroup = itemView.findViewById(R.id.runRecordGroupView);
        }

        /**
         * Redraws every field from the model and reattaches the click listeners. The listeners
         * capture this model object, which the toggle and like methods change in place.
         */
        public void bind(final MomentModel moment, final int position) {
            // Holders are reused, so visibility is set in both directions on every bind.
            actionHeadView.setVisibility(hideActionHead ? View.GONE : View.VISIBLE);

            //用户头像
            Glide.with(context).load(moment.getAvatarUrl())
                    .dontAnimate()
                    .placeholder(R.drawable.default_avatar)
                    .into(avatarView);

            //用户名称
            nameView.setText("" + moment.getName());

            nameView.setVip(moment.getAppVip());
            vipMark.setUrls(moment.getAppVipinfo());

            //时间
            timeView.setText("" + DateUtil.formatRelativeTime(moment.getCreateTime()));

            //文字内容
            if (moment.getContent() == null || moment.getContent().equals("")) {
                // Null or empty content hides the text view, so no blank gap is left.
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText("" + moment.getContent());
            }

            // 用户关注状态
            if (moment.getSelf() == null || moment.getSelf()) {
                // The button is hidden for the viewer's own moment and also when getSelf is null.
                followStatusView.setVisibility(View.GONE);
            } else {
                // Friend and followed both show the followed style, while fan and no relation both
                // offer to follow. Any other status keeps the text the reused view last showed.
                int followStatus = moment.getFollowStatus();
                if (FollowStatus.isFriend(followStatus)) {
                    followStatusView.setText("互相关注");
                    followStatusView.setBackgroundResource(R.drawable.followed_text_bg);
                } else if (FollowStatus.isFollowed(followStatus)) {
                    followStatusView.setText("已关注");
                    followStatusView.setBackgroundResource(R.drawable.followed_text_bg);
                } else if (FollowStatus.isFan(followStatus) || FollowStatus.isClean(followStatus)) {
                    followStatusView.setText("关注");
                    followStatusView.setBackgroundResource(R.drawable.unfollow_text_bg);
                }
                followStatusView.setVisibility(View.VISIBLE);
            }

            //照片图片
            if (moment.getImg() == null || moment.getImg().equals("")) {
                momentImage.setVisibility(View.GONE);
            } else {
                momentImage.setVisibility(View.VISIBLE);
                // Sizing runs before the load so the view already has its final aspect ratio. The
                // photo is then center-cropped into it.
                BitmapUtils.applyAspectRatio(context, momentImage, moment.getImgSize(), imageMaxWidth);
                Glide.with(context).load(moment.getImg())
                        .centerCrop()
                        .placeholder(R.drawable.default_thumb_icon)
                        .into(momentImage);

                //图片点击事件
                momentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is attached only when a photo exists, and the view is
                        // hidden otherwise.
                        ImageActivity.startImage(context,moment.getImg());
                    }
                });
            }
            //地图缩略图
            Glide.with(context).load(moment.getTitleImg())
                    .centerCrop()
                    .dontAnimate()
                    .into(mapThumbImage);
            //跑步名称
            titleView.setText("" + moment.getTitle());
            //副标题
            subTitleView.setText("" + moment.getSubTitle());
            //点赞数目
            Integer likeCount = moment.getLikeCount();
            // A null or zero count leaves the label blank instead of showing a zero.
            if (likeCount == null || likeCount == 0) {
                likeCountView.setText("");
            } else {
                likeCountView.setText(likeCount + " 人点赞");
            }
            //是否点赞
            likeIcon.setImageResource(moment.getLiked() ? R.drawable.like_icon : R.drawable.unlike_icon);

            //评论数目
            Integer commentCount = moment.getCommentCount();
            // With no comments the label shows only the word for comments; otherwise the count is
            // put in front of it.
            if (commentCount == null || commentCount == 0) {
                //显示评论
                commentCountView.setText("评论");
            } else {
                commentCountView.setText(commentCount + " 评论");
            }

            //点赞好友的头像
            List<UserSimpleInfo> likers = moment.getLikers();
            //判断跑步是否有点赞人数
            if (moment.getLikeCount() != null && moment.getLikeCount() != 0) {
                // For example, a count of 8 with 3 likers returned shows slots 1 to 3, hides slots
                // 4 and 5, and shows slot 6.
                emptyLikeView.setVisibility(View.GONE);
                likeAvatarGroup.setVisibility(View.VISIBLE);
                // The loop stops at five even when more likers are returned. Slots past the end of
                // the returned list are hidden.
                for (int i = 0; i < 5; i++) {
                    if (likers != null && i < likers.size()) {
                        UserSimpleInfo user = likers.get(i);
                        avatarViews.get(i).setVisibility(View.VISIBLE);
                        Glide.with(context).load(user.getAvatarUrl())
                                .dontAnimate()
                                .placeholder(R.drawable.default_avatar)
                                .into(avatarViews.get(i));
                    } else {
                        avatarViews.get(i).setVisibility(View.GONE);
                    }

                }
                // The sixth slot gets no image here. It appears only when the count exceeds the
                // five slots above.
                if (moment.getLikeCount() > 5) {
                    liker6Avatar.setVisibility(View.VISIBLE);
                } else {
                    liker6Avatar.setVisibility(View.GONE);
                }
            } else {
                emptyLikeView.setVisibility(View.VISIBLE);
                likeAvatarGroup.setVisibility(View.GONE);
            }

            //关注状态按钮
            followStatusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Status is read at tap time, not at bind time, so a toggle already
                        // applied to this model object is reflected.
                        int followStatus = moment.getFollowStatus();
                        // Friend or followed sends an unfollow, while no relation or fan sends a
                        // follow. The status itself stays unchanged until toggleFriendStatus or
                        // toggleFanStatus is called.
                        if (FollowStatus.isFriend(followStatus) || FollowStatus.isFollowed(followStatus)) {
                            listener.onUnfollowUser(moment.getUserId());
                        } else if (FollowStatus.isClean(followStatus) || FollowStatus.isFan(followStatus)) {
                            listener.onFollowUser(moment.getUserId());
                        }
                    }
                }
            });

            // Avatar, name and time all open the author's page with the moment's self flag.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActionActivity.start(context, moment.getUserId(), moment.getSelf());
                }
            });

            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActionActivity.start(context, moment.getUserId(), moment.getSelf());
                }
            });

            timeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActionActivity.start(context, moment.getUserId(), moment.getSelf());
                }
            });

            // Every slot, including the sixth, reports the same strip tap with no user attached.
            for (View avatarView : avatarViews) {
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onAvatarStripClick();
                        }
                    }
                });
            }


            //与该跑步相关联的详情卡片
            runRecordGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record card passes the moment's title URL to the app's deep link helper.
                    com.lormevio.sports.fitness.helper.AppUtils.handleDeepLink(context, moment.getTitleUrl());
                }
            });

            // A tap only notifies the listener. The like state changes once likeMoment or
            // unlikeMoment is called.
            likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLikeClick();
                    }
                }
            });
        }
    }

    class BlankViewHolder extends RecyclerView.ViewHolder {

        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }

    class CompleteViewHolder extends RecyclerView.ViewHolder {
        private TextView completeView;

        public CompleteViewHolder(View itemView) {
            super(itemView);
            completeView = itemView.findViewById(R.id.completeTv);
        }

        /**
         * Sets the fixed end-of-comments label on each bind.
         */
        public void bind() {
            completeView.setText("评论加载完毕");
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView emptyView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyView = itemView.findViewById(R.id.emptyTv);
        }

        /**
         * Sets the fixed prompt shown when the moment has no comments.
         */
        public void bind() {
            emptyView.setText("你颜值高，你先说！");
        }
    }

    /**
     * Binds one comment row: author, time, like state and count, text, an optional quoted reply,
     * and tap handling.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private VipTextView nameView;
        private TextView timeView;
        private View likeGroup;
        private ImageView likeIcon;
        private TextView likeCountView;
        private TextView contentView;
        private TextView replyView;
        private final VipMarkLayout vipMark;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatarImageView);
            nameView = itemView.findViewById(R.id.nameTv);
            timeView = itemView.findViewById(R.id.timeTv);
            likeGroup = itemView.findViewById(R.id.likeViewGroup);
            likeIcon = itemView.findViewById(R.id.likeImageView);
            likeCountView = itemView.findViewById(R.id.likeCountTv);
            contentView = itemView.findViewById(R.id.userContentTv);
            replyView = itemView.findViewById(R.id.replyContentTv);
            vipMark = itemView.findViewById(R.id.vml);
        }

        /**
         * Position is captured by the listeners below. Changes that shift comment rows call
         * notifyDataSetChanged, which rebinds with fresh positions.
         */
        public void bind(final CommentModel comment, final int position) {
            //用户头像
            Glide.with(context)
                    .load(comment.getAvatarUrl())
                    .asBitmap()
                    .dontAnimate()
                    .placeholder(R.drawable.default_avatar)
                    .into(avatarView);
            //用户名
            nameView.setText("" + comment.getUserName());
            //加v标志
            nameView.setVip(comment.getAppVip());
            vipMark.setUrls(comment.getAppVipinfo());
            //评论发表时间
            timeView.setText("" + DateUtil.formatRelativeTime(comment.getCreateTime()));
            //是否点赞
            likeIcon.setImageResource(comment.getLiked() ? R.drawable.like_icon : R.drawable.unlike_icon);
            //点赞数目
            if (comment.getLikeCount() != 0) {
                // A zero count shows no number.
                likeCountView.setText("" + comment.getLikeCount());
            } else {
                likeCountView.setText("");
            }

            //内容
            contentView.setText("" + comment.getContent());

            // A quoted reply shows its author and text, or a fixed notice when it is flagged
            // deleted.
            CommentModel replyComment = comment.getReplyComment();
            //回复评论
            if (replyComment == null) {
                replyView.setVisibility(View.GONE);
            } else {
                replyView.setVisibility(View.VISIBLE);
                if (!replyComment.getDeleted()) {
                    replyView.setText(replyComment.getUserName() + ": " + replyComment.getContent());
                } else {
                    replyView.setText("评论已被删除");
                }
            }
            //点赞
            likeGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The choice between like and unlike uses the flag at tap time. The
                        // request carries the bound position and comment id for likeComment or
                        // unlikeComment to match.
                        if (comment.getLiked()) {
                            listener.onCommentUnlike(new CommentInfo(null, position, comment.getId()));
                        } else {
                            listener.onCommentLike(new CommentInfo(null, position, comment.getId()));
                        }
                    }
                }
            });

            //评论
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // A tap anywhere on the row reports its position and model.
                        listener.onCommentClick(position, comment);
                    }
                }
            });

            //跳转到用户界面
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the head row, this passes the comment's canDeleted flag as the second
                    // argument when opening the author page.
                    UserActionActivity.start(context, comment.getUserId(), comment.getCanDeleted());
                }
            });
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserActionActivity.start(context, comment.getUserId(), comment.getCanDeleted());
                }
            });
            timeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActionActivity.start(context, comment.getUserId(), comment.getCanDeleted());
                }
            });
        }
    }

    /**
     * Receives the taps the holders forward. Every use checks it for null, so the adapter works
     * without one.
     */
    public OnMomentActionListener listener;

    /**
     * Callbacks for taps on the moment and its comments. Row state changes only through the
     * adapter's update methods, never in these reports.
     */
    public interface OnMomentActionListener {

        void onCommentClick(int position, CommentModel model);

        void onCommentLike(CommentInfo commentInfo);

        void onCommentUnlike(CommentInfo commentInfo);

        void onFollowUser(String userId);

        void onUnfollowUser(String userId);

        void onAvatarStripClick();

        void onLikeClick();
    }

    /**
     * Replaces any earlier listener. Holders read the field at tap time, so rows already bound use
     * the new one.
     */
    public void setListener(OnMomentActionListener listener) {
        this.listener = listener;
    }

}

/*
 * Feeds a RecyclerView that shows one moment as a head row, followed by its comments and a status
 * row. setMoment rebuilds the whole row list, and appendComments adds a further batch of comments.
 * The like, follow and comment mutators edit the model held in the head row or in a comment row,
 * then notify the view. Rows are laid out as the head first, then comment rows or a single empty
 * row, then a completion row once the last batch is in. A loading row is appended at the end while
 * a batch is fetched. Clicks in the bound rows go to an OnActionListener or open other activities
 * directly.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.ApplyForTeamActivity;
import com.lormevio.sports.fitness.activity.ImageActivity;
import com.lormevio.sports.fitness.activity.UserActionActivity;
import com.lormevio.sports.fitness.data.enums.JoinStatus;
import com.lormevio.sports.fitness.data.enums.VisibilityLevel;
import com.lormevio.sports.fitness.data.response.CommentInfo;
import com.lormevio.sports.fitness.data.response.SimpleUserInfo;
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

/**
 * Rows are kept in items as AdapterItem entries, each holding its data and view type; comments
 * mirrors only the comment rows in display order and backs the paging cursors.
 */
public class ActionDetailAdapter extends RecyclerView.Adapter {
    /**
     * Used for inflating layouts, Glide loads, dp conversions and starting activities from click
     * handlers.
     */
    private Context context;
    /**
     * The index in this list is the adapter position used by getItemViewType, onBindViewHolder and
     * every position-based mutator.
     */
    private List<AdapterItem> items = new ArrayList<>();

    /**
     * Last moment shown. addComment rebuilds the head row from this field, so each head mutator
     * writes its edited model back here.
     */
    private MomentModel moment = null;
    /**
     * setMoment stores whatever list getComments returned, so a later appendComments adds into
     * that same list object.
     */
    private List<CommentModel> comments = new ArrayList<>();
    /**
     * Set when a batch holds fewer than 20 comments and read through isReachedEnd. setMoment and
     * addComment reset it to false before recounting.
     */
    private boolean reachedEnd = false;
    /**
     * Screen width minus 30dp, passed to BitmapUtils.applyAspectRatio when the moment image is
     * sized.
     */
    private int imageMaxWidth;
    /**
     * Keeps to a single loading row. hideLoadingFooter trusts this flag to mean that the last item
     * is that row.
     */
    private boolean hasLoadingFooter = false;
    /**
     * Set only by the two-argument constructor. bindMoment reads it to hide actionHeadView.
     */
    private boolean hideHeader = false;

    /**
     * Each view type is stored in an AdapterItem, and onCreateViewHolder maps each one to its own
     * layout.
     */
    public static final int TYPE_HEAD = 1;
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_LOADING = 3;
    public static final int TYPE_COMPLETE = 4;
    public static final int TYPE_EMPTY = 5;

    /**
     * May be null. Every click handler that uses it checks for null first and reads it at click
     * time, so setListener takes effect without a rebind.
     */
    public OnActionListener listener;


    public interface OnActionListener {

        void onCommentLike(CommentInfo commentInfo);

        void onCommentUnlike(CommentInfo commentInfo);

        void onLikersClick();

        void onMomentLikeClick();

        /**
         * position is the adapter position captured when the row was last bound.
         */
        void onCommentClick(int position, CommentModel commentModel);

        void onFollow(String userId);

        void onUnfollow(String userId);
    }

    public ActionDetailAdapter(Context context){
        this.context =context;
        // For example, if the screen reports 1080 pixels wide and dpToPx(30) returns 90, images
        // may be up to 990 pixels wide.
        imageMaxWidth = NetworkUtils.getScreenSize(context)[0] -AppUtils.dpToPx(context,30.0F);

    }

    /**
     * This constructor sets imageMaxWidth through the one-argument constructor, so moment images
     * are sized against the screen width.
     */
    public ActionDetailAdapter(Context context,boolean isLastItem){
        this(context);
        // The flag is stored after this(context) has run, so both constructors share the width
        // setup.
        this.hideHeader=isLastItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every AdapterItem is created with one of the five type constants, so one of these
        // branches is taken and the null return below is not reached for rows in items.
        if (TYPE_HEAD == viewType) {
            View layout = LayoutInflater.from(context).inflate(R.layout.adapter_actiondetail_head_layout, parent, false);
            MomentHeadViewHolder holder = new MomentHeadViewHolder(layout);
            return holder;
        } else if (TYPE_COMMENT == viewType) {
            View layout = LayoutInflater.from(context).inflate(R.layout.adapter_actiondetail_comment_layout, parent, false);
            CommentViewHolder holder = new CommentViewHolder(layout);
            return holder;
        }else if (TYPE_LOADING == viewType){

            View layout = LayoutInflater.from(context).inflate(R.layout.adapter_courseinfo_foot_layout, parent, false);
            FooterViewHolder holder = new FooterViewHolder(layout);

            return holder;
        }else if (TYPE_COMPLETE == viewType){

            View layout = LayoutInflater.from(context).inflate(R.layout.adapter_myaction_complete_layout, parent, false);
            CompleteViewHolder holder = new CompleteViewHolder(layout);

            return holder;
        }else if (TYPE_EMPTY == viewType){

            View layout = LayoutInflater.from(context).inflate(R.layout.adapter_useraction_empty_item_layout, parent, false);
            EmptyViewHolder holder = new EmptyViewHolder(layout);

            return holder;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Binding is picked by holder class. A loading row matches none of these checks, so it
        // gets no data.
        if (holder instanceof MomentHeadViewHolder) {
            MomentHeadViewHolder headHolder = (MomentHeadViewHolder) holder;
            headHolder.bindMoment((MomentModel) items.get(position).data,position);  //first position
        } else if (holder instanceof CommentViewHolder) {
            CommentViewHolder commentHolder = (CommentViewHolder) holder;
            commentHolder.bindComment((CommentModel) items.get(position).data,position);
        }else if (holder instanceof CompleteViewHolder){
            CompleteViewHolder completeView = (CompleteViewHolder) holder;

            completeView.bindComplete();

        }else if (holder instanceof EmptyViewHolder){
            EmptyViewHolder emptyView = (EmptyViewHolder) holder;
            emptyView.bindEmpty();

        }
    }

    /**
     * A null moment returns before anything is cleared, so the current rows stay shown. For
     * example, a moment with 7 comments gives a head, 7 comment rows and a completion row. A
     * moment with exactly 20 comments gives a head and 20 comment rows, with reachedEnd left false
     * so paging can go on.
     */
    public void setMoment(MomentModel moment) {
        if (moment == null) return;

        reachedEnd = false;
        items.clear();
        comments.clear();
        this.moment = moment;
        items.add(new AdapterItem(moment, TYPE_HEAD));
        // This local shadows the field. The field is only replaced in the non-empty branch.
        List<CommentModel> comments = moment.getComments();
        if (comments == null || comments.size() == 0) {
            items.add(new AdapterItem(null, TYPE_EMPTY));
        } else {
            this.comments = comments;
            for (CommentModel comment : comments) {
                items.add(new AdapterItem(comment, TYPE_COMMENT));
            }
            // A batch below 20 is taken as the final one, which marks the end and shows the
            // completion row.
            if (comments.size() < 20) {
                reachedEnd = true;
                items.add(new AdapterItem(null, TYPE_COMPLETE));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Delegates fully to setMoment, including the early return on null.
     */
    public void replaceMoment(MomentModel moment) {


        setMoment(moment);
    }

    public void appendComments(MomentModel moments) {

        // The loading row is removed before anything else, so new comment rows land where it
        // stood, and it goes away even when the result is null.
        hideLoadingFooter();

        // The method returns early whenever moments is null.
        if (moments == null) return;

        List<CommentModel> comments = moments.getComments();
        // A non-null empty batch adds no rows, but its size of 0 is below 20. The check below
        // therefore still marks the end and appends the completion row.
        if (comments == null || comments.size() == 0) {
        } else {
            this.comments.addAll(comments);
            for (CommentModel comment : comments) {
                items.add(new AdapterItem(comment, TYPE_COMMENT));
            }
        }
        // A null comment list adds nothing and leaves reachedEnd unchanged, so paging may be tried
        // again. For example, a batch of 20 appends 20 rows with no completion row, while a batch
        // of 12 appends 12 rows plus one.
        if (comments!=null&&comments.size() < 20) {
            reachedEnd = true;
            items.add(new AdapterItem(null, TYPE_COMPLETE));
        }
        notifyDataSetChanged();
    }

    public void followMoment() {
        // Expects the head row at index 0. The edit is made on the same object the head holder
        // captured, so its click handlers see the new status.
        MomentModel momentModel = (MomentModel) items.get(0).data;
        if (momentModel == null) return;

        int followStatus = momentModel.getFollowStatus();
        // A fan becomes a friend and a clean status becomes follow. Any other status is left as it
        // is, but row 0 is still refreshed.
        if (FollowStatus.isFan(followStatus)) {
            momentModel.setFollowStatus(VisibilityLevel.friend.getValue());
        } else if (FollowStatus.isClean(followStatus)) {
            momentModel.setFollowStatus(VisibilityLevel.follow.getValue());
        }
        // Written back so a later addComment, which rebuilds the head from this field, keeps the
        // new status.
        this.moment = momentModel;
        items.get(0).setData(momentModel);
        notifyItemChanged(0);
    }

    public void unfollowMoment() {
        MomentModel momentModel = (MomentModel) items.get(0).data;
        if (momentModel == null) return;

        int followStatus = momentModel.getFollowStatus();
        // The reverse of followMoment: a friend drops to fan and a followed user drops to clean.
        // Other statuses stay unchanged.
        if (FollowStatus.isFriend(followStatus)) {
            momentModel.setFollowStatus(VisibilityLevel.fan.getValue());
        } else if (FollowStatus.isFollowed(followStatus)) {
            momentModel.setFollowStatus(VisibilityLevel.clean.getValue());
        }
        this.moment = momentModel;
        items.get(0).setData(momentModel);
        notifyItemChanged(0);
    }

    public void likeMoment() {
        MomentModel momentModel = (MomentModel) items.get(0).data;
        if (momentModel == null) return;

        momentModel.setLiked(true);
        // Counts are adjusted locally, for example 4 likes become 5, and only row 0 is redrawn
        // rather than the whole list.
        momentModel.setLikeCount(momentModel.getLikeCount() + 1);
        items.get(0).setData(momentModel);
        this.moment = momentModel;
        notifyItemChanged(0);

    }

    public void unlikeMoment() {
        MomentModel momentModel = (MomentModel) items.get(0).data;
        if (momentModel == null) return;

        momentModel.setLiked(false);
        // Lowers the count by one on the same head model; for example, 5 likes become 4.
        momentModel.setLikeCount(momentModel.getLikeCount() - 1);
        items.get(0).setData(momentModel);
        this.moment = momentModel;
        notifyItemChanged(0);
    }

    /**
     * The new comment goes on top of the existing ones, and the rows are rebuilt from the moment
     * field. For example, with 19 comments already shown the list grows to 20, so no completion
     * row is added and reachedEnd stays false. With none shown, the empty row is replaced by one
     * comment row and a completion row.
     */
    public void addComment(CommentModel comment) {
        // Called before the null check, so even a null comment removes the loading row.
        hideLoadingFooter();
        if (comment == null) return;
        items.clear();
        reachedEnd = false;
        items.add(new AdapterItem(moment, TYPE_HEAD));

        List<CommentModel> comments = new ArrayList<>();
        comments.add(comment);
        comments.addAll(this.comments);
        this.comments = comments;
        // The list always holds at least the new comment, so the comment-row branch is the one
        // taken here.
        if (comments == null || comments.size() == 0) {
            items.add(new AdapterItem(null, TYPE_EMPTY));
        } else {
            for (CommentModel _comment : comments) {
                items.add(new AdapterItem(_comment, TYPE_COMMENT));
            }
            if (comments.size() < 20) {
                reachedEnd = true;
                items.add(new AdapterItem(null, TYPE_COMPLETE));
            }
        }

        // The head row was built from the moment field, so this raises the comment count on the
        // same object the head holder shows.
        MomentModel momentModel = (MomentModel) items.get(0).data;
        if (momentModel == null) return;

        momentModel.setCommentCount(momentModel.getCommentCount() + 1);
        this.moment = momentModel;
        notifyDataSetChanged();
    }

    /**
     * The row at position must still hold the comment with this id. If rows have shifted since the
     * click was captured, the mismatch makes the call do nothing.
     */
    public void likeComment(int position, String commentId) {
        AdapterItem discussItem = items.get(position);

        if (discussItem == null) return;
        CommentModel commentModel = (CommentModel) discussItem.getData();
        if (commentModel.getId() == null || !commentModel.getId().equals(commentId)) return;

        commentModel.setLiked(true);
        // Only this row is redrawn. For example, a comment with 2 likes shows 3.
        commentModel.setLikeCount(commentModel.getLikeCount() + 1);
        items.get(position).setData(commentModel);
        notifyItemChanged(position);
    }

    /**
     * Same position-and-id check as likeComment, then lowers the count by one and redraws only
     * that row.
     */
    public void unlikeComment(int position, String commentId) {
        AdapterItem discussItem = items.get(position);
        if (discussItem == null) return;
        CommentModel commentModel = (CommentModel) discussItem.getData();
        if (commentModel.getId() == null || !commentModel.getId().equals(commentId)) return;

        commentModel.setLiked(false);
        commentModel.setLikeCount(commentModel.getLikeCount() - 1);
        items.get(position).setData(commentModel);
        notifyItemChanged(position);
    }

    /**
     * Requires the same position-and-id match as the like methods. The comment cursor list is
     * rebuilt without that id and the row is removed. Empty and completion rows are left as they
     * are, so removing the last comment does not bring back the empty row.
     */
    public void deleteComment(int position, String commentId) {
        AdapterItem discussItem = items.get(position);
        if (discussItem == null) return;
        CommentModel commentModel = (CommentModel) discussItem.getData();
        if (commentModel.getId() == null || !commentModel.getId().equals(commentId)) return;

        List<CommentModel> comments = new ArrayList<>();
        for (CommentModel comment : this.comments) {
            if (!comment.getId().equals(commentId)) {
                comments.add(comment);
            }
        }
        this.comments = comments;
        items.remove(position);

        // After the removal, index 0 still holds the head, whose comment count drops by one, for
        // example from 8 to 7.
        MomentModel momentModel = (MomentModel) items.get(0).data;
        if (momentModel == null) return;
        momentModel.setCommentCount(momentModel.getCommentCount() - 1);
        this.moment = momentModel;
        notifyDataSetChanged();
    }

    public String getFirstCommentId() {
        // Returns null when no comment is loaded, for example when the moment was set with no
        // comments.
        if (comments == null || comments.size() == 0) return null;
        return comments.get(0).getId();
    }

    public String getLastCommentId() {
        if (comments == null || comments.size() == 0) return null;
        // The id of the newest appended comment, since appendComments adds each batch to the end
        // of this list.
        return comments.get(comments.size() - 1).getId();
    }

    public void showLoadingFooter() {
        if (!hasLoadingFooter) {
            // The index is taken before adding, so notifyItemInserted gets the index of the new
            // last row.
            int position = items.size();
            items.add(new AdapterItem(null, TYPE_LOADING));
            notifyItemInserted(position);
            hasLoadingFooter = true;
        }
    }

    public void hideLoadingFooter() {
        if (hasLoadingFooter) {
            // Assumes the loading row is the last item. appendComments and addComment call this
            // before adding rows, which keeps that true.
            int position = items.size() - 1;
            items.remove(position);
            notifyItemRemoved(position);
            hasLoadingFooter = false;
        }
    }

    public boolean isReachedEnd() {
        return reachedEnd;
    }

    @Override
    public int getItemViewType(int position) {
        // Each row's view type is stored with it, so types follow the items list exactly.
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Views are looked up once per holder, and bindMoment then fills them from the moment it is
     * given.
     */
    class MomentHeadViewHolder extends RecyclerView.ViewHolder {

        private VipTextView nameView;
        private TextView timeView;
        private TextView titleView;
        private TextView followStatusView;
        private TextView usertimeView;
        private TextView likeView;
        private TextView commentView;

        private TextView usercalorieView;
        private TextView usercountView;
        private TextView contentView;
        private TextView teamView;

        private ImageView avatarView;
        private ImageView likeIconView;
        private ImageView momentImageView;
        private ImageView avatarList01;
        private ImageView avatarList02;
        private ImageView avatarList03;
        private ImageView avatarList04;
        private ImageView avatarList05;
        private ImageView avatarList06;

        private View likeAvatarGroup;

        private View emptyLikeView;
        private View actionHeadView;
        private View trainGroup;

        /**
         * Liker slots in display order. The first five show liker avatars, and the sixth is
         * toggled by the like count alone.
         */
        private List<ImageView> avatarViews = new ArrayList<>();

        private final VipMarkLayout vipMarkLayout;

        public MomentHeadViewHolder(View itemView) {
            super(itemView);

            avatarView = (ImageView) itemView.findViewById(R.id.avatarImageView);
            vipMarkLayout = (VipMarkLayout) itemView.findViewById(R.id.vml);
            nameView = (VipTextView) itemView.findViewById(R.id.nameTv);
            timeView = (TextView) itemView.findViewById(R.id.timeTv);
            followStatusView = (TextView) itemView.findViewById(R.id.followStatusTv);
            contentView = (TextView) itemView.findViewById(R.id.contentTv);
            momentImageView = (ImageView) itemView.findViewById(R.id.momentImageView);
            titleView = (TextView) itemView.findViewById(R.id.titleTv);
            usertimeView = (TextView) itemView.findViewById(R.id.usertimeTv);
            usercalorieView = (TextView) itemView.findViewById(R.id.usercalorieTv);
            usercountView = (TextView) itemView.findViewById(R.id.usercountTv);
            likeView = (TextView) itemView.findViewById(R.id.likeTv);
            commentView = (TextView) itemView.findViewById(R.id.commentTv);
            avatarList01 = (ImageView) itemView.findViewById(R.id.avatarList01);
            avatarList02 = (ImageView) itemView.findViewById(R.id.avatarList02);
            avatarList03 = (ImageView) itemView.findViewById(R.id.avatarList03);
            avatarList04 = (ImageView) itemView.findViewById(R.id.avatarList04);
            avatarList05 = (ImageView) itemView.findViewById(R.id.avatarList05);
            avatarList06 = (ImageView) itemView.findViewById(R.id.avatarList06);
            emptyLikeView = itemView.findViewById(R.id.emptyLikeTv);
            likeAvatarGroup = itemView.findViewById(R.id.likeavatarViewGroup);
            avatarViews.clear();
            avatarViews.add(avatarList01);
            avatarViews.add(avatarList02);
            avatarViews.add(avatarList03);
            avatarViews.add(avatarList04);
            avatarViews.add(avatarList05);
            avatarViews.add(avatarList06);
            actionHeadView=itemView.findViewById(R.id.actionHeadView);
            trainGroup=itemView.findViewById(R.id.trainViewGroup);
            likeIconView = (ImageView) itemView.findViewById(R.id.likeImageView);

            teamView=(TextView)itemView.findViewById(R.id.teamTv);
        }

        public void bindMoment(final MomentModel moment, final int position) {

            // When hideHeader is set, only actionHeadView is hidden; the rest of the head row
            // still binds below.
            actionHeadView.setVisibility(hideHeader?View.GONE:View.VISIBLE);

            Glide.with(context).load(moment.getAvatarUrl()).dontAnimate().placeholder(R.drawable.default_avatar).into(avatarView);
            nameView.setText(moment.getName() + "");
            nameView.setVip(moment.getAppVip());
            vipMarkLayout.setUrls(moment.getAppVipinfo());
            timeView.setText(DateUtil.formatRelativeTime(moment.getCreateTime()) + "");

            //内容
            if (moment.getContent() == null || moment.getContent().equals("")) {
                contentView.setVisibility(View.GONE);

            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(moment.getContent() + "");
            }

            //关注状态
            if ((moment.getSelf() == null || moment.getSelf() == true)) {
                followStatusView.setVisibility(View.GONE);
            } else {
                int followStatus = moment.getFollowStatus();
                // Friend and followed share one background, while fan and clean share another. Any
                // other status value leaves the text and background from an earlier bind.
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

            //判断是否显示招募中
            if(moment.getSelf()!=null && !moment.getSelf() && moment.getType()==6 && JoinStatus.canJoin.ordinal()==moment.getTeamMomentStatus()){
                teamView.setVisibility(View.VISIBLE);
                followStatusView.setVisibility(View.GONE);
                teamView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click builds a SimpleUserInfo from the moment's author fields and
                        // hands it to ApplyForTeamActivity.
                        SimpleUserInfo userInfo=new SimpleUserInfo();
                        userInfo.setUserId(moment.getUserId());
                        userInfo.setUserName(moment.getName());
                        userInfo.setAvatar(moment.getAvatarUrl());

                        ApplyForTeamActivity.start(context, userInfo);
                    }
                });

                com.pelrorex.tryfits.common.utils.DebugLog.logDebug("Visible");
            }else {
                teamView.setVisibility(View.GONE);
                com.pelrorex.tryfits.common.utils.DebugLog.logDebug("Gone");
            }

            //图片
            if (moment.getImg() == null || moment.getImg().equals("")) {
                momentImageView.setVisibility(View.GONE);
            } else {
                momentImageView.setVisibility(View.VISIBLE);
                // The view is sized from getImgSize and imageMaxWidth before the load starts, so
                // the placeholder already takes the final shape.
                BitmapUtils.applyAspectRatio(context, momentImageView, moment.getImgSize(), imageMaxWidth);
                Glide.with(context).load(moment.getImg()).centerCrop().placeholder(R.drawable.default_thumb_icon).into(momentImageView);

                momentImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageActivity.startImage(context, moment.getImg());
                    }
                });
            }
            // A null title hides both the title and the training stats group and gives the content
            // a 10dp bottom margin. The margin is only set in this branch.
            if (moment.getTitle() == null) {
                titleView.setVisibility(View.GONE);
                trainGroup.setVisibility(View.GONE);
                LinearLayout.LayoutParams contentParams=(LinearLayout.LayoutParams)contentView.getLayoutParams();
                contentParams.bottomMargin= AppUtils.dpToPx(context,10.0F);
                contentView.setLayoutParams(contentParams);

            } else {
                titleView.setVisibility(View.VISIBLE);
                trainGroup.setVisibility(View.VISIBLE);
                titleView.setText(moment.getTitle() + "");
            }

            // Duration goes through DateUtil.toMinutes, while calories and counts are shown as
            // they are.
            usertimeView.setText(DateUtil.toMinutes(moment.getTotalDuration()) + "");
            usercalorieView.setText(moment.getTotalCalorie() + "");
            usercountView.setText(moment.getTotalTimes() + "");

            usertimeView.setTypeface(AppUtils.getBebasNeueTypeface(context));
            usercalorieView.setTypeface(AppUtils.getBebasNeueTypeface(context));
            usercountView.setTypeface(AppUtils.getBebasNeueTypeface(context));

            // A null or zero count shows empty text. For example, 3 likes show the number 3
            // followed by a fixed label.
            if (moment.getLikeCount() == null || moment.getLikeCount() == 0) {
                likeView.setText("");
            } else {
                likeView.setText(moment.getLikeCount() + " 人点赞");
            }
            // With no comments a fixed label alone is shown. Otherwise the count comes before that
            // label, for example 8 followed by the label.
            if (moment.getCommentCount() == null || moment.getCommentCount() == 0) {
                commentView.setText("评论");
            } else {
                commentView.setText(moment.getCommentCount() + " 评论");
            }

            List<UserSimpleInfo> likers = moment.getLikers();

            // A null like count is treated as zero here.
            if (moment.getLikeCount() != null && moment.getLikeCount().intValue() != 0) {
                emptyLikeView.setVisibility(View.GONE);
                likeAvatarGroup.setVisibility(View.VISIBLE);
                // Only five slots are filled here. For example, with 3 likers, slots 0 to 2 load
                // avatars and slots 3 and 4 are hidden. A null likers list hides all five while
                // the group stays visible.
                for (int i = 0; i < 5; i++) {

                     //显示人数
                    if (likers != null && i < likers.size()) {
                        UserSimpleInfo userInfo = likers.get(i);
                        avatarViews.get(i).setVisibility(View.VISIBLE);
                        Glide.with(context).load(userInfo.getAvatarUrl()).dontAnimate().placeholder(R.drawable.default_avatar).into(avatarViews.get(i));

                    } else {
                        avatarViews.get(i).setVisibility(View.GONE);
                    }


                }

                // The sixth slot depends only on the like count. For example, a count of 8 shows
                // it, while a count of 5 hides it, whatever the likers list holds.
                if(moment.getLikeCount().intValue()>5){
                    avatarList06.setVisibility(View.VISIBLE);
                }else {
                    avatarList06.setVisibility(View.GONE);
                }

            } else {
                emptyLikeView.setVisibility(View.VISIBLE);
                likeAvatarGroup.setVisibility(View.GONE);
            }


            // The action is chosen from the status at click time. followMoment and unfollowMoment
            // change this same object, so a second tap after a local update picks the opposite
            // action. Any other status sends nothing.
            followStatusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActionDetailAdapter.this.listener != null) {
                        int followStatus = moment.getFollowStatus();
                        if (FollowStatus.isFriend(followStatus) || FollowStatus.isFollowed(followStatus)) {
                            ActionDetailAdapter.this.listener.onUnfollow(moment.getUserId());
                        } else if (FollowStatus.isClean(followStatus) || FollowStatus.isFan(followStatus)) {
                            ActionDetailAdapter.this.listener.onFollow(moment.getUserId());
                        }
                    }
                }
            });


            // Avatar, name and time all open the author's page, with the moment's self flag passed
            // through.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActionActivity.start(context, moment.getUserId(),moment.getSelf());
                }
            });
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActionActivity.start(context, moment.getUserId(),moment.getSelf());
                }
            });
            timeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActionActivity.start(context, moment.getUserId(),moment.getSelf());
                }
            });



            // All six slots, including the sixth, trigger the same likers callback.
            for (ImageView avatarImage : avatarViews) {

                avatarImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLikersClick();
                        }
                    }
                });

            }



            // The icon follows the liked flag, which likeMoment and unlikeMoment set before
            // redrawing row 0.
            likeIconView.setImageResource(moment.getLiked() ? R.drawable.like_icon : R.drawable.unlike_icon);
            likeIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMomentLikeClick();
                    }

                }
            });
        }
    }

    /**
     * Holds the views of one comment row. bindComment refills them and sets new click handlers on
     * each bind.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {

        private VipTextView nameView;
        private TextView timeView;
        private TextView likeCountView;
        private TextView contentView;
        private TextView replyView;
        private ImageView avatarView;
        private ImageView likeIcon;
        private View likeContainer;
        private final VipMarkLayout vipMarkLayout;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.avatarImageView);
            vipMarkLayout = (VipMarkLayout) itemView.findViewById(R.id.vml);
            nameView = (VipTextView) itemView.findViewById(R.id.nameTv);
            timeView = (TextView) itemView.findViewById(R.id.timeTv);
            likeContainer = itemView.findViewById(R.id.likeViewGroup);
            likeIcon = (ImageView) itemView.findViewById(R.id.likeImageView);
            likeCountView = (TextView) itemView.findViewById(R.id.likeCountTv);
            contentView = (TextView) itemView.findViewById(R.id.userContentTv);
            replyView = (TextView) itemView.findViewById(R.id.replyContentTv);
        }

        public void bindComment(final CommentModel comment, final int position) {

            Glide.with(context).load(comment.getAvatarUrl()).dontAnimate().placeholder(R.drawable.default_avatar).into(avatarView);
            vipMarkLayout.setUrls(comment.getAppVipinfo());
            nameView.setText(comment.getUserName() + "");
            nameView.setVip(comment.getAppVip());
            timeView.setText(DateUtil.formatRelativeTime(comment.getCreateTime()) + "");
            likeIcon.setImageResource(comment.getLiked() ? R.drawable.like_icon : R.drawable.unlike_icon);

            // A zero count shows empty text rather than 0.
            if (comment.getLikeCount() == 0) {
                likeCountView.setText("");
            } else {
                likeCountView.setText(comment.getLikeCount() + "");
            }
            contentView.setText(comment.getContent() + "");


            // When a reply is present, the quoted line shows the replied-to author and content, or
            // a fixed notice when that comment is deleted.
            CommentModel replyModel = comment.getReplyComment();

            if (replyModel == null) {
                replyView.setVisibility(View.GONE);
            } else {
                replyView.setVisibility(View.VISIBLE);

                if (!replyModel.getDeleted()) {
                    replyView.setText(replyModel.getUserName() + ": " + replyModel.getContent());
                } else {
                    replyView.setText("评论已被删除");
                }
            }

            // Picks like or unlike from the comment's current liked flag. The CommentInfo carries
            // the bound position and the comment id, which likeComment and unlikeComment check
            // again before changing anything.
            likeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        CommentInfo info;
                        if (comment.getLiked()) {
                            info = new CommentInfo(null, position, comment.getId());
                            listener.onCommentUnlike(info);
                        } else {
                            info = new CommentInfo(null, position, comment.getId());
                            listener.onCommentLike(info);
                        }
                    }
                }
            });

            // Passes the position from the last bind. Full rebuilds call notifyDataSetChanged,
            // which leads to rebinding with fresh positions.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCommentClick(position, comment);
                    }
                }
            });


            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second argument here is getCanDeleted, where the head row passes
                    // getSelf.
                    UserActionActivity.start(context, comment.getUserId(), comment.getCanDeleted());
                }
            });

            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
     * Shown after the final batch. bindComplete sets a fixed text.
     */
    class CompleteViewHolder extends RecyclerView.ViewHolder{

        private TextView completeText;
        public CompleteViewHolder(View itemView) {
            super(itemView);

            completeText = (TextView) itemView.findViewById(R.id.completeTv);
        }

        public void bindComplete(){
            completeText.setText("评论加载完毕");
        }

    }

    class LoadingViewHolder extends RecyclerView.ViewHolder{

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shown in place of comment rows when the moment has none. bindEmpty sets a fixed prompt text.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder{
        private TextView emptyText;

        public EmptyViewHolder(View itemView) {
            super(itemView);

            emptyText=(TextView)itemView.findViewById(R.id.emptyTv);
        }

        public void bindEmpty(){

            emptyText.setText("你颜值高，你先说！");
        }
    }

    /**
     * Can be swapped at any time, since handlers read the field when clicked.
     */
    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * A position at or past the end returns null, as does any row that is not a comment. For
     * example, position 0 holds the head, so it returns null.
     */
    public CommentModel getComment(int position) {

        if (items.size() <= position) {
            return null;
        }

        AdapterItem discussItem = items.get(position);
        if (discussItem == null) return null;

        if (discussItem.getData() instanceof CommentModel) {
            return (CommentModel) discussItem.getData();
        }
        return null;
    }
}

/*
 * Builds the detail screen for a shared post as one flat list of typed items. The list has the
 * post header at index 0, then either one empty-state item or the comments, then an optional "all
 * loaded" footer and, last of all, an optional loading footer. setMoment builds the list,
 * appendComments adds pages to it, and addComment and removeComment rebuild or trim it, while the
 * like and follow methods change the header or a comment in place and redraw only that row. A page
 * with fewer than 20 comments marks loading as finished. Taps on rows go out through
 * MomentActionListener, and the host then calls back into the mutators.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.ActionDetailActivity;
import com.lormevio.sports.fitness.activity.ArticleDetailActivity;
import com.lormevio.sports.fitness.activity.RunDetailActivity;
import com.lormevio.sports.fitness.activity.UserActionActivity;
import com.lormevio.sports.fitness.data.response.CommentInfo;
import com.lormevio.sports.fitness.data.enums.VisibilityLevel;
import com.lormevio.sports.fitness.helper.FollowStatus;
import com.lormevio.sports.fitness.widget.VipMarkLayout;
import com.lormevio.sports.fitness.widget.VipTextView;
import com.pelrorex.tryfits.common.data.ResponseDatas.CommentModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.RepostMomentModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserSimpleInfo;
import com.pelrorex.tryfits.common.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Index 0 of items is always the header while the list is in use. The like, follow and addComment
 * methods read the header by casting items.get(0).data, so they must only be called after
 * setMoment.
 */
public class MomentDetailAdapter2 extends RecyclerView.Adapter{

    /**
     * Drives getItemCount, getItemViewType and onBindViewHolder. Each entry pairs a data object
     * (the MomentModel, a CommentModel, or null for footers and the empty item) with one of the
     * TYPE_ constants below.
     */
    private List<AdapterItem> items = new ArrayList<>();

    private Context context;

    /**
     * These view-type constants go through getItemViewType into onCreateViewHolder, which picks
     * the layout and holder for each one.
     */
    public static final int TYPE_HEAD = 1;

    public static final int TYPE_COMMENT = 2;

    public static final int TYPE_LOADING_FOOTER = 3;

    public static final int TYPE_COMPLETE_FOOTER = 4;

    public static final int TYPE_EMPTY = 5;

    /**
     * Kept so that addComment can rebuild the header item after it clears items. The like, follow
     * and comment-count methods reassign it to the header object they change.
     */
    private MomentModel moment = null;

    /**
     * Holds the comments in display order, apart from the items list. It is used for the first and
     * last ids and for removing by id.
     */
    private List<CommentModel> comments = new ArrayList<>();

    /**
     * Becomes true once a page with fewer than 20 comments arrives. appendComments then ignores
     * any further pages.
     */
    private boolean loadedAll = false;

    /**
     * Tracks whether the last item is the loading footer, so that showLoadingFooter never adds a
     * second one and hideLoadingFooter only removes when one is there.
     */
    private boolean loadingFooterShown = false;

    public MomentDetailAdapter2(Context context) {
        this.context = context;
    }

    /**
     * 将带有动态信息的数据封装成item，插入items中
     *
     * @param moment 带有动态信息的数据（动态头部信息 + 评论列表）
     */
    public void setMoment(MomentModel moment) {
        // A null moment leaves the current list and flags unchanged.
        if (moment == null) return;

        loadedAll = false;

        loadingFooterShown = false;

        // Clearing items also drops any loading footer, which is why loadingFooterShown was reset
        // just above.
        items.clear();

        comments.clear();

        this.moment = moment;

        // 动态头部信息
        items.add(new AdapterItem(moment, TYPE_HEAD));

        // The header is added in every case. What follows it depends on the comment list: if it is
        // null or empty, one TYPE_EMPTY item is added; otherwise one TYPE_COMMENT item is added
        // per comment.
        List<CommentModel> commentModels = moment.getComments();
        // 如果评论列表为空
        if (commentModels == null || commentModels.size() == 0) {
            // 则添加空界面
            items.add(new AdapterItem(null, TYPE_EMPTY));
        } else {
            // 否则，添加评论列表内容
            this.comments = commentModels;
            // 遍历评论，并插入itemList
            for (CommentModel model : commentModels) {
                items.add(new AdapterItem(model, TYPE_COMMENT));
            }

            // 如果没有更多的评论了，推送评论加载完成的标识
            if (commentModels.size() < 20) {
                // 20 is the page size. For example, 15 comments means nothing more to load, so the
                // complete footer is added. Exactly 20 leaves loadedAll false, so the host may
                // request another page.
                loadedAll = true;

                items.add(new AdapterItem(null, TYPE_COMPLETE_FOOTER));
            }
        }

        // 刷新界面
        notifyDataSetChanged();
    }

    /**
     * 更新要显示的动态信息
     */
    public void updateMoment(MomentModel moment){
        // Rebuilds the whole list from the new moment, so comments added earlier through
        // appendComments are replaced by the ones this moment carries.
        setMoment(moment);
    }

    /**
     * 追加评论数据
     */
    public void appendComments(MomentModel moment) {
        // 隐藏加载布局
        hideLoadingFooter();

        // 如果传入数据为空，或已经加载完毕，直接返回
        if (moment != null && !loadedAll) {
            // The loading footer has already been hidden, so new comment items land straight after
            // the last comment and the loading footer stays the final item.
            List<CommentModel> commentModels = moment.getComments();

            if (commentModels != null && commentModels.size() != 0) {
                // Keeps comments in step with items, so getLastCommentId afterwards returns the
                // last comment of this page.
                comments.addAll(commentModels);

                // 遍历评论列表，并插入动态列表
                for (CommentModel model : commentModels) {
                    items.add(new AdapterItem(model, TYPE_COMMENT));
                }
            }

            // 如果没有更多的评论了，推送评论加载完成的标识
            if (commentModels != null && commentModels.size() < 20) {
                // An empty page also gets here, since 0 < 20, so it ends loading and adds the
                // complete footer. A null list adds nothing and leaves loadedAll as it was.
                loadedAll = true;

                items.add(new AdapterItem(null, TYPE_COMPLETE_FOOTER));
            }

            // 刷新界面
            notifyDataSetChanged();
        }
    }

    /**
     * 关注动态作者
     */
    public void followAuthor(){
        // Changes the header object in place, so the list and moment both keep pointing at the
        // same MomentModel.
        MomentModel head = (MomentModel) items.get(0).data;
        if (head == null) return;
        int status = head.getFollowStatus();
        // A fan becomes friend (mutual) and a clean status becomes follow. Any other status is
        // left as it is, but the header is still redrawn.
        if(FollowStatus.isFan(status)){
            head.setFollowStatus(VisibilityLevel.friend.getValue());
        }else if(FollowStatus.isClean(status)){
            head.setFollowStatus(VisibilityLevel.follow.getValue());
        }

        this.moment = head;
        items.get(0).setData(head);
        // Redraws only the header row, leaving the comment rows unchanged.
        notifyItemChanged(0);
    }

    /**
     * 取消关注动态作者
     */
    public void unfollowAuthor() {
        MomentModel head = (MomentModel) items.get(0).data;
        if (head == null) return;
        int status = head.getFollowStatus();
        if (FollowStatus.isFriend(status)) {
            head.setFollowStatus(VisibilityLevel.fan.getValue());
        } else if (FollowStatus.isFollowed(status)) {
            head.setFollowStatus(VisibilityLevel.clean.getValue());
        }

        this.moment = head;
        items.get(0).setData(head);
        notifyItemChanged(0);
    }

    /**
     * 喜欢动态
     */
    public void likeMoment(){
        // The like count changes locally by exactly 1, without any server data, so the header
        // shows the change at once.
        MomentModel head = (MomentModel) items.get(0).data;

        if (head == null) return;

        head.setLiked(true);
        head.setLikeCount(head.getLikeCount() + 1);

        items.get(0).setData(head);
        this.moment = head;
        notifyItemChanged(0);
    }

    public void unlikeMoment(){
        MomentModel head = (MomentModel) items.get(0).data;

        if(head ==null) return;

        head.setLiked(false);
        // Mirrors likeMoment. The count drops by 1 on each call, so the display stays right only
        // if each unlike follows a matching like.
        head.setLikeCount(head.getLikeCount() - 1);
        items.get(0).setData(head);
        this.moment = head;
        notifyItemChanged(0);
    }

    /**
     * 添加评论到评论列表最前端
     */
    public void addComment(CommentModel comment) {
        // 隐藏加载布局
        hideLoadingFooter();

        // The loading footer was hidden first, so it is removed even when the comment is null.
        if(comment == null) return;

        // The whole list is rebuilt instead of inserting at index 1, so any complete footer can be
        // re-derived from the new total count.
        items.clear();

        loadedAll = false;
        // 添加动态内容
        items.add(new AdapterItem(moment, TYPE_HEAD));
        // 以下用来刷新评论列表
        List<CommentModel> newComments = new ArrayList<>();
        // The new comment goes in front of all held comments, so getFirstCommentId now returns its
        // id.
        newComments.add(comment);
        newComments.addAll(comments);
        comments = newComments;

        if(comments == null || comments.size() == 0){
            items.add(new AdapterItem(null, TYPE_EMPTY));
        }else {
            // 遍历评论列表，并插入动态列表
            for (CommentModel model : newComments) {
                items.add(new AdapterItem(model, TYPE_COMMENT));
            }

            // 如果没有更多的评论了，推送评论加载完成的标识
            if (newComments.size() < 20) {
                // The footer test uses the total held count, not a page size. For example, 19 held
                // comments plus the new one make 20, so loadedAll stays false and no complete
                // footer is shown.
                loadedAll = true;
                items.add(new AdapterItem(null, TYPE_COMPLETE_FOOTER));
            }
        }

        // 动态item总评论数加1
        MomentModel head = (MomentModel) items.get(0).data;
        if(head == null) return;

        // Adds 1 to the header's comment count so the "N 评论" label matches, then a full refresh
        // redraws every row with its new position.
        head.setCommentCount(head.getCommentCount() + 1);
        this.moment = head;

        notifyDataSetChanged();
    }

    /**
     * 点赞评论
     */
    public void likeComment(int position, String commentId) {
        // position is the one captured when the comment row was bound. A missing item or a
        // non-matching id leaves everything unchanged.
        AdapterItem item = items.get(position);

        if (item == null) return;

        CommentModel model = (CommentModel) item.getData();

        // The id check stops a stale position from liking a different comment, for example after a
        // removal has shifted the rows.
        if (model.getId() != null && model.getId().equals(commentId)) {
            model.setLiked(true);
            model.setLikeCount(model.getLikeCount() + 1);
            // 设置点赞数据显示，并刷新对应item
            items.get(position).setData(model);
            // 刷新评论列表中被点赞的评论
            notifyItemChanged(position);
        }
    }

    /**
     * 取消点赞评论
     */
    public void unlikeComment(int position, String commentId){
        AdapterItem item = items.get(position);

        if (item == null) return;

        CommentModel model = (CommentModel) item.getData();

        if (model.getId() != null && model.getId().equals(commentId)){
            model.setLiked(false);

            // Lowers the comment's like count by 1, the mirror of likeComment.
            model.setLikeCount(model.getLikeCount() - 1);

            items.get(position).setData(model);

            notifyItemChanged(position);
        }
    }

    /**
     * 移除评论
     */
    public void removeComment(int position, String commentId){
        AdapterItem item = items.get(position);
        if (item == null) return;

        CommentModel model = (CommentModel) item.getData();

        // The comment is dropped from comments by id, not by index, because comments has no header
        // at the front and so its indexes are offset from items.
        if (model.getId() != null && model.getId().equals(commentId)) {
            List<CommentModel> newComments = new ArrayList<>();

            // Every entry with a matching id is dropped, so duplicates of the same id all go.
            for (CommentModel comment : comments){
                if(!comment.getId().equals(commentId)){
                    newComments.add(comment);
                }
            }
            comments = newComments;

            // The header is at index 0 and is never a comment, so it stays in place and can still
            // be read below.
            items.remove(position);
            // 动态item总评论数减一
            MomentModel head = (MomentModel) items.get(0).data;
            if (head == null) return;

            head.setCommentCount(head.getCommentCount() - 1);
            this.moment = head;

            // notifyItemRemoved animates the removal. The range refresh that follows rebinds every
            // row, because each CommentHolder captured its old position in its click listeners,
            // and the header must show the lowered count.
            notifyItemRemoved(position);
            notifyItemRangeChanged(0, items.size());
        }
    }

    public String getFirstCommentId(){
        // Returns null when no comments are held, for example after setMoment with an empty list.
        if (comments == null || comments.size()==0)
            return null;
        return comments.get(0).getId();
    }

    public String getLastCommentId(){
        if(comments == null || comments.size() ==0)
            return null;

        // Returns the id of the last comment in display order, which is the last one from the most
        // recent page appended.
        return comments.get(comments.size() - 1).getId();
    }

    /**
     * Add a footer loading view at the end of the list
     */
    public void showLoadingFooter() {
        // The footer always goes at the end. It must be hidden again, through hideLoadingFooter
        // (which appendComments and addComment call first), before any other item is appended.
        if (!loadingFooterShown) {
            // The index is taken before adding, so it is the new footer's position. For example,
            // with 21 items the footer goes in at 21.
            int position = items.size();

            items.add(new AdapterItem(null, TYPE_LOADING_FOOTER));

            // Rather than using notifyDataSetChanged(), we can use notifyItemxxx() for specific operation to insert a layout with animation.
            notifyItemInserted(position);

            loadingFooterShown = true;
        }
    }

    /**
     * Hide a footer view at the end of the list
     */
    public void hideLoadingFooter() {
        if (loadingFooterShown) {
            // This assumes the loading footer is the final item, which holds as long as nothing
            // was appended while it was shown.
            int position = items.size() - 1;

            items.remove(position);

            notifyItemRemoved(position);

            loadingFooterShown = false;
        }
    }

    /**
     * Reports whether the last page has arrived, so a scroll handler can skip further loads once
     * it is true.
     */
    public boolean isLoadedAll(){
        return loadedAll;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position's view type comes from its AdapterItem, so the layout follows the order
        // built by the mutators above.
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if(TYPE_HEAD == viewType){
            View root = LayoutInflater.from(context).inflate(R.layout.adapter_action_share_try_detail_head_layout, viewGroup, false);
            return new MomentHeadHolder(root);
        }
        if(TYPE_COMMENT == viewType){
            View root = LayoutInflater.from(context).inflate(R.layout.adapter_actiondetail_comment_layout, viewGroup, false);
            return new CommentHolder(root);
        }
        // The loading footer gets its own holder but no bind branch below, so its inflated layout
        // is shown as it is.
        if(TYPE_LOADING_FOOTER == viewType){
            View root = LayoutInflater.from(context).inflate(R.layout.adapter_courseinfo_foot_layout, viewGroup, false);
            return new FooterViewHolder(root);
        }
        if(TYPE_COMPLETE_FOOTER == viewType){
            View root = LayoutInflater.from(context).inflate(R.layout.adapter_myaction_complete_layout, viewGroup, false);
            return new CompleteFooterHolder(root);
        }
        if(TYPE_EMPTY == viewType){
            View root = LayoutInflater.from(context).inflate(R.layout.adapter_useraction_empty_item_layout, viewGroup, false);
            return new EmptyHolder(root);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class decides what data each row gets. The header and comments also receive
        // the position, which their click listeners capture.
        if(holder instanceof MomentHeadHolder){
            ((MomentHeadHolder)holder).bind((MomentModel) items.get(position).data, position);
        }
        else if(holder instanceof CommentHolder){
            ((CommentHolder)holder).bind((CommentModel) items.get(position).data, position);
        }
        else if(holder instanceof CompleteFooterHolder){
            ((CompleteFooterHolder)holder).bind();
        }
        else if(holder instanceof  EmptyHolder){
            ((EmptyHolder)holder).bind();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This is a public field, so it can be set directly or through setListener. Each click handler
     * reads it at click time and does nothing while it is null.
     */
    public MomentActionListener listener;

    public void setListener(MomentActionListener listener){
        this.listener = listener;
    }

    /**
     * The host gets these callbacks and does the network work. It then calls back into likeMoment,
     * followAuthor, likeComment and similar methods to update the rows.
     */
    public interface MomentActionListener{
        void onLikerListClicked();
        void onCommentClicked(int position, CommentModel commentModel);
        void onFollowClicked(String authorId);
        void onUnfollowClicked(String authorId);
        void onLikeClicked();
        void onLikeComment(CommentInfo info);
        void onUnlikeComment(CommentInfo info);
    }

    //ViewHolder
    class MomentHeadHolder extends RecyclerView.ViewHolder{

        private ImageView avatarView;
        private final VipMarkLayout vipMarkLayout;
        private VipTextView nameView;
        private TextView timeView;
        private TextView followStatusView;
        private TextView likeCountView;
        private ImageView likeIcon;
        private TextView commentCountView;
        private ImageView liker1Avatar;
        private ImageView liker2Avatar;
        private ImageView liker3Avatar;
        private ImageView liker4Avatar;
        private ImageView liker5Avatar;
        private ImageView liker6Avatar;
        private View emptyLikeView;
        private View likeAvatarGroup;
        private TextView contentView;
        private ImageView thumbImage;
        private TextView titleView;
        private TextView bynameView;
        private View repostView;
        private View repostDeletedView;

        /**
         * All six liker views go in a list, so bind can fill them by index and give each one the
         * same click handler.
         */
        private List<ImageView> likerAvatars = new ArrayList<>();

        public MomentHeadHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.avatarImageView);
            vipMarkLayout = (VipMarkLayout) itemView.findViewById(R.id.vml);
            nameView = (VipTextView) itemView.findViewById(R.id.nameTv);
            timeView = (TextView) itemView.findViewById(R.id.timeTv);
            followStatusView = (TextView) itemView.findViewById(R.id.followStatusTv);
            likeCountView = (TextView) itemView.findViewById(R.id.likeTv);
            likeIcon = (ImageView) itemView.findViewById(R.id.likeImageView);
            commentCountView = (TextView) itemView.findViewById(R.id.commentTv);
            liker1Avatar = (ImageView) itemView.findViewById(R.id.avatarList01);
            liker2Avatar = (ImageView) itemView.findViewById(R.id.avatarList02);
            liker3Avatar = (ImageView) itemView.findViewById(R.id.avatarList03);
            liker4Avatar = (ImageView) itemView.findViewById(R.id.avatarList04);
            liker5Avatar = (ImageView) itemView.findViewById(R.id.avatarList05);
            liker6Avatar = (ImageView) itemView.findViewById(R.id.avatarList06);
            emptyLikeView = itemView.findViewById(R.id.emptyLikeTv);
            likeAvatarGroup = itemView.findViewById(R.id.likeavatarViewGroup);
            contentView = (TextView) itemView.findViewById(R.id.contentTv);
            thumbImage = (ImageView) itemView.findViewById(R.id.mImgView);
            titleView = (TextView) itemView.findViewById(R.id.titleTv);
            bynameView = (TextView) itemView.findViewById(R.id.bynameTv);
            repostView = itemView.findViewById(R.id.repostView);
            repostDeletedView = itemView.findViewById(R.id.repostdeletedView);

            // The list is new for each holder, so clear does nothing here. The six adds fix the
            // order, with index 5 being liker6Avatar.
            likerAvatars.clear();
            likerAvatars.add(liker1Avatar);
            likerAvatars.add(liker2Avatar);
            likerAvatars.add(liker3Avatar);
            likerAvatars.add(liker4Avatar);
            likerAvatars.add(liker5Avatar);
            likerAvatars.add(liker6Avatar);
        }

        /**
         * Binds everything from the model on every call, because a recycled header view can still
         * hold the values of an earlier moment.
         */
        public void bind(final MomentModel model, int position) {
            // The repost drives the time prefix, the deleted or visible state and where a tap
            // goes.
            final RepostMomentModel repost = model.getRepostMoment();

            // 根据动态类型，显示分享时间前文字，设置分享的发表时间
            if (repost.getMomentType() == 1) {
                // A repost of type 1 gets the "分享心得" prefix and any other type gets "分享动态". The
                // time after it comes from DateUtil.formatRelativeTime.
                timeView.setText("分享心得 " + DateUtil.formatRelativeTime(model.getCreateTime()));
            } else {
                timeView.setText("分享动态 " + DateUtil.formatRelativeTime(model.getCreateTime()));
            }

            // 动态被删除
            if (repost.getDeleted()) {
                // A deleted repost shows the deleted placeholder and does not load its thumbnail
                // or title.
                repostView.setVisibility(View.GONE);
                repostDeletedView.setVisibility(View.VISIBLE);
            }
            // 动态未被删除
            else {
                repostView.setVisibility(View.VISIBLE);
                repostDeletedView.setVisibility(View.GONE);

                com.bumptech.glide.Glide.with(context).load(repost.getThumbUrl())
                        .dontAnimate()
                        .placeholder(R.drawable.share_img_error)
                        .centerCrop()
                        .into(thumbImage);

                titleView.setText(repost.getTitle() + "");

                bynameView.setText("by " + repost.getUserName());
            }

            // A null or empty caption hides the text view instead of leaving a blank gap.
            if (model.getContent() == null || model.getContent().equals("")) {
                contentView.setVisibility(View.GONE);
            } else {//设置分享内容信息
                contentView.setVisibility(View.VISIBLE);

                contentView.setText(model.getContent() + "");
            }

            // 分享内容的详情页跳转
            repostView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 opens the article page, 0 and 6 open the action page, and 3 opens the
                    // run page. Any other type does nothing on tap.
                    if (repost.getMomentType() == 1) {
                        ArticleDetailActivity.start(context, repost.getMomentId());
                    } else if (repost.getMomentType() == 0 || repost.getMomentType() == 6) {
                        ActionDetailActivity.launch(context, repost.getMomentId());
                    } else if (repost.getMomentType() == 3) {
                        RunDetailActivity.start(context, repost.getMomentId());
                    }
                }
            });

            com.bumptech.glide.Glide.with(context).load(model.getAvatarUrl()).dontAnimate()
                    .placeholder(R.drawable.default_avatar)
                    .into(avatarView);
            nameView.setText(model.getName() + "");
            nameView.setVip(model.getAppVip());

            vipMarkLayout.setUrls(model.getAppVipinfo());

            //设置动态发布者的关注状态及事件监听
            if (model.getSelf() != null && !model.getSelf()) {
                // The follow button is shown only when getSelf is non-null and false, which rules
                // out the viewer's own post. Friend and followed statuses share the followed
                // style; fan and clean show "关注".
                int status = model.getFollowStatus();
                if (FollowStatus.isFriend(status)) {//互相关注
                    followStatusView.setText("互相关注");
                    followStatusView.setBackgroundResource(R.drawable.followed_text_bg);
                } else if (FollowStatus.isFollowed(status)) {//已关注
                    followStatusView.setText("已关注");
                    followStatusView.setBackgroundResource(R.drawable.followed_text_bg);
                } else if (FollowStatus.isFan(status) || FollowStatus.isClean(status)) {//未关注
                    followStatusView.setText("关注");
                    followStatusView.setBackgroundResource(R.drawable.unfollow_text_bg);
                }
                followStatusView.setVisibility(View.VISIBLE);
            } else {
                followStatusView.setVisibility(View.GONE);
            }


            if (model.getLikeCount() != null && model.getLikeCount() != 0) {
                likeCountView.setText(model.getLikeCount() + " 人点赞");
            } else {
                likeCountView.setText("");
            }

            likeIcon.setImageResource(model.getLiked() ? R.drawable.like_icon : R.drawable.unlike_icon);

            //设置评论数
            if (model.getCommentCount() != null && model.getCommentCount() != 0) {
                commentCountView.setText(model.getCommentCount() + " 评论");
            } else {
                commentCountView.setText("评论");
            }

            //根据动态是否被点赞显示动态点赞头像列表
            List<UserSimpleInfo> likers = model.getLikers();
            // The liker avatars show only when the like count is non-null and non-zero; otherwise
            // the empty-likes view takes their place.
            if (model.getLikeCount() != null && model.getLikeCount() != 0) {
                emptyLikeView.setVisibility(View.GONE);
                likeAvatarGroup.setVisibility(View.VISIBLE);
                // Only the first five slots get avatars, one per liker up to likers.size(). Slots
                // with no liker are hidden.
                for (int index = 0; index < 5; index++) {
                    if (likers != null && index < likers.size()) {
                        UserSimpleInfo liker = likers.get(index);
                        likerAvatars.get(index).setVisibility(View.VISIBLE);
                        com.bumptech.glide.Glide.with(context).load(liker.getAvatarUrl()).dontAnimate()
                                .placeholder(R.drawable.default_avatar)
                                .into(likerAvatars.get(index));
                    } else {
                        likerAvatars.get(index).setVisibility(View.GONE);
                    }
                }
                // The sixth slot gets no image. It just becomes visible once more than five people
                // have liked. For example, likeCount 8 with 3 likers shows slots 1–3, hides 4–5
                // and shows slot 6.
                if (model.getLikeCount() > 5) {
                    liker6Avatar.setVisibility(View.VISIBLE);
                } else {
                    liker6Avatar.setVisibility(View.GONE);
                }
            } else {
                emptyLikeView.setVisibility(View.VISIBLE);
                likeAvatarGroup.setVisibility(View.GONE);
            }

            // The status is read from the model at click time, so after followAuthor or
            // unfollowAuthor changes it, the next tap sends the opposite callback.
            followStatusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int status = model.getFollowStatus();
                        if (FollowStatus.isFriend(status) || FollowStatus.isFollowed(status)) {
                            listener.onUnfollowClicked(model.getUserId());
                        } else if (FollowStatus.isClean(status) || FollowStatus.isFan(status)) {
                            listener.onFollowClicked(model.getUserId());
                        }
                    }
                }
            });

            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The avatar, name and time all open the author's page and pass getSelf along.
                    UserActionActivity.start(context, model.getUserId(), model.getSelf());
                }
            });

            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserActionActivity.start(context, model.getUserId(), model.getSelf());
                }
            });

            timeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserActionActivity.start(context, model.getUserId(), model.getSelf());
                }
            });


            // 喜欢列表的头像监听
            for (ImageView avatar : likerAvatars) {
                // Every liker slot, including the sixth, asks the host to show the full list of
                // likers.
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 显示动态喜欢列表
                        if (listener != null) {
                            listener.onLikerListClicked();
                        }
                    }
                });
            }

            // 点赞图标监听
            likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 点赞动态
                    if (listener != null) {
                        // This fires whether or not the moment is already liked. The adapter only
                        // changes the count when the host calls likeMoment or unlikeMoment.
                        listener.onLikeClicked();
                    }
                }
            });
        }
    }

    class CommentHolder extends RecyclerView.ViewHolder{

        private ImageView avatarView;
        private VipTextView nameView;
        private TextView timeView;
        private View likeGroup;
        private ImageView likeIcon;
        private TextView likeCountView;
        private TextView contentView;
        private TextView replyView;

        public CommentHolder(View itemView) {
            super(itemView);

            avatarView = (ImageView) itemView.findViewById(R.id.avatarImageView);
            nameView = (VipTextView) itemView.findViewById(R.id.nameTv);
            timeView = (TextView) itemView.findViewById(R.id.timeTv);
            likeGroup = itemView.findViewById(R.id.likeViewGroup);
            likeIcon = (ImageView) itemView.findViewById(R.id.likeImageView);
            likeCountView = (TextView) itemView.findViewById(R.id.likeCountTv);
            contentView = (TextView) itemView.findViewById(R.id.userContentTv);
            replyView = (TextView) itemView.findViewById(R.id.replyContentTv);
        }

        /**
         * position is captured by the listeners below. It stays valid because removeComment
         * rebinds every row after a removal.
         */
        public void bind(final CommentModel comment, final int position) {
            // 设置评论者头像
            com.bumptech.glide.Glide.with(context).load(comment.getAvatarUrl()).dontAnimate()
                    .placeholder(R.drawable.default_avatar)
                    .into(avatarView);
            //设置评论信息
            nameView.setText(comment.getUserName() + "");//评论者
            nameView.setVip(comment.getAppVip());//评论者vip体验标记
            timeView.setText(DateUtil.formatRelativeTime(comment.getCreateTime()) + "");//评论发表时间
            //根据评论是否被点赞设置对应评论信息状态
            likeIcon.setImageResource(comment.getLiked() ? R.drawable.like_icon : R.drawable.unlike_icon);
            // A zero like count shows an empty label instead of "0".
            if (comment.getLikeCount() != 0) {
                likeCountView.setText(comment.getLikeCount() + "");//点赞数量
            } else {
                likeCountView.setText("");//如果点赞数量为0，则显示为空
            }
            contentView.setText(comment.getContent() + "");//评论内容
            //根据评论是否被回复设置对应回复信息状态
            CommentModel replyModel = comment.getReplyComment();
            // A reply shows the quoted author and text, or the deleted note if that comment is
            // gone. Rows without a reply hide the view, so a recycled row does not keep an old
            // quote.
            if (replyModel != null) {
                replyView.setVisibility(View.VISIBLE);
                if (!replyModel.getDeleted()) {
                    replyView.setText(replyModel.getUserName() + ": " + replyModel.getContent());
                } else {
                    replyView.setText("评论已被删除");
                }
            } else {
                replyView.setVisibility(View.GONE);
            }

            // Whether to like or unlike is chosen from the comment's liked flag at click time. The
            // CommentInfo carries the bound position and the id, which likeComment and
            // unlikeComment check against each other.
            likeGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 设置点赞信息
                    if (listener != null) {
                        if (comment.getLiked()) {
                            listener.onUnlikeComment(new CommentInfo(null, position, comment.getId()));
                        } else {
                            listener.onLikeComment(new CommentInfo(null, position, comment.getId()));
                        }
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 评论点击回调
                    if (listener != null) {
                        // Passes the bound position and the comment itself to the host.
                        listener.onCommentClicked(position, comment);
                    }
                }
            });

            //评论者头像监听
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the commenter's page, passing getCanDeleted as the flag argument.
                    UserActionActivity.start(context, comment.getUserId(), comment.getCanDeleted());
                }
            });
            //评论者姓名监听
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserActionActivity.start(context, comment.getUserId(), comment.getCanDeleted());
                }
            });
            //评论发表时间监听
            timeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserActionActivity.start(context, comment.getUserId(), comment.getCanDeleted());
                }
            });
        }
    }

    class BareHolder extends RecyclerView.ViewHolder{

        public BareHolder(View v) {
            super(v);
        }
    }

    /**
     * Holds the "all loaded" footer row, which is added once a page brings fewer than 20 comments.
     */
    class CompleteFooterHolder extends RecyclerView.ViewHolder{

        private TextView completeText;

        public CompleteFooterHolder(View v){
            super(v);
            completeText  = (TextView) v.findViewById(R.id.completeTv);
        }

        public void bind(){
            // The footer text is set on each bind rather than coming from the layout.
            completeText.setText("评论加载完毕");
        }
    }

    /**
     * Holds the single row shown in place of comments when the moment has none.
     */
    class EmptyHolder extends RecyclerView.ViewHolder{

        private TextView emptyText;

        public EmptyHolder(View v){
            super(v);
            emptyText  = (TextView) v.findViewById(R.id.emptyTv);
        }

        public void bind(){
            emptyText.setText("你颜值高，你先说！");
        }
    }
}

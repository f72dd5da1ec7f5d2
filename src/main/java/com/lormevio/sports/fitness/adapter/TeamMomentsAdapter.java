/*
 * Presents a team moments timeline on top of ListLoadMoreAdapter, whose items list holds the
 * moments. When there are no moments, the content area shows a single publish prompt row instead
 * of nothing. Each moment row shows the author, relative time, optional text and image, and
 * comment and like counts. Delete, like and publish taps go back to the host through
 * MomentActionListener, while apply and whole-row taps start activities directly. updateLiked and
 * removeMoment apply a result to a single row, but only after checking that the row still holds
 * the same moment id.
 */
package com.lormevio.sports.fitness.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.ActionDetailActivity;
import com.lormevio.sports.fitness.activity.ApplyForTeamActivity;
import com.lormevio.sports.fitness.adapter.base.ListLoadMoreAdapter;
import com.lormevio.sports.fitness.data.response.MomentInfo;
import com.lormevio.sports.fitness.data.response.SimpleUserInfo;
import com.lormevio.sports.fitness.widget.VipTextView;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.BitmapUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;

public class TeamMomentsAdapter extends ListLoadMoreAdapter<MomentInfo, RecyclerView.ViewHolder> {

    /**
     * Returned only when hasData() is false. getDataCount then reports a single row, so this
     * prompt sits at position 0.
     */
    private static final int TYPE_EMPTY = 2;  //表示没有动态的时候

    private Activity activity;
    /**
     * Screen width minus 30dp. Moment images are scaled to this width, and it is computed once
     * when the adapter is built.
     */
    private int imageWidth;
    private MomentActionListener listener;

    public TeamMomentsAdapter(Activity activity, boolean hasMore, MomentActionListener listener) {
        super(activity, hasMore);
        this.activity = activity;
        this.listener = listener;
        imageWidth = BitmapUtils.getScreenWidth((Context) activity) - AppUtils.dpToPx(activity, 30.0F);
    }

    @Override
    public int getDataCount() {
        // Reports one row when there is no data, which makes room for the publish prompt.
        // Otherwise it reports one row per moment.
        return hasData() ? items.size() : 1;
    }

    @Override
    protected int getBaseViewType(int position) {  //没有数据时返回TYPE_EMPTY
        if (hasData()) {
            return super.getBaseViewType(position);
        }
        return TYPE_EMPTY;
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {//没有动态的时候
            // The empty layout carries the publish button. Every other type gets a moment row.
            return new PublishHolder(inflateView(R.layout.adapter_team_moments_empty_layout, parent, false));
        }
        return new MomentHolder(inflateView(R.layout.adapter_team_moments_item_layout, parent, false));
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PublishHolder) {
            ((PublishHolder) holder).bind();
        } else if (holder instanceof MomentHolder) {
            ((MomentHolder) holder).bind(position);
        }
    }

    /**
     * Gives the id of the last loaded moment, used as the paging cursor. Returns null when nothing
     * is loaded.
     */
    public String getLastId() {
        if (hasData()) {
            return items.get(items.size() - 1).getId();
        }
        return null;
    }

    /**
     * Protects against a stale position: nothing changes unless the row exists and still holds the
     * moment with this id. Example: liking with count 4 gives 5, and with a null count gives 1.
     * Unliking with count 0 or null gives 0, never a negative number.
     */
    public void updateLiked(int position, boolean liked, String id) {
        if (items != null && items.size() - 1 >= position) {
            MomentInfo moment = items.get(position);
            if (moment != null && TextUtils.equals(id, moment.getId())) {
                moment.setLiked(liked);
                Integer likeCount = moment.getLikeCount();
                if (liked) {
                    moment.setLikeCount(likeCount != null ? likeCount + 1 : 1);
                } else {
                    moment.setLikeCount(likeCount != null && likeCount >= 1 ? likeCount - 1 : 0);
                }
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Uses the same id check as updateLiked. hasData is tested after the removal, so removing the
     * only moment leaves items empty while getDataCount still returns 1, and row 0 is redrawn as
     * the prompt.
     */
    public void removeMoment(int position, String id) {
        if (items != null && items.size() - 1 >= position) {
            MomentInfo moment = items.get(position);
            if (moment != null && TextUtils.equals(id, moment.getId())) {
                items.remove(position);
                // Removing the last moment turns its row into the empty-state row.
                if (hasData()) {
                    notifyItemRemoved(position);
                } else {
                    notifyItemChanged(position);
                }
            }
        }
    }

    class PublishHolder extends RecyclerView.ViewHolder {

        private TextView publishView;

        public PublishHolder(View itemView) {
            super(itemView);
            publishView = (TextView) itemView.findViewById(R.id.publish_team_moments);
        }

        public void bind() {
            publishView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition is read at click time, so the callback gets the row's
                        // current position, not the one it had when bound.
                        listener.onPublish(getAdapterPosition());
                    }
                }
            });
        }
    }

    class MomentHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private VipTextView nameView;
        private TextView timeView;
        private TextView applyView;

        private TextView contentView;
        private ImageView imageView;

        private ImageView deleteView;
        private TextView commentView;
        private TextView likeCountView;
        private ImageView likeView;

        public MomentHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.avatarImageView);
            nameView = (VipTextView) itemView.findViewById(R.id.nameTv);
            timeView = (TextView) itemView.findViewById(R.id.timeTv);
            applyView = (TextView) itemView.findViewById(R.id.apply_to_team_button);
            contentView = (TextView) itemView.findViewById(R.id.contentTv);
            imageView = (ImageView) itemView.findViewById(R.id.momentImageView);
            deleteView = (ImageView) itemView.findViewById(R.id.deleteView);
            commentView = (TextView) itemView.findViewById(R.id.commentTv);
            likeCountView = (TextView) itemView.findViewById(R.id.likeTv);
            likeView = (ImageView) itemView.findViewById(R.id.likeImageView);
        }

        public void bind(final int position) {
            // hasData and NO_POSITION are both checked before indexing into items. When either
            // check fails, the holder's views keep whatever they showed last.
            if (hasData() && position != RecyclerView.NO_POSITION) {
                final MomentInfo moment = items.get(position);
                com.bumptech.glide.Glide.with(context).load(moment.getAvatarUrl()).dontAnimate().placeholder(R.drawable.default_avatar).into(avatarView);
                nameView.setVip(moment.getAppVip());
                nameView.setText("" + moment.getUserName());
                timeView.setText(DateUtil.formatRelativeTime(moment.getCreateTime()));
                if (!TextUtils.isEmpty(moment.getContent())) {
                    contentView.setVisibility(View.VISIBLE);
                    contentView.setText("" + moment.getContent());
                } else {
                    contentView.setVisibility(View.GONE);
                }
                // The image shows only when there is a non-empty URL and a known size.
                // applyAspectRatio runs before the layout params are read, and those params then
                // give the size passed to Glide's override.
                if (moment.getImgUrl() != null && !moment.getImgUrl().equals("") && moment.getImgSize() != null) {//显示图片
                    imageView.setVisibility(View.VISIBLE);
                    BitmapUtils.applyAspectRatio(context, imageView, moment.getImgSize(), imageWidth);
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    com.bumptech.glide.Glide.with(context).load(moment.getImgUrl()).asBitmap().override(params.width, params.height)
                            .centerCrop().dontAnimate().placeholder(R.drawable.default_thumb_icon).into(imageView);
                } else {
                    imageView.setVisibility(View.GONE);
                }

                // The apply button is hidden on the viewer's own moments.
                applyView.setVisibility(moment.isSelf() ? View.GONE : View.VISIBLE);
                Integer commentNum = moment.getCommentCount();
                // A zero or missing count shows as blank text instead of "0". The like count below
                // follows the same rule.
                commentView.setText(commentNum == null || commentNum == 0 ? "" : "" + commentNum);
                likeView.setImageResource(moment.getLiked() ? R.drawable.like_icon : R.drawable.unlike_icon);
                Integer likeNum = moment.getLikeCount();
                likeCountView.setText(likeNum == null || likeNum == 0 ? "" : "" + likeNum);

                // A single listener serves every tappable view and branches on the clicked view's
                // id. The position and moment are captured when the row is bound. Any other id,
                // meaning the row itself, opens the moment detail screen for a result with request
                // code 1000.
                View.OnClickListener momentListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.deleteView:
                                if (listener != null) {
                                    listener.onDelete(position, moment);
                                }
                                break;

                            // Passes the moment author's avatar, name and user id to the apply
                            // screen.
                            case R.id.apply_to_team_button: {
                                SimpleUserInfo simpleUserInfo = new SimpleUserInfo();
                                simpleUserInfo.setAvatar(moment.getAvatarUrl());
                                simpleUserInfo.setUserName(moment.getUserName());
                                simpleUserInfo.setUserId(moment.getUserId());
                                ApplyForTeamActivity.start(context, simpleUserInfo);
                            }
                            break;

                            case R.id.likeTv:
                            case R.id.likeImageView:
                                if (listener != null) {
                                    // Passes the liked state from before the tap, together with
                                    // the bound position and id, which updateLiked takes to change
                                    // the row.
                                    listener.onLikeChanged(moment.getLiked(), position, moment.getId());
                                }
                                break;

                            default:
                                ActionDetailActivity.launchForResult(activity, 1000, position, moment.getId());
                                break;
                        }
                    }
                };

                deleteView.setOnClickListener(momentListener);
                applyView.setOnClickListener(momentListener);
                itemView.setOnClickListener(momentListener);
                likeCountView.setOnClickListener(momentListener);
                likeView.setOnClickListener(momentListener);
            }
        }
    }

    /**
     * Callbacks to the host. onDelete and onLikeChanged receive the position captured when the row
     * was bound, and onPublish receives the holder's position at click time.
     */
    public interface MomentActionListener {

        void onDelete(int position, MomentInfo moment);

        void onPublish(int position);

        void onLikeChanged(boolean isLiked, int position, String id);
    }
}

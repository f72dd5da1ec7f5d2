/*
 * Lists users with an avatar, a VIP-marked name, a location, a signature and a follow button. It
 * builds on ListLoadMoreAdapter, which supplies items, context and inflateView. A tap on the
 * follow button hands the row position, user id and current status to the IndexedTextCallback. The
 * caller can then report the new state through updateFollowStatus, which sets or clears the follow
 * bit and redraws that one row. A tap anywhere else on a row opens that user's action page.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.UserActionActivity;
import com.lormevio.sports.fitness.adapter.base.ListLoadMoreAdapter;
import com.lormevio.sports.fitness.api.IndexedTextCallback;
import com.lormevio.sports.fitness.data.response.SimpleUserInfo;
import com.lormevio.sports.fitness.data.enums.VisibilityLevel;
import com.lormevio.sports.fitness.helper.FollowStatus;
import com.lormevio.sports.fitness.widget.VipTextView;

public class FansFollowAdapter extends ListLoadMoreAdapter<SimpleUserInfo, RecyclerView.ViewHolder> {
    IndexedTextCallback followListener;
    boolean followEnabled;

    public FansFollowAdapter(Context context, IndexedTextCallback listener, boolean followEnabled) {
        super(context, true);

        this.followEnabled = followEnabled;
        this.followListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return createFansViewHolder(parent, viewType);
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof FansViewHolder) {
            ((FansViewHolder) holder).bind();
        }
    }

    public FansViewHolder createFansViewHolder(ViewGroup parent, int viewType) {
        return new FansViewHolder(inflateView(R.layout.item_fans_or_follow_layout, parent, false));
    }

    /**
     * Returns the id of the last loaded user, or "" when nothing is loaded.
     */
    public String getLastId() {
        if(items != null && items.size() > 0) {
            return items.get(items.size()-1).getId();
        }

        return "";
    }

    /**
     * Changes only the follow bit of the status and keeps the other bits. For a status S and bit
     * F, following gives S | F and unfollowing gives S & ~F. An index outside the list is ignored.
     * The return value is false whether or not a row changed.
     */
    public boolean updateFollowStatus(final int index, final boolean followed) {
        if (items != null && (index>=0 && index<items.size())) {
            SimpleUserInfo bean = items.get(index);
            Integer status = bean.getFollowStatus();
            if (followed) {
                status = status | VisibilityLevel.follow.getValue();
            } else {
                status = status & (~VisibilityLevel.follow.getValue());
            }
            bean.setFollowStatus(status);
            // Only this one row rebinds, so the rest of the list keeps its scroll state and
            // images.
            notifyItemChanged(index);
        }

        return false;
    }

    class FansViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarImage;
        VipTextView nameText;
        TextView cityText;
        TextView signText;
        TextView followButton;

        public FansViewHolder(View view) {
            super(view);

            avatarImage = (ImageView)view.findViewById(R.id.user_avatar);
            nameText = (com.lormevio.sports.fitness.widget.VipTextView) view.findViewById(R.id.username);
            cityText = (TextView)view.findViewById(R.id.usercity);
            signText = (TextView)view.findViewById(R.id.usersign);
            followButton = (TextView)view.findViewById(R.id.user_follow_state);
        }

        public void bind() {
            // The row reads its position from the holder rather than from a passed argument. An
            // out-of-range position returns early and leaves the views as they were.
            int index = getLayoutPosition();
            if(index < 0 || items == null || index >=items.size())
                return;

            final SimpleUserInfo bean = items.get(index);
            Glide.with(itemView.getContext()).load(bean.getAvatar()).dontAnimate().placeholder(R.drawable.default_avatar).into(avatarImage);
            nameText.setVip(bean.isAppVip());
            nameText.setText(bean.getUserName());
            // The location shows only when both province and city are present. It is otherwise
            // reset to "" so text from a recycled row does not linger.
            String location = "";
            if (bean.getProvince() != null && bean.getCity() != null) {
                location = bean.getProvince() + " " + bean.getCity();
            }
            cityText.setText(location);
            signText.setText(bean.getSign());
            {
                // The button is restyled only when a status exists. With a null status it keeps
                // the background, text and listener from its previous bind.
                final Integer followStatus = bean.getFollowStatus();
                if (followStatus != null) {
                    // Friends and followed users share the followed background. The label text
                    // comes from FollowStatus for the exact status.
                    boolean isUserTag = FollowStatus.isFriend(followStatus) || FollowStatus.isFollowed(followStatus);
                    followButton.setBackgroundResource(isUserTag ? R.drawable.followed_text_bg : R.drawable.unfollow_text_bg);
                    followButton.setText(FollowStatus.getFollowStatusText(followStatus));
                    followButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(followListener != null) {
                                // The position is read again at click time, so the callback gets
                                // the row's current index and the status as updateFollowStatus
                                // last left it.
                                SimpleUserInfo bean = items.get(getLayoutPosition());
                                followListener.onIndexedText(getLayoutPosition(), bean.getUserId(), bean.getFollowStatus());
                            }
                        }
                    });
                }
                // The user's own entry never shows a follow button, whatever its status.
                if(bean.isSelf())
                {
                    followButton.setVisibility(View.GONE);
                }
                else
                {
                    followButton.setVisibility(View.VISIBLE);
                }
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActionActivity.start(context, items.get(getLayoutPosition()).getUserId(), false);
                }
            });


        }
    }

}

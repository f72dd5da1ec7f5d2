/*
 * Lists user search results as rows and keeps each row's follow button in step with follow
 * changes. Rows read the response field inherited from SearchAdapter: bindItem fills a whole row,
 * and bindUserInfo draws only the follow button. A tap on the follow button passes the row's
 * position, user id and current follow status to the IndexedTextCallback. When onPageRequested
 * reports the outcome, it flips the follow bit on that user and notifies the row with TAG as
 * payload, so only the button is redrawn. A tap elsewhere on the row opens UserActionActivity for
 * that user.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.UserActionActivity;
import com.lormevio.sports.fitness.data.enums.VisibilityLevel;
import com.lormevio.sports.fitness.data.response.SimpleUserInfo;
import com.lormevio.sports.fitness.data.response.UsersSearchResponse;
import com.lormevio.sports.fitness.api.IndexedTextCallback;
import com.lormevio.sports.fitness.helper.FollowStatus;
import com.lormevio.sports.fitness.widget.VipTextView;

import java.util.List;

public class UserSearchAdapter extends SearchAdapter<UsersSearchResponse, UserSearchAdapter.UserViewHolder> {

    /**
     * Also serves as the payload marker that onPageRequested sends and that the payload overload
     * of onBindViewHolder checks for.
     */
    private static final String TAG = "UserSearchAdapter";

    private Resources resources;
    IndexedTextCallback followListener;

    public UserSearchAdapter(Context context, IndexedTextCallback followListener) {
        super(context);
        resources = context.getResources();
        this.followListener = followListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // 带TAG的局部刷新只更新关注状态
        if (payloads != null && payloads.size() > 0 && TAG.equals(payloads.get(0))) {
            if (holder instanceof UserViewHolder) {
                UserViewHolder holderTemp = (UserViewHolder) holder;
                // Partial path: only the follow button is rebound, so the avatar, texts and click
                // listeners stay as they were bound earlier.
                holderTemp.bindUserInfo(response.getItems().get(position));
            }
        } else {
            // Any other payload, or none, falls back to a full bind.
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public UserViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflateView(R.layout.item_fans_or_follow_layout, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserViewHolder) {
            UserViewHolder userHolder = (UserViewHolder) holder;
            userHolder.bindItem(position);

        }
    }

    /**
     * Applies a follow result to the row at position. When followed is true the
     * VisibilityLevel.follow bit is ORed into the status; otherwise it is masked out with & ~bit,
     * and the other status bits stay unchanged. A missing response or an out-of-range position is
     * ignored.
     */
    @Override
    public void onPageRequested(int position, boolean followed) {
        if (response != null && response.getItems() != null) {
            if (position >= 0 && position < response.getItems().size()) {
                SimpleUserInfo simpleUserInfo = response.getItems().get(position);
                simpleUserInfo.setFollowStatus(followed ?
                        simpleUserInfo.getFollowStatus() | VisibilityLevel.follow.getValue() :
                        simpleUserInfo.getFollowStatus() & ~VisibilityLevel.follow.getValue());
                notifyItemChanged(position, TAG);
            }
        }
    }

    class UserViewHolder extends SearchHolder {
        ImageView avatarView;
        VipTextView nameView;
        TextView cityView;
        TextView signView;
        TextView followStateView;

        public UserViewHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(R.id.user_avatar);
            nameView = (VipTextView) view.findViewById(R.id.username);
            cityView = (TextView) view.findViewById(R.id.usercity);
            signView = (TextView) view.findViewById(R.id.usersign);
            followStateView = (TextView) view.findViewById(R.id.user_follow_state);
        }


        @Override
        public void bindItem(int position) {

            // Skips binding before any response exists, or past the end of its item list.
            if (position < 0 || response == null || position >= response.getItems().size()) {
                return;
            }
            final SimpleUserInfo helpedUserInfo = response.getItems().get(position);

            Glide.with(itemView.getContext()).load(helpedUserInfo.getAvatar()).dontAnimate().placeholder(R.drawable.default_avatar).into(avatarView);
            nameView.setVip(helpedUserInfo.isAppVip());
            nameView.setText(helpedUserInfo.getUserName());
            // Shows province and city separated by a space, or an empty string if either of them
            // is null.
            cityView.setText(helpedUserInfo.getProvince() != null && helpedUserInfo.getCity() != null ? helpedUserInfo.getProvince() + " " + helpedUserInfo.getCity() : "");
            signView.setText(helpedUserInfo.getSign());
            bindUserInfo(helpedUserInfo);
            followStateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (followListener != null) {
                        // The user is read again at click time, so the callback gets the follow
                        // status as last updated by onPageRequested rather than the value seen at
                        // bind time.
                        SimpleUserInfo userinfo = response.getItems().get(position);
                        followListener.onIndexedText(position, userinfo.getUserId(), userinfo.getFollowStatus());
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserActionActivity.start(context, response.getItems().get(position).getUserId(), false);
                }
            });
        }

        /**
         * Hides the button for a user marked as self. Otherwise the status is checked in order,
         * friend before followed before fan or clean, so a mutual follow shows 互相关注 rather than
         * 已关注. A null status leaves the button's text and background as they were.
         */
        public void bindUserInfo(final SimpleUserInfo helpedUserInfo) {
            Integer status = helpedUserInfo.getFollowStatus();
            if (helpedUserInfo.isSelf()) {
                followStateView.setVisibility(View.GONE);
            } else {
                followStateView.setVisibility(View.VISIBLE);
                if (status != null) {
                    if (FollowStatus.isFriend(status)) {
                        followStateView.setText("互相关注");
                        followStateView.setBackgroundResource(R.drawable.followed_text_bg);
                    } else if (FollowStatus.isFollowed(status)) {
                        followStateView.setText("已关注");
                        followStateView.setBackgroundResource(R.drawable.followed_text_bg);
                    } else if (FollowStatus.isFan(status) || FollowStatus.isClean(status)) {
                        followStateView.setText("关注");
                        followStateView.setBackgroundResource(R.drawable.unfollow_text_bg);
                    }
                }
            }

        }
    }
}

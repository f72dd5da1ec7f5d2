/*
 * Shows recommended users as cards, each sized to a fraction of the screen width, with a follow
 * icon and a tap that opens the user's page. Each UserRecommendation carries both a server follow
 * status and a local one: bind seeds the local value from the server value when it is still -1,
 * draws the icon from it, and on a tap asks OnFollowClickListener to follow or unfollow.
 * updateFollowStatus then stores the new local status and rebinds that card.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.UserActionActivity;
import com.lormevio.sports.fitness.data.enums.VisibilityLevel;
import com.lormevio.sports.fitness.data.response.UserRecommendation;
import com.lormevio.sports.fitness.helper.FollowStatus;
import com.lormevio.sports.fitness.widget.CardGallery;

import java.util.List;

public class UserRecommendationAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * Null until setRecommendations runs; getItemCount and onBindViewHolder read it directly, so
     * it must be set before the list is laid out.
     */
    private List<UserRecommendation> recommendations;

    private OnFollowClickListener listener = null;

    public UserRecommendationAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps a reference to the given list rather than a copy, so changes made to that list show on
     * the next bind.
     */
    public void setRecommendations(List<UserRecommendation> recommendations) {
        this.recommendations = recommendations;
        notifyDataSetChanged();
    }

    /**
     * Positions past the end are ignored. The server status, not the local one, decides the
     * special case: a fan who is now followed becomes a friend. Example: server status fan with
     * follow passed in stores friend, while any other server status stores the passed value as
     * given.
     */
    public void updateFollowStatus(final int position,final int follow) {
        if (recommendations.size() > position) {
            if(recommendations.get(position).getFollowStatus() == VisibilityLevel.fan.getValue() && follow == VisibilityLevel.follow.getValue()){
                recommendations.get(position).setLocalFollowStatus(VisibilityLevel.friend.getValue());
            }else{
                recommendations.get(position).setLocalFollowStatus(follow);
            }
            notifyItemChanged(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_user_recommendation_item_layout, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserViewHolder) {
            ((UserViewHolder) holder).bind(recommendations.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return recommendations.size();
    }

    class UserViewHolder extends RecyclerView.ViewHolder {

        private View cardView;
        private ImageView avatarImage;
        private TextView nameText;
        private TextView followCountText;
        private ImageView followStatusIcon;

        public UserViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.mCardView);
            avatarImage = (ImageView) itemView.findViewById(R.id.avatarImageView);
            nameText = (TextView) itemView.findViewById(R.id.nameTv);
            followCountText = (TextView) itemView.findViewById(R.id.followCountTv);
            followStatusIcon = (ImageView) itemView.findViewById(R.id.followStatusTv);
        }

        public void bind(final UserRecommendation  recommendation, final int position) {
            RecyclerView.LayoutParams lp =(RecyclerView.LayoutParams) cardView.getLayoutParams();
            // Each card is the screen width divided by 3.5, truncated to int; a 1080-pixel screen
            // gives 308.
            lp.width = (int)((double) CardGallery.DensityUtils.getScreenWidth(context)/3.5);
            cardView.setLayoutParams(lp);
            Glide.with(context).load(recommendation.getAvatarUrl()).dontAnimate().centerCrop().placeholder(R.drawable.default_avatar).into( avatarImage);
            nameText.setText("" + recommendation.getName());
            followCountText.setText(recommendation.getFanCount()+"人关注");
            // -1 marks a local status that is not yet set; the server value is copied in on the
            // first bind and then kept, so changes made by updateFollowStatus survive rebinding.
            if(recommendation.getLocalFollowStatus() == -1){
                recommendation.setLocalFollowStatus(recommendation.getFollowStatus());
            }
            // Captured so the tap handler acts on the same status the icon was drawn from.
            final int status = recommendation.getLocalFollowStatus();
            if(FollowStatus.isFriend(status)){
                followStatusIcon.setImageResource(R.drawable.social_focus_together);
            }else if(FollowStatus.isFollowed(status)){
                followStatusIcon.setImageResource(R.drawable.social_focus_focus);
            }else if(FollowStatus.isFan(status) || FollowStatus.isClean(status)){
                followStatusIcon.setImageResource(R.drawable.social_focus_add);
            }
             followStatusIcon.setVisibility(View.VISIBLE);
            followStatusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Fan and clean statuses lead to onFollow and every other status to
                        // onUnfollow, matching the add icon drawn above for those same two states.
                        if(VisibilityLevel.fan.getValue() == status  || FollowStatus.isClean(status)){
                            listener.onFollow(recommendation.getId(),position);
                        }else{
                            listener.onUnfollow(recommendation.getId(),position);
                        }
                     }
                }
             });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActionActivity.start(context, recommendation.getId(), false);
                }
            });
        }
    }

    public OnFollowClickListener getListener() {
        return listener;
    }

    public void setListener(OnFollowClickListener listener) {
        this.listener = listener;
    }

    /**
     * Pairs a row position with a follow status value; toString prints both.
     */
    public static class UserFollowInfo2 {

        private int position;
        private int status;

        public UserFollowInfo2(int position, int status) {
            this.position = position;
            this.status = status;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "UserInfo{" +
                    "postion=" + position +
                    ", status=" + status +
                    '}';
        }
    }

    /**
     * Tap callbacks carrying the user id and the card position, the same position that
     * updateFollowStatus takes.
     */
    public  interface OnFollowClickListener {
        void onFollow(String userId,final  int position);
        void onUnfollow(String userId, final  int position);

    }
}

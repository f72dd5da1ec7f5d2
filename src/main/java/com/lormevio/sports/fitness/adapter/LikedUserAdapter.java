/*
 * Lists users with an avatar, a name with a member badge and an optional location, in a list
 * adapter that can load more. ListLoadMoreAdapter supplies the items list and context, and it
 * calls createContentViewHolder and bindContentViewHolder. Each row reads the user at its index
 * and opens that user's page on tap. getLastItemId exposes the id of the last loaded user.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.UserActionActivity;
import com.lormevio.sports.fitness.adapter.base.ListLoadMoreAdapter;
import com.lormevio.sports.fitness.data.response.SimpleUserInfo;
import com.lormevio.sports.fitness.widget.VipTextView;

public class LikedUserAdapter extends ListLoadMoreAdapter<SimpleUserInfo, RecyclerView.ViewHolder> {


    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return createUserHolder(parent, viewType);
    }

    public LikedUserAdapter(Context context, boolean showEmptyView) {
        super(context, showEmptyView);
    }

    /**
     * Public factory; createContentViewHolder only forwards here.
     */
    public LikedUserHolder createUserHolder(ViewGroup parent, int viewType){
        return new LikedUserHolder(inflateView(R.layout.liked_item_layout, parent, false));
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof  LikedUserHolder)
            ((LikedUserHolder) holder).bindUser(position);
    }

    class LikedUserHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        VipTextView nameView;
        TextView addressView;
        public LikedUserHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.liked_user_avatar);
            nameView = itemView.findViewById(R.id.liked_user_name);
            addressView = itemView.findViewById(R.id.liked_user_address);
        }

        void bindUser(int position) {
            // -1 is the position RecyclerView reports for a holder with no adapter position, so
            // nothing is drawn.
            if(position == -1) {
                return;
            }
            if (items == null || items.size() < position) {
                return;
            }
            final SimpleUserInfo user = items.get(position);
            // The default avatar shows while the image loads; dontAnimate skips the fade when a
            // recycled row gets a new image.
            Glide.with(context).load(user.getAvatar()).dontAnimate().placeholder(R.drawable.default_avatar).into(avatar);
            nameView.setText(user.getUserName());
            nameView.setVip(user.isAppVip());
            // The location shows only when both province and city are non-empty, joined by three
            // spaces. Otherwise the view is set to GONE, so a recycled row does not keep another
            // user's address.
            if(!TextUtils.isEmpty(user.getProvince()) && !TextUtils.isEmpty(user.getCity())) {
                addressView.setVisibility(View.VISIBLE);
                addressView.setText(user.getProvince() + "   " + user.getCity());
            }else {
                addressView.setVisibility(View.GONE);
            }

            // Rebound on each bind so a tap opens the user now shown; the false flag is passed on
            // as it stands.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActionActivity.start(context, user.getUserId(), false);
                }
            });
        }
    }


    /**
     * Returns the empty string rather than null when the list is null or empty.
     */
    public String getLastItemId() {
        if (items != null && items.size() > 0) {
            return  items.get(items.size() -1).getId();
        }
        return "";
    }

}

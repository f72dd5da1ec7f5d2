/*
 * Lists users for team matching in a RecyclerView, built on ListLoadMoreAdapter, which supplies
 * items, context and the paging rows. getDataCount and getBaseViewType are overridden so that,
 * outside team mode and with no data, the list still has one TYPE_EMPTY row.
 * createContentViewHolder and bindContentViewHolder give that row the empty layout and every other
 * content row a UserViewHolder. Each user row shows the profile and an apply button whose text,
 * padding, background and enabled state follow the user's team status.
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
import com.lormevio.sports.fitness.activity.ApplyForTeamActivity;
import com.lormevio.sports.fitness.activity.UserActionActivity;
import com.lormevio.sports.fitness.adapter.base.ListLoadMoreAdapter;
import com.lormevio.sports.fitness.data.response.SimpleUserInfo;
import com.lormevio.sports.fitness.widget.VipTextView;
import com.pelrorex.tryfits.common.utils.AppUtils;

public class TeammateAdapter extends ListLoadMoreAdapter<SimpleUserInfo, RecyclerView.ViewHolder> {

    private static final int TYPE_EMPTY = 2;
    /**
     * Fixed at construction. In team mode, the base class's counting and view types are used
     * unchanged.
     */
    private boolean teamMode = false;

    public TeammateAdapter(Context context, boolean loadMoreEnabled, boolean teamMode) {
        super(context, loadMoreEnabled);
        this.teamMode = teamMode;
        // showEmptyView is true only in team mode. Outside it, this class supplies its own empty
        // row through getDataCount.
        showEmptyView = teamMode;
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_EMPTY gets the empty layout; every other content view type is treated as a
        // user row.
        if (viewType == TYPE_EMPTY) {
            return new TeammateEmptyViewHolder(inflateView(R.layout.adapter_match_teammates_empty_layout,
                                                           parent, false));
        }

        return new UserViewHolder(inflateView(R.layout.adapter_match_teammates_item_layout,
                                              parent, false));
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TeammateEmptyViewHolder) {

        } else if (holder instanceof UserViewHolder) {
            ((UserViewHolder) holder).bind(position);
        }
    }

    class UserViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private VipTextView nameView;
        private TextView achievementView;
        private TextView areaView;
        private TextView signatureView;
        private TextView applyButton;

        public UserViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.user_avatar);
            nameView = itemView.findViewById(R.id.user_name);
            achievementView = itemView.findViewById(R.id.user_top_team_achievement);
            areaView = itemView.findViewById(R.id.user_area);
            signatureView = itemView.findViewById(R.id.user_signature);
            applyButton = itemView.findViewById(R.id.apply_to_team_button);
        }

        public void bind(int position) {
            // A position past the end of items returns early, leaving the row's views as they were
            // last bound.
            if (items == null || items.size() <= position) {
                return;
            }
            final SimpleUserInfo userInfo = items.get(position);

            Glide.with(context)
                    .load(userInfo.getAvatar())
                    .dontAnimate()
                    .placeholder(R.drawable.default_avatar)
                    .into(avatarView);
            nameView.setVip(userInfo.isAppVip());
            nameView.setText(userInfo.getUserName());
            signatureView.setText(userInfo.getSign());
            if (TextUtils.isEmpty(userInfo.getTeamAchievement())) {
                achievementView.setVisibility(View.GONE);
            } else {
                achievementView.setText(userInfo.getTeamAchievement());
                achievementView.setVisibility(View.VISIBLE);
            }
            // The apply button is hidden on the user's own row, but its state below is still set.
            applyButton.setVisibility(userInfo.isSelf() ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(userInfo.getProvince()) &&
                    !TextUtils.isEmpty(userInfo.getCity())) {
                areaView.setText(userInfo.getProvince() + " " + userInfo.getCity());
            } else {
                areaView.setText("");
            }

            // Button state follows team status. Team enabled with no teamId gives an enabled 申请
            // button on the active background with 24dp side padding. Team enabled with a teamId
            // gives a disabled 已组队 button with 18dp. Team not enabled gives a disabled 未开启组队
            // button with 6dp. Vertical padding is 3dp in every case, and the disabled cases keep
            // the unable background.
            boolean canApply = false;
            int hPadding = AppUtils.dpToPx(context, 24.0F);
            int vPadding = AppUtils.dpToPx(context, 3.0F);
            int drawableRes = R.drawable.apply_team_button_unable_bg_shape;
            String buttonText;
            if (userInfo.isEnableTeam()) {
                if (TextUtils.isEmpty(userInfo.getTeamId())) {
                    canApply = true;
                    drawableRes = R.drawable.apply_team_button_bg_shape;
                    buttonText = "申请";
                } else {
                    buttonText = "已组队";
                    hPadding = AppUtils.dpToPx(context, 18.0F);
                }
            } else {
                buttonText = "未开启组队";
                hPadding = AppUtils.dpToPx(context, 6.0F);
            }

            applyButton.setText(buttonText);
            applyButton.setPadding(hPadding, vPadding, hPadding, vPadding);
            applyButton.setEnabled(canApply);
            applyButton.setBackgroundResource(drawableRes);

            // Copied to a final local so the click listener can read it.
            final boolean applyEnabled = canApply;
            // Shared by the button and the whole row and told apart by view id. The button opens
            // the apply screen only when applying is allowed; any other tap opens the user's
            // action page.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.apply_to_team_button) {
                        if (applyEnabled) {
                            ApplyForTeamActivity.start(context, userInfo);
                        }
                    } else {
                        UserActionActivity.start(context, userInfo.getId(), userInfo.isSelf());
                    }
                }
            };
            applyButton.setOnClickListener(clickListener);
            itemView.setOnClickListener(clickListener);
        }
    }

    class TeammateEmptyViewHolder extends RecyclerView.ViewHolder {
        public TeammateEmptyViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getDataCount() {
        // Outside team mode an empty list still counts as one row, the placeholder. Example: 0
        // users count as 1 row, 5 users as 5 rows.
        return teamMode ? super.getDataCount() : (hasData() ? items.size() : 1);
    }

    @Override
    protected int getBaseViewType(int position) {
        // Matches the single placeholder row that getDataCount counts outside team mode with no
        // data.
        if (!teamMode && !hasData()) {
            return TYPE_EMPTY;
        } else {
            return super.getBaseViewType(position);
        }
    }

    /**
     * Returns the id of the last loaded user, or null when hasData is false.
     */
    public String getLastUserId() {
        if (hasData()) {
            SimpleUserInfo userInfo = items.get(items.size() - 1);
            return userInfo.getId();
        }

        return null;
    }
}

/*
 * Shows system and team notifications as rows, using the inherited items, context, listener and
 * inflateView of NotificationAdapter. Each row shows the sender's avatar, name and location, the
 * relative time and the content, with a white background while the item is unread. The
 * notification type decides which parts appear. Team invites show either accept and reject buttons
 * or a status text, team-accepted items show a marker, and plain system items hide the sender
 * block. Row taps and the two buttons report back through the listener, and tapping the sender
 * block opens the sender's page.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.UserActionActivity;
import com.pelrorex.tryfits.common.data.Enum.NotificationType;
import com.pelrorex.tryfits.common.data.ResponseDatas.NotificationAttach;
import com.pelrorex.tryfits.common.utils.DateUtil;

public class SystemMessageAdapter extends NotificationAdapter {

    public SystemMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return new SystemMessageHolder(inflateView(R.layout.item_system_message_layout, parent, false));
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of other types are left to the base adapter and are ignored here.
        if (holder instanceof SystemMessageHolder) {
            ((SystemMessageHolder) holder).bind(position);
        }
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    class SystemMessageHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView contentView;
        TextView teamAcceptedView;
        TextView subContentView;
        TextView rejectButton;
        TextView agreeButton;
        TextView statusView;
        ImageView avatarView;
        private final TextView nameView;
        private final TextView starView;
        private final LinearLayout contentArea;
        private final TextView positionView;
        LinearLayout teamMessageLayout;

        View deliverView;

        public SystemMessageHolder(View itemView) {
            super(itemView);

            timeView = itemView.findViewById(R.id.message_time);
            contentView = itemView.findViewById(R.id.message_content);
            teamAcceptedView = itemView.findViewById(R.id.message_team_accepted);
            subContentView = itemView.findViewById(R.id.message_subContent);
            rejectButton = itemView.findViewById(R.id.reject_apply_team);
            agreeButton = itemView.findViewById(R.id.agree_apply_team);
            statusView = itemView.findViewById(R.id.team_apply_status);

            avatarView = itemView.findViewById(R.id.civ_icon);
            nameView = itemView.findViewById(R.id.tv_name);
            starView = itemView.findViewById(R.id.tv_star);
            contentArea = itemView.findViewById(R.id.ll_content_area);
            positionView = itemView.findViewById(R.id.tv_position);
            teamMessageLayout = itemView.findViewById(R.id.team_message);

            deliverView = itemView.findViewById(R.id.deliver);
        }

        public void bind(final int position) {
            // A position past the end of items returns early without touching the views, so the
            // row keeps whatever it showed before.
            if (items == null || items.size() <= position) return;
            final NotificationAttach attach = items.get(position);
            final String createTime = attach.getCreateTime();
            timeView.setText(DateUtil.formatTimeAgo(createTime, true));
            contentView.setText(attach.getContent());
            // Unread items get a white background and read items get the read colour. Both are set
            // each time because rows are recycled.
            itemView.setBackgroundColor(context.getResources().getColor(attach.isUnRead() ? R.color.white_color : R.color.notification_item_readed_color));

            Integer type = attach.getType();
            // All flags start hidden except the sender block. A null or unrecognised type
            // therefore shows only the sender block, the time and the content.
            boolean showSubContent = false;
            boolean showTeamAccepted = false;
            boolean showOperates = false;
            boolean showStatus = false;
            boolean showTeamMessage = true;
            String statusString = null;

            Glide.with(context).load(attach.getFromAvatar())
                    .error(R.drawable.default_avatar)
                    .into(avatarView);
            nameView.setText(attach.getFromName());
            starView.setText(attach.getFromCity());
            positionView.setText(attach.getFromProvince());
            // The location area is hidden only when both province and city are empty.
            if (TextUtils.isEmpty(attach.getFromProvince()) && TextUtils.isEmpty(attach.getFromCity())) {
                contentArea.setVisibility(View.GONE);
            } else {
                contentArea.setVisibility(View.VISIBLE);
            }

            if (type != null && type.intValue() == NotificationType.TEAM_INVITE.getValue()) {
                //团队邀请
                int teamInviteType = attach.getTeamInviteType();
                // teamInviteType maps to a fixed status: 4 is team-up failed, 3 is team-up
                // succeeded, 2 is rejected and 1 is expired. Any other value is treated as a
                // pending invite.
                if (teamInviteType == 4) {
                    showStatus = true;
                    statusString = "组队失败";
                } else if (teamInviteType == 3) {
                    showStatus = true;
                    statusString = "组队成功";
                } else if (teamInviteType == 2) {
                    showStatus = true;
                    statusString = "已拒绝";
                } else if (teamInviteType == 1) {
                    showStatus = true;
                    statusString = "邀请已过期";
                } else {
                    //判断是否已过期
                    long days = DateUtil.daysSince(createTime);
                    // A pending invite older than 7 days, counted by DateUtil.daysSince, is marked
                    // expired on the item (type 1) and reported through onAttachRemoved during
                    // binding. For example, an invite 8 days old shows the expired status, while
                    // one 7 days old still shows the buttons.
                    if (days > 7) {
                        //显示过期
                        showStatus = true;
                        statusString = "邀请已过期";
                        attach.setTeamInviteType(1);
                        listener.onAttachRemoved(position, attach);
                    } else {
                        //显示操作
                        showOperates = true;
                    }
                }
                //显示子内容
                showSubContent = true;
            } else if (type != null && type.intValue() == NotificationType.TEAM_ACCEPTED.getValue()) {
                //组队成功
                showTeamAccepted = true;
                showSubContent = false;
            } else if (type != null && type.intValue() == NotificationType.SYSTEM.getValue()) {
                //通用样式
                showTeamAccepted = false;
                showSubContent = false;
                // Plain system notices hide the whole sender block.
                showTeamMessage = false;
            }

            teamMessageLayout.setVisibility(showTeamMessage ? View.VISIBLE : View.GONE);
            teamAcceptedView.setVisibility(showTeamAccepted ? View.VISIBLE : View.GONE);
            subContentView.setVisibility(showSubContent ? View.VISIBLE : View.GONE);
            // The sub-content text is set even when its view is hidden, so a recycled row never
            // keeps stale text.
            subContentView.setText(attach.getSubContent());
            rejectButton.setVisibility(showOperates ? View.VISIBLE : View.GONE);
            agreeButton.setVisibility(showOperates ? View.VISIBLE : View.GONE);
            statusView.setText(statusString);
            statusView.setVisibility(showStatus ? View.VISIBLE : View.GONE);

            // One listener serves the row and both buttons and tells them apart by view id. It
            // looks the item up from items again at click time, using the position captured at
            // bind.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    int id = v.getId();
                    final NotificationAttach attach = items.get(position);
                    if (id == R.id.reject_apply_team) {
                        listener.onAttachRejected(position, attach);
                    } else if (id == R.id.agree_apply_team) {
                        // Accept checks the age again, so an invite that has passed 7 days since
                        // binding is marked expired and reported as removed instead of accepted.
                        long days = DateUtil.daysSince(createTime);
                        if (days > 7) {
                            //显示过期
                            attach.setTeamInviteType(1);
                            listener.onAttachRemoved(position, attach);
                        } else {
                            listener.onAttachAccepted(position, attach);
                        }
                    } else {
                        // Any other id, meaning the row itself, is reported as a request to open
                        // the notification.
                        listener.onAttachRequested(position, attach);
                    }
                }
            };


            itemView.setOnClickListener(clickListener);
            rejectButton.setOnClickListener(clickListener);
            agreeButton.setOnClickListener(clickListener);

            // The divider is hidden on the last row only.
            if (items.size() - 1 == position) {
                deliverView.setVisibility(View.GONE);
            } else {
                deliverView.setVisibility(View.VISIBLE);
            }

            teamMessageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sender page opens only when the sender id is non-empty, with the self
                    // flag passed as false.
                    if (!TextUtils.isEmpty(attach.getFrom())) {
                        UserActionActivity.start(context, attach.getFrom(), false);
                    }
                }
            });
        }
    }

}

/*
 * Renders a private-message conversation as chat and gift bubbles, aligned right for the current
 * user's own messages and left for the other user. setMessages, prependMessages and appendMessages
 * all turn message records into rows by msgType (0 chat, 1 gift), drop any other type, and then
 * notify the RecyclerView. Both holder types compare each message's time with the row above to
 * hide the timestamp for messages close together, and open a user page when an avatar is tapped.
 * getFirstMsgId and getLastMsgId expose the ids at both ends of the list, and setSelfUser and
 * setOtherUser supply avatars that take precedence over those stored on each message.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.UserActionActivity;
import com.pelrorex.tryfits.common.db.entity.PrivateLetterDetailData;
import com.pelrorex.tryfits.common.db.entity.PrivateLetterUser;
import com.pelrorex.tryfits.common.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class PrivateLetterAdapter extends RecyclerView.Adapter {

    private List<AdapterItem> items = new ArrayList<>();
    private Context context;
    /**
     * When null, avatars fall back to the URLs stored on each message.
     */
    private PrivateLetterUser selfUser, otherUser;
    private static final int TYPE_CHAT = 0;
    private static final int TYPE_GIFT = 1;

    public PrivateLetterAdapter(Context context) {
        this.context = context;
    }

    public void setSelfUser(PrivateLetterUser self) {
        selfUser = self;
    }

    public void setOtherUser(PrivateLetterUser other) {
        otherUser = other;
    }

    /**
     * Replaces every row and refreshes the whole list; datas must be non-null.
     */
    public void setMessages(List<PrivateLetterDetailData> datas) {
        items.clear();
        for (PrivateLetterDetailData detail : datas) {
            if (detail.getMsgType() == 0) {
                items.add(new AdapterItem(detail, TYPE_CHAT));
            } else if (detail.getMsgType() == 1) {
                items.add(new AdapterItem(detail, TYPE_GIFT));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * for top message
     */
    public void prependMessages(List<PrivateLetterDetailData> datas) {
        // New rows go into a fresh list with the old rows appended after them, so existing rows
        // shift down by preCount positions.
        List<AdapterItem> newItems = new ArrayList<>();
        for (PrivateLetterDetailData detail : datas) {
            if (detail.getMsgType() == 0) {
                newItems.add(new AdapterItem(detail, TYPE_CHAT));
            } else if (detail.getMsgType() == 1) {
                newItems.add(new AdapterItem(detail, TYPE_GIFT));
            }
        }

        int preCount = newItems.size();
        newItems.addAll(items);
        items = newItems;
        // preCount counts only chat and gift records: 5 records with one unknown type insert 4
        // rows at position 0.
        notifyItemRangeInserted(0, preCount);
    }

    /**
     * for bottom message
     */
    public void appendMessages(List<PrivateLetterDetailData> datas) {
        // insertCount is the number of rows really added, taken after unknown types are filtered
        // out.
        int preCount = items.size();
        // Rows are added after the existing ones, starting at index preCount.
        for (PrivateLetterDetailData detail : datas) {
            if (detail.getMsgType() == 0) {
                items.add(new AdapterItem(detail, TYPE_CHAT));
            } else if (detail.getMsgType() == 1) {
                items.add(new AdapterItem(detail, TYPE_GIFT));
            }
        }
        int insertCount = items.size() - preCount;
        notifyItemRangeInserted(preCount, insertCount);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any other view type returns null; only TYPE_CHAT and TYPE_GIFT are ever stored in items.
        if (viewType == TYPE_CHAT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_private_letter_detail_chat_item, parent, false);
            return new ChatViewHolder(view);
        } else if (viewType == TYPE_GIFT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_private_letter_detail_gift_item, parent, false);
            return new GiftViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position is passed on so each holder can look at the row above it.
        if (holder instanceof ChatViewHolder) {
            ((ChatViewHolder) holder).bind((PrivateLetterDetailData) items.get(position).data, position);
        } else if (holder instanceof GiftViewHolder) {
            ((GiftViewHolder) holder).bind((PrivateLetterDetailData) items.get(position).data, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    class ChatViewHolder extends RecyclerView.ViewHolder {
        TextView timeText, leftContent, rightContent;
        ImageView leftAvatar, rightAvatar;
        View leftChatGroup, rightChatGroup;

        public ChatViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.timeTv);
            leftChatGroup = itemView.findViewById(R.id.leftChatViewGroup);
            leftAvatar = (ImageView) itemView.findViewById(R.id.leftAvatarImageView);
            leftContent = (TextView) itemView.findViewById(R.id.leftContentTv);
            rightChatGroup = itemView.findViewById(R.id.rightChatViewGroup);
            rightAvatar = (ImageView) itemView.findViewById(R.id.rightAvatarImageView);
            rightContent = (TextView) itemView.findViewById(R.id.rightContentTv);
        }

        public void bind(final PrivateLetterDetailData data, int position) {
            // Both groups are set on every bind because a reused holder may last have shown a
            // message from the other side.
            if (data.isMsgIsSelf()) {
                leftChatGroup.setVisibility(View.GONE);
                rightChatGroup.setVisibility(View.VISIBLE);
                // The selfUser avatar takes precedence when it is set; the placeholder shows while
                // the image loads.
                com.bumptech.glide.Glide.with(context).load(selfUser == null ? data.getMyAvatarUrl() : selfUser.getAvatarUrl()).dontAnimate().centerCrop().placeholder(R.drawable.default_avatar).into(rightAvatar);
                rightContent.setText("" + data.getMsgContent());
            } else {
                rightChatGroup.setVisibility(View.GONE);
                leftChatGroup.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(context).load(otherUser == null ? data.getOtherAvatarUrl() : otherUser.getAvatarUrl()).dontAnimate().centerCrop().placeholder(R.drawable.default_avatar).into(leftAvatar);
                leftContent.setText("" + data.getMsgContent());
            }

            // Both avatar listeners are set on every bind, including the hidden side; the right
            // one opens the current user's page with true, the left one the other user's page with
            // false.
            rightAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActionActivity.start(context, data.getMyUserId(), true);
                }
            });

            leftAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActionActivity.start(context, data.getOtherUserId(), false);
                }
            });

            // Reset to VISIBLE first because a reused holder may have hidden the time for an
            // earlier row.
            timeText.setVisibility(View.VISIBLE);
            timeText.setText("" + DateUtil.formatTodayOrDate(data.getMsgCreateTime()));
            // 前面一条数据
            int aboveIndex = position - 1;
            // The first row always shows its time; later rows hide it when
            // DateUtil.isWithinOneMinute holds for the previous message's time and this one's. The
            // row above may be chat or gift; both store PrivateLetterDetailData, so the cast works
            // for either.
            if (aboveIndex >= 0) {
                PrivateLetterDetailData preData = (PrivateLetterDetailData) items.get(aboveIndex).data;
                boolean isWithin = DateUtil.isWithinOneMinute(preData.getMsgCreateTime(), data.getMsgCreateTime());
                timeText.setVisibility(isWithin ? View.GONE : View.VISIBLE);
            }
        }
    }

    class GiftViewHolder extends RecyclerView.ViewHolder {
        TextView timeText, leftContent, rightContent;
        ImageView leftAvatar, rightAvatar, leftGiftIcon, rightGiftIcon;
        View leftChatGroup, rightChatGroup;

        public GiftViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.timeTv);
            leftChatGroup = itemView.findViewById(R.id.leftChatViewGroup);
            leftAvatar = (ImageView) itemView.findViewById(R.id.leftAvatarImageView);
            leftGiftIcon = itemView.findViewById(R.id.leftGiftIconView);
            leftContent = (TextView) itemView.findViewById(R.id.leftContentTv);
            rightChatGroup = itemView.findViewById(R.id.rightChatViewGroup);
            rightAvatar = (ImageView) itemView.findViewById(R.id.rightAvatarImageView);
            rightGiftIcon = itemView.findViewById(R.id.rightGiftIconView);
            rightContent = (TextView) itemView.findViewById(R.id.rightContentTv);
        }

        /**
         * Follows the same side, avatar and timestamp rules as the chat row, with a gift icon
         * loaded on whichever side is shown.
         */
        public void bind(final PrivateLetterDetailData data, int position) {
            if (data.isMsgIsSelf()) {
                leftChatGroup.setVisibility(View.GONE);
                rightChatGroup.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(context).load(selfUser == null ? data.getMyAvatarUrl() : selfUser.getAvatarUrl()).dontAnimate().centerCrop().placeholder(R.drawable.default_avatar).into(rightAvatar);
                rightContent.setText("" + data.getMsgContent());
                // The default gift drawable shows while the icon loads.
                com.bumptech.glide.Glide.with(context).load(data.getGiftIconUrl()).dontAnimate().centerCrop().placeholder(R.drawable.chat_default_gift_icon).into(rightGiftIcon);
            } else {
                rightChatGroup.setVisibility(View.GONE);
                leftChatGroup.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(context).load(otherUser == null ? data.getOtherAvatarUrl() : otherUser.getAvatarUrl()).dontAnimate().centerCrop().placeholder(R.drawable.default_avatar).into(leftAvatar);
                leftContent.setText("" + data.getMsgContent());
                com.bumptech.glide.Glide.with(context).load(data.getGiftIconUrl()).dontAnimate().centerCrop().placeholder(R.drawable.chat_default_gift_icon).into(leftGiftIcon);
            }

            rightAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActionActivity.start(context, data.getMyUserId(), true);
                }
            });

            leftAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserActionActivity.start(context, data.getOtherUserId(), false);
                }
            });

            // Reset before the neighbour check so a reused holder does not keep a hidden time.
            timeText.setVisibility(View.VISIBLE);
            timeText.setText("" + DateUtil.formatTodayOrDate(data.getMsgCreateTime()));
            // 前面一条数据
            int aboveIndex = position - 1;
            if (aboveIndex >= 0) {
                PrivateLetterDetailData preData = (PrivateLetterDetailData) items.get(aboveIndex).data;
                boolean isWithin = DateUtil.isWithinOneMinute(preData.getMsgCreateTime(), data.getMsgCreateTime());
                timeText.setVisibility(isWithin ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * 获取最底下的一条记录的messId
     */
    public String getLastMsgId() {
        // Null on an empty list; otherwise the id of the bottom row, which moves as appendMessages
        // adds rows.
        if (items.size() > 0) {
            return ((PrivateLetterDetailData) items.get(items.size() - 1).getData()).getMsgId();
        }
        return null;
    }

    /**
     * 获取最顶上的一条记录的messId
     */
    public String getFirstMsgId() {
        // Null on an empty list; otherwise the id of the top row, which changes after
        // prependMessages.
        if (items.size() > 0) {
            return ((PrivateLetterDetailData) items.get(0).getData()).getMsgId();
        }
        return null;
    }
}

/*
 * Builds the message-centre list: a first row that sums up notification counts, then one row per
 * private-letter conversation. setNotifications and setPrivateLetters store their lists and call
 * rebuildItems. rebuildItems always puts the notification row at position 0, wrapping the
 * notifications list itself, then adds one row per letter and refreshes the whole list. Tapping a
 * notification group opens its screen and removes that group's entries from the stored list, so
 * the next bind shows them cleared. Conversation rows have a swipe menu whose pin, unpin and
 * confirmed delete go to the MessageActionListener. Opening a conversation is handled here.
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

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.MessageInteractiveActivity;
import com.lormevio.sports.fitness.activity.MessageSystemActivity;
import com.lormevio.sports.fitness.activity.PrivateLetterDetailActivity;
import com.lormevio.sports.fitness.activity.RecentVisitorsActivity;
import com.lormevio.sports.fitness.data.response.NewMessage;
import com.pelrorex.tryfits.common.db.entity.PrivateLetterListData;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.widget.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterAdapter extends RecyclerView.Adapter {

    public static final int TYPE_NOTIFICATION = 1;
    public static final int TYPE_PRIVATE_LETTER = 2;

    /**
     * Optional. Without it, pin, unpin and delete do nothing and the delete confirmation step is
     * not offered.
     */
    private MessageActionListener listener;
    private Context context;
    /**
     * Rows in display order, rebuilt from the two lists below by rebuildItems.
     */
    private List<AdapterItem> items = new ArrayList<>();
    /**
     * Entries per notification type. The notification row wraps this same list object, so removals
     * here appear on that row's next bind.
     */
    private List<NewMessage> notifications = new ArrayList<>();
    private List<PrivateLetterListData> privateLetters = new ArrayList<>();

    public MessageCenterAdapter(Context context) {
        this.context = context;
        // Called at once so the notification row exists before any data arrives.
        rebuildItems();
    }

    /**
     * Only empties the two lists. The rows change on the next setter call, which rebuilds them.
     */
    public void clearData() {
        notifications.clear();
        privateLetters.clear();
    }

    /**
     * Removes only the first entry of the given type, if there is one, and does not refresh the
     * list; the click handlers hide the badge themselves.
     */
    private void removeNotification(int newMessageType) {
        NewMessage targetMessage = null;
        for (int i = 0; i < notifications.size(); i++) {
            NewMessage message = notifications.get(i);
            if (message.getType() == newMessageType) {
                targetMessage = message;
                break;
            }
        }
        if (targetMessage != null) {
            notifications.remove(targetMessage);
        }
    }

    /**
     * A non-empty list is kept by reference, not copied. A null or empty one clears whichever list
     * is currently stored.
     */
    public void setPrivateLetters(List<PrivateLetterListData> privateLetterListData) {
        if (AppUtils.isListEmpty(privateLetterListData)) {
            this.privateLetters.clear();
        } else {
            this.privateLetters = privateLetterListData;
        }
        rebuildItems();
    }

    /**
     * Follows the same rule as setPrivateLetters. A stored list is later changed in place by
     * removeNotification.
     */
    public void setNotifications(List<NewMessage> newMessages) {
        if (AppUtils.isListEmpty(newMessages)) {
            this.notifications.clear();
        } else {
            this.notifications = newMessages;
        }
        rebuildItems();
    }

    private void rebuildItems() {
        // The notification row is added even with no notifications, so the conversation at index i
        // sits at position i + 1.
        items.clear();
        items.add(new AdapterItem(notifications, TYPE_NOTIFICATION));
        for (PrivateLetterListData letterData : privateLetters) {
            items.add(new AdapterItem(letterData, TYPE_PRIVATE_LETTER));
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_NOTIFICATION) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_message_center_messageitem_layout, parent, false);
            return new NewMessageViewHolder(view);
        } else if (viewType == TYPE_PRIVATE_LETTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_message_center_privateletter_item_layout, parent, false);
            return new PrivateLetterViewHolder(view);
        } else {
            // Any view type other than the two above yields null.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewMessageViewHolder) {
            ((NewMessageViewHolder) holder).bind((List<NewMessage>) items.get(position).getData());
        } else if (holder instanceof PrivateLetterViewHolder) {
            ((PrivateLetterViewHolder) holder).bind((PrivateLetterListData) items.get(position).getData());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Conversation row with a swipe menu holding pin, delete and confirm-delete buttons. One
     * holder serves whichever conversation it was last bound to.
     */
    class PrivateLetterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SwipeMenuLayout swipeLayout;
        ImageView avatarView;
        TextView unreadView;
        TextView nameView;
        TextView setTopLabel;
        TextView timeView;
        TextView contentView;
        TextView setTopButton;
        TextView deleteButton;
        TextView confirmDeleteButton;
        View itemContainer;

        /**
         * The conversation last bound. onClick reads it, so after recycling, clicks act on the row
         * now shown.
         */
        PrivateLetterListData letterData;

        public PrivateLetterViewHolder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.mSwipeMenuLayout);
            itemContainer = itemView.findViewById(R.id.privateLetterItem);
            avatarView = itemView.findViewById(R.id.avatarImageView);
            unreadView = itemView.findViewById(R.id.numberTv);
            nameView = itemView.findViewById(R.id.nameTv);
            setTopLabel = itemView.findViewById(R.id.setTopTv);
            timeView = itemView.findViewById(R.id.timeTv);
            contentView = itemView.findViewById(R.id.contentTv);

            setTopButton = itemView.findViewById(R.id.doSetTopTv);
            deleteButton = itemView.findViewById(R.id.deleteTv);
            confirmDeleteButton = itemView.findViewById(R.id.doDeleteTv);

            itemContainer.setOnClickListener(this);

            setTopButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            confirmDeleteButton.setOnClickListener(this);

            // Closing the menu cancels a pending delete confirmation: pin and delete come back and
            // the confirm button hides.
            swipeLayout.setSwipeStatusListener(new SwipeMenuLayout.SwipeStatusListener() {
                @Override
                public void onMenuClosed() {
                    setTopButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    confirmDeleteButton.setVisibility(View.GONE);
                }

                @Override
                public void onMenuOpened() {

                }
            });
        }

        /**
         * Fills the row from one conversation and resets the menu buttons, because a recycled
         * holder may still show another row's confirm state.
         */
        public void bind(PrivateLetterListData letterData) {
            this.letterData = letterData;

            Glide.with(context)
                    .load(letterData.getOtherAvatarUrl())
                    .dontAnimate()
                    .centerCrop()
                    .placeholder(R.drawable.default_avatar)
                    .into(avatarView);
            // The unread badge shows only for a positive count: 3 shows "3" and 0 hides it.
            unreadView.setVisibility(letterData.getMsgUnReadCount() > 0 ? View.VISIBLE : View.GONE);
            unreadView.setText("" + letterData.getMsgUnReadCount());
            nameView.setText("" + letterData.getOtherUserName());
            setTopLabel.setVisibility(letterData.getMsgIsSetTop() ? View.VISIBLE : View.GONE);
            timeView.setText("" + DateUtil.formatRelativeTime(letterData.getMsgCreateTime()));
            contentView.setText("" + letterData.getMsgContent());

            setTopButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            confirmDeleteButton.setVisibility(View.GONE);

            // The button offers unpin when the conversation is pinned and pin otherwise.
            setTopButton.setText(letterData.isMsgIsSetTop() ? "取消置顶" : "置顶");
            deleteButton.setText("删除");
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Opening a conversation clears its unread count only in the local data and hides
                // the badge, then starts the detail screen with both user ids. The listener is not
                // told.
                case R.id.privateLetterItem:
                    swipeLayout.closeMenu();
                    unreadView.setVisibility(View.GONE);
                    letterData.setMsgUnReadCount(0);
                    PrivateLetterDetailActivity.start(v.getContext(), letterData.getMyUserId(), letterData.getOtherUserId());
                    break;
                // The action sent depends on the current pinned state: a pinned conversation asks
                // to unpin, any other asks to pin.
                case R.id.doSetTopTv:
                    swipeLayout.closeMenu();
                    if (letterData.isMsgIsSetTop()) {
                        if (listener != null) {
                            listener.onCancelSetTop(letterData);
                        }
                    } else {
                        if (listener != null) {
                            listener.onSetTop(letterData);
                        }
                    }
                    break;
                // First step of deleting: swaps pin and delete for the confirm button. The menu
                // stays open so confirm can be tapped, and closing the menu cancels.
                case R.id.deleteTv:
                    if (listener != null) {
                        setTopButton.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.GONE);
                        confirmDeleteButton.setVisibility(View.VISIBLE);
                    }

                    break;
                // Second step: only here is the listener asked to delete.
                case R.id.doDeleteTv:
                    if (listener != null) {
                        listener.onDelete(letterData);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Summary row with badges for system, interactive and recent-visit notifications. The counts
     * live in fields so the click handlers read the values current at click time.
     */
    class NewMessageViewHolder extends RecyclerView.ViewHolder {

        View systemGroup;
        TextView systemCountView;
        View interactiveGroup;
        TextView interactiveCountView;
        View recentVisitGroup;
        TextView recentVisitCountView;

        int systemCount;
        int likeCount;
        int replyCount;
        int recentVisitCount;
        int interactiveCount;

        public NewMessageViewHolder(View itemView) {
            super(itemView);
            systemCount = 0;
            likeCount = 0;
            replyCount = 0;
            recentVisitCount = 0;
            interactiveCount = 0;

            systemGroup = itemView.findViewById(R.id.systemViewGroup);
            systemCountView = itemView.findViewById(R.id.systemNumberTv);

            interactiveGroup = itemView.findViewById(R.id.interactiveViewGroup);
            interactiveCountView = itemView.findViewById(R.id.interactiveNumberTv);

            recentVisitGroup = itemView.findViewById(R.id.recentVisitViewGroup);
            recentVisitCountView = itemView.findViewById(R.id.recentVisitNumberTv);
        }

        public void bind(List<NewMessage> messages) {
            // Counts restart at zero on each bind, so a type missing from the list shows no badge.
            systemCount = 0;
            likeCount = 0;
            replyCount = 0;
            recentVisitCount = 0;
            interactiveCount = 0;
            for (NewMessage message : messages) {
                // Type 0 is likes, 1 replies, 2 system and 3 recent visits. Other types are
                // ignored, and if a type appears twice the later entry wins.
                switch (message.getType()) {
                    case 0:
                        likeCount = message.getCount();
                        break;
                    case 1:
                        replyCount = message.getCount();
                        break;
                    case 2:
                        systemCount = message.getCount();
                        break;
                    case 3:
                        recentVisitCount = message.getCount();
                        break;
                    default:
                        break;
                }
            }
            // Likes and replies share one badge: 3 likes and 2 replies show 5.
            interactiveCount = likeCount + replyCount;

            // A zero count hides its badge, though the text is still set.
            systemCountView.setVisibility(systemCount > 0 ? View.VISIBLE : View.GONE);
            systemCountView.setText("" + systemCount);

            interactiveCountView.setVisibility(interactiveCount > 0 ? View.VISIBLE : View.GONE);
            interactiveCountView.setText("" + interactiveCount);

            recentVisitCountView.setVisibility(recentVisitCount > 0 ? View.VISIBLE : View.GONE);
            recentVisitCountView.setText("" + recentVisitCount);

            // Listeners are replaced on each bind. Each one opens its screen, drops its types from
            // the stored notifications and hides its badge, so the row reads correctly on its next
            // bind without a refresh.
            systemGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageSystemActivity.start(v.getContext());
                    removeNotification(2);
                    systemCountView.setVisibility(View.GONE);
                }
            });
            interactiveGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The counts are passed to the screen before being zeroed, and then both reply
                    // and like entries are removed.
                    MessageInteractiveActivity.start(v.getContext(), likeCount, replyCount);
                    likeCount = 0;
                    replyCount = 0;
                    removeNotification(1);
                    removeNotification(0);
                    interactiveCountView.setVisibility(View.GONE);
                }
            });
            recentVisitGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecentVisitorsActivity.start(v.getContext());
                    removeNotification(3);
                    recentVisitCountView.setVisibility(View.GONE);
                }
            });
        }
    }

    public void setListener(MessageActionListener listener) {
        this.listener = listener;
    }

    public interface MessageActionListener {
        void onSetTop(PrivateLetterListData data);

        void onCancelSetTop(PrivateLetterListData data);

        void onDelete(PrivateLetterListData data);
    }
}

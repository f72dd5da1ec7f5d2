/*
 * Renders one notification entry per row. createContentViewHolder inflates the row layout and
 * wraps it in CommentMessageHolder. bindContentViewHolder hands the position to that holder, which
 * reads the entry from the shared items list, fills the thumbnail, texts, time and background, and
 * wires a click that reports the position and entry to the listener.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.data.ResponseDatas.NotificationAttach;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.NotificationHelper;

/**
 * Comment and notification rows; items, context and listener come from NotificationAdapter.
 */
public class CommentMessageAdapter extends NotificationAdapter {


    public CommentMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        View views = inflateView(R.layout.item_comment_message_layout,parent,false);
        return new CommentMessageHolder(views);
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only rows built by createContentViewHolder are bound here; holders of any other type are
        // left as they are.
        if(holder instanceof CommentMessageHolder){
            CommentMessageHolder contentMessageHolder = (CommentMessageHolder) holder;
            contentMessageHolder.bind(position);
        }
    }

    class CommentMessageHolder extends RecyclerView.ViewHolder{

        TextView timeView;
        TextView contentView;
        ImageView imageView;
        TextView subContentView;

        public CommentMessageHolder(View itemView) {
            super(itemView);

            timeView = (TextView) itemView.findViewById(R.id.message_time);
            contentView = (TextView) itemView.findViewById(R.id.message_content);
            imageView = (ImageView) itemView.findViewById(R.id.message_image);
            subContentView = (TextView) itemView.findViewById(R.id.message_subContent);

        }

        public void bind(final int position){
            // When items is null or shorter than position, the method returns early and the
            // recycled row keeps whatever an earlier bind put in it.
            if(items == null ||items.size() <= position){
                return;
            }
            final NotificationAttach attach = items.get(position);
            com.bumptech.glide.Glide.with(context).load(attach.getImg())
                    .centerCrop()
                    .placeholder(R.drawable.default_thumb_icon)
                    .dontAnimate().into(imageView);
            subContentView.setText(attach.getSubContent());
            // iconVisibility is 1 only when the type is non-null and NotificationHelper classifies
            // it as a user action type; a null type counts as not an action.
            int iconVisibility = 0;
            Integer type = attach.getType();
            boolean isTypeAction = (type !=null && NotificationHelper.isUserActionType(type));
            iconVisibility = isTypeAction?1:0;
            // isNoText is true only when both the image URL and the sub content are empty; an
            // entry with an image but no sub content gives false.
            boolean isNoText = (TextUtils.isEmpty(attach.getImg())&&TextUtils.isEmpty(attach.getSubContent()));
            // An action-type entry hides the image even when it has one, while the sub content
            // stays visible unless isNoText holds.
            boolean isViewGone = (isNoText || (iconVisibility!=0));
            if (isViewGone) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
            }
            subContentView.setVisibility(isNoText?View.GONE:View.VISIBLE);
            timeView.setText(DateUtil.formatTimeAgo(attach.getCreateTime(),true));
            contentView.setText(attach.getContent());
            // The background is set on every bind so a recycled row does not keep the colour of
            // its previous entry: white for unread, the read colour otherwise.
            itemView.setBackgroundColor(context.getResources().getColor(attach.isUnRead()?R.color.white_color:R.color.notification_item_readed_color));
            // The click handler reads items again at the captured position and checks listener
            // only when tapped, so it reports whatever sits at that index at click time.
            itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View p1) {
                        if(listener !=null){
                            NotificationAttach attach = items.get(position);
                            listener.onAttachRequested(position,attach);
                        }
                    }
                });
        }
    }
}

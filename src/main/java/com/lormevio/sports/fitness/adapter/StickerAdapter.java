/*
 * Shows stickers from a list of StikerResourceData and loads each thumbnail resource with Glide.
 * setItems copies a new list into items and redraws, and setUnlocked records whether stickers
 * flagged selected may be used. On a tap, a selected sticker opens the VIP screen while the
 * adapter is not unlocked, and any other tap is passed to the ItemLongClickListener with the row's
 * position. onCreateViewHolder and onBindViewHolder delegate to the public createHolder and
 * bindHolder.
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
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.VipAppActivity;
import com.lormevio.sports.fitness.api.ItemLongClickListener;
import com.lormevio.sports.fitness.data.common.StikerResourceData;
import com.pelrorex.tryfits.common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter {

    private ItemLongClickListener listener;

    private Context context;
    private List<StikerResourceData> items;

    /**
     * False until setUnlocked is called. It is read at click time, not at bind time, so changing
     * it takes effect without a redraw.
     */
    boolean unlocked;

    public StickerAdapter(Context context, ItemLongClickListener listener) {
        this.listener = listener;
        this.context = context;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    /**
     * Null or empty input returns early and keeps the current items and display. Otherwise the own
     * list is created on first use and its contents are replaced; the caller's list object itself
     * is not kept.
     */
    public void setItems(List<StikerResourceData> courseBeans) {
        if (courseBeans == null || courseBeans.size() == 0) return;

        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        this.items.clear();
        this.items.addAll(courseBeans);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only ever creates StickerHolder instances.
        StickerHolder stickerHolder = (StickerHolder) holder;
        bindHolder(stickerHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public StickerHolder createHolder(ViewGroup parent, int viewType) {
        return new StickerHolder(LayoutInflater.from(context).inflate(R.layout.item_stiker_layout, parent, false));
    }

    /**
     * The position argument is not passed on; bind reads the holder's own layout position instead.
     */
    public void bindHolder(StickerHolder holder, int position) {
        holder.bind();
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @SuppressWarnings({"WeakerAccess"})
    class StickerHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        private final TextView vipBadge;

        public StickerHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon_stiker);
            vipBadge = itemView.findViewById(R.id.icon_stiker_vip);
        }

        public void bind() {
            final int position = getLayoutPosition();
            if (items == null) return;

            // getLayoutPosition can be NO_POSITION (-1), or the list may have shrunk, so
            // out-of-range positions return without binding.
            if (position < 0 || position >= items.size()) return;

            final StikerResourceData sticker = items.get(position);

            // The badge follows sticker.selected, which is the same flag that gates the click
            // below.
            vipBadge.setVisibility(sticker.selected ? View.VISIBLE : View.GONE);

            // The request listener only logs. Returning false from both callbacks lets Glide go on
            // to set the image or the error state as usual.
            Glide.with(context)
                    .load(sticker.getThumbnailRid())
                    .fitCenter()
                    .placeholder(R.drawable.default_small_course_icon)
                    .listener(new RequestListener<Integer, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                            Logger.info("StikerAdapter", "Exception " + e.toString());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            Logger.info("StikerAdapter", "onResourceReady " + model.toString());

                            return false;
                        }
                    })
                    .into(icon);
            // The click listener is set again on every bind and captures this row's sticker. The
            // position is read again at click time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // For example, with unlocked false a selected sticker opens VipAppActivity
                        // and the listener is not called. After setUnlocked(true) the same tap
                        // goes to onItemLongClick. A null listener makes every tap do nothing,
                        // even on a locked sticker.
                        if (!unlocked && sticker.selected) {
                            VipAppActivity.start(context);
                        } else {
                            listener.onItemLongClick(StickerAdapter.this, v, getLayoutPosition());
                        }
                    }
                }
            });
        }
    }
}

/*
 * Shows a row of indicator images for a list of SizeFlag items and tracks one selected index in
 * selectedPosition. A full bind writes each item's flag from selectedPosition and chooses its
 * image. A bind with any payload only redraws the image from the stored flag. The selection moves
 * either on a tap, which reports the position through the ItemLongClickListener, or through
 * selectItem, which callers use to move it themselves.
 */
package com.lormevio.sports.fitness.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.common.SizeFlag;
import com.lormevio.sports.fitness.api.ItemLongClickListener;
import com.pelrorex.tryfits.common.utils.AppUtils;

import java.util.List;

public class VipRightsIndicatorAdapter extends RecyclerView.Adapter {

    /**
     * Null until setItems receives a non-null list; until then getItemCount reports 0.
     */
    private List<SizeFlag> items;

    private ItemLongClickListener clickListener;

    public VipRightsIndicatorAdapter(ItemLongClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createIndicatorViewHolder(parent, viewType);
    }

    @NonNull
    public IndicatorViewHolder createIndicatorViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_vip_rights_indicator, parent, false);
        return new IndicatorViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IndicatorViewHolder indicatorViewHolder = (IndicatorViewHolder) holder;
        bindItem(indicatorViewHolder, position);
    }

    public void bindItem(@NonNull IndicatorViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        IndicatorViewHolder indicatorViewHolder = (IndicatorViewHolder) holder;
        bindItemPayload(indicatorViewHolder, position, payloads);
    }

    public void bindItemPayload(@NonNull IndicatorViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Any non-empty payload, such as the false sent by selectItem and by the tap handler, runs
        // only updateIndicator, which leaves margins and the click listener untouched.
        if (payloads != null && !payloads.isEmpty()) {
            holder.updateIndicator(position);
        } else {
            // With no payloads, the base implementation calls the two-argument onBindViewHolder,
            // which gives a full bind.
            super.onBindViewHolder(holder, position, payloads);
        }
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    /**
     * A null list is ignored, keeping the current items and selection; otherwise position becomes
     * the selected index and every row rebinds.
     */
    public void setItems(List<SizeFlag> sizeFlagList, int position) {
        if (sizeFlagList != null) {
            this.items = sizeFlagList;
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * 当前选中的
     */
    private int selectedPosition = -1;

    class IndicatorViewHolder extends RecyclerView.ViewHolder {

        private ImageView indicatorView;

        public IndicatorViewHolder(View itemView) {
            super(itemView);
            indicatorView = itemView.findViewById(R.id.indicator_img);
        }

        public void bind(int position) {
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (position < 0 || items == null || position >= items.size()) {
                return;
            }
            SizeFlag flag = items.get(position);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
            // Only the first indicator gets a 40dp left margin; the else branch resets it to 0 so
            // recycled views do not keep the margin.
            if (position == 0) {
                layoutParams.leftMargin = AppUtils.dpToPx(itemView.getContext(), 40.0F);
            } else {
                layoutParams.leftMargin = 0;
            }
            indicatorView.setLayoutParams(layoutParams);
            // The selection state is written back into the SizeFlag here, so a full bind makes the
            // flags agree with selectedPosition.
            if (selectedPosition == position) {
                flag.setFlag(true);
            } else {
                flag.setFlag(false);
            }
            // The selected image comes from getHeight() and the unselected one from getWidth();
            // both values are used as drawable resource ids.
            indicatorView.setImageResource(flag.isFlag() ? flag.getHeight() : flag.getWidth());
            indicatorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on an already selected item does nothing. Otherwise the previously
                    // selected item is cleared and redrawn through a payload update, and the
                    // clicked image is switched directly. The clicked item's flag follows
                    // selectedPosition at the next full bind.
                    if (!flag.isFlag()) {
                        if (selectedPosition != position && selectedPosition != RecyclerView.NO_POSITION) {
                            items.get(selectedPosition).setFlag(false);
                            notifyItemRangeChanged(selectedPosition, 1, false);
                        }
                        selectedPosition = position;
                        indicatorView.setImageResource(flag.getHeight());
                        if (clickListener != null) {
                            clickListener.onItemLongClick(VipRightsIndicatorAdapter.this, v, position);
                        }
                    }
                }
            });
        }

        /**
         * Payload-only refresh: redraws the image from the stored flag without touching margins or
         * listeners.
         */
        public void updateIndicator(int position) {
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (position < 0 || items == null || position >= items.size()) {
                return;
            }
            SizeFlag flag = items.get(position);
            indicatorView.setImageResource(flag.isFlag() ? flag.getHeight() : flag.getWidth());

        }
    }


    /**
     * 选中指定位置，并取消上次选中的位置，避免多个Flag被选中
     *
     * @param unSelectedPosition 需要选中的位置
     * @return true 已切换选中并刷新  false 无需操作
     */
    public boolean selectItem(int unSelectedPosition) {
        // Example: with item 2 selected, selectItem(0) clears item 2's flag and redraws it, sets
        // item 0's flag, stores 0, redraws item 0 and returns true, while selectItem(2) would
        // return false. items must be non-null and the index in range, because neither is checked.
        if (unSelectedPosition != selectedPosition) {
            // 取消上次选中位置  避免多flag被选中
            if (selectedPosition != RecyclerView.NO_POSITION) {
                SizeFlag lastTime = items.get(selectedPosition);
                lastTime.setFlag(false);
                notifyItemRangeChanged(selectedPosition, 1, false);
            }
            // 选中当前位置
            SizeFlag thisTime = items.get(unSelectedPosition);
            thisTime.setFlag(true);
            selectedPosition = unSelectedPosition;
            notifyItemRangeChanged(selectedPosition, 1, false);

            return true;

        } else {
            return false;
        }
    }
}

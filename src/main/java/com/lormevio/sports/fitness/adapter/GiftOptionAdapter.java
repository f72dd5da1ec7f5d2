/*
 * Shows products as fixed-width cells, each a quarter of the screen width, and lets the user pick
 * one at a time. Selection lives in two places that the click handler keeps in step:
 * selectedPosition for the adapter, and each item's select flag, which bind uses to choose the
 * background. Clicks must pass AppUtils.checkClickInterval before anything changes. The listener
 * is told about each new choice together with the previous one.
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
import com.lormevio.sports.fitness.data.response.TBProductItem;
import com.pelrorex.tryfits.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import com.pelrorex.tryfits.common.utils.BitmapUtils;
public class GiftOptionAdapter extends RecyclerView.Adapter {

    private List<TBProductItem> items = new ArrayList<>();

    /**
     * -1 means nothing has been selected yet.
     */
    private int selectedPosition = -1;
    private OnItemSelectListener listener = null;
    /**
     * Computed once in the constructor; on a 1080 px wide screen each cell is 270 px.
     */
    private int itemWidth = 0;

    public GiftOptionAdapter(Context context, List<TBProductItem> items) {
        // The caller's list is kept by reference, so changes made to it outside the adapter show
        // on the next refresh. A null list makes getItemCount throw.
        this.items = items;
        itemWidth = BitmapUtils.getScreenWidth(context) / 4;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_gitf_option_item_layout, parent, false);
        return new GiftOptionHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GiftOptionHolder) {
            ((GiftOptionHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    class GiftOptionHolder extends RecyclerView.ViewHolder {

        View itemContainer;
        ImageView iconView;
        TextView nameView;
        TextView moneyView;

        public GiftOptionHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.giftItemView);
            iconView = itemView.findViewById(R.id.giftIconView);
            nameView = itemView.findViewById(R.id.giftNameTv);
            moneyView = itemView.findViewById(R.id.giftMoneyTv);
            // The width is fixed once per holder, so cells keep the width computed at
            // construction.
            ViewGroup.LayoutParams layoutParams = itemContainer.getLayoutParams();
            layoutParams.width = itemWidth;
            itemContainer.setLayoutParams(layoutParams);
        }

        public void bind(int position) {
            TBProductItem item = items.get(position);
            // A null slot hides its cell instead of failing. Visibility is reset below so recycled
            // cells show again.
            if (item == null) {
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);

            com.bumptech.glide.Glide.with(itemView.getContext()).load(item.getIconUrl()).fitCenter().dontAnimate().into(iconView);
            nameView.setText("" + item.getName());
            moneyView.setText(item.getTB() + "T币");

            this.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!AppUtils.checkClickInterval()){
                        return;
                    }
                    // Clicking the cell that is already selected does nothing. The previous item's
                    // flag is cleared, but its cell's background only changes the next time that
                    // cell is bound.
                    if (selectedPosition != position) {
                        GiftOptionHolder.this.itemContainer.setBackgroundResource(R.drawable.gift_item_select_bg);
                        items.get(position).setSelect(true);
                        if (selectedPosition != -1) {
                            items.get(selectedPosition).setSelect(false);
                        }
                        if (listener != null) {
                            // selectedPosition still holds the old index here: choosing 5 after 2
                            // reports (2, 5, item 5), and the first choice reports -1.
                            listener.onItemSelected(selectedPosition, position, items.get(position));
                        }
                        selectedPosition = position;
                    }

                }
            });

            // Set on every bind from the item's flag, so a recycled cell shows the state of the
            // item it now holds.
            this.itemContainer.setBackgroundResource(item.isSelect() ? R.drawable.gift_item_select_bg : R.drawable.gift_item_unselect_bg);

        }

    }


    /**
     * previousPosition is -1 when nothing was selected before.
     */
    public interface OnItemSelectListener {
        void onItemSelected(int previousPosition, int selectedPosition, TBProductItem item);
    }
}

/*
 * Lists food search history records followed by one trailing row for clearing the history. Items
 * come in through setItems, which replaces the list, or addItems, which appends to it. Each
 * history row is a bare TextView and the clear row a LinearLayout holding a TextView and a shadow
 * strip, both built in code rather than from layouts. Taps go to the ChannelCallback: a history
 * row passes its text and position, the clear row passes null text and its position.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.api.ChannelCallback;
import com.pelrorex.tryfits.common.db.entity.SearchFoodRecordData;
import com.pelrorex.tryfits.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter {
    private List<SearchFoodRecordData> items = new ArrayList<>();
    private Context context;
    /**
     * Row height in pixels for 48dp, computed once from the context's density.
     */
    private int itemHeight;
    private ChannelCallback listener;

    public SearchHistoryAdapter(Context context,ChannelCallback listener){
        this.context = context;
        this.listener = listener;
        itemHeight = AppUtils.dpToPx(context, 48);
    }


    /**
     * A null list is ignored; otherwise records are appended after the existing ones.
     */
    public void addItems(List<SearchFoodRecordData> items){
        if (items == null) {
            return;
        }

        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * A null list simply empties the adapter, which also removes the clear row.
     */
    public void setItems(List<SearchFoodRecordData> items){
        this.items.clear();
        if(items!=null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 is a history entry: one TextView with a history icon on its left.
        if(viewType == 0) {
            TextView textView = new TextView(context);
            textView.setTextSize(14);
            textView.setBackgroundColor(Color.WHITE);
            textView.setTextColor(Color.parseColor("#262A32"));
            Drawable historyDrawable = context.getResources().getDrawable(R.drawable.search_record_history_icon);
            textView.setCompoundDrawablesWithIntrinsicBounds(historyDrawable, null, null, null);
            textView.setCompoundDrawablePadding(AppUtils.dpToPx(context,33));
            textView.setPadding(AppUtils.dpToPx(context,22), 0, 0, 0);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            return new HistoryItemViewHolder(textView);
        }else if(viewType == 1){
            LinearLayout linearLayout = new LinearLayout(context);
            int height = AppUtils.dpToPx(context, 3);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,itemHeight + height));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            TextView textView = new TextView(context);
            textView.setTextSize(14);
            textView.setText("清空搜索历史");//清空搜索历史
            // The tag lets bindClearButton find this TextView inside the LinearLayout.
            textView.setTag("TextView");
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.WHITE);
            textView.setTextColor(context.getResources().getColor(R.color.color_bebebe));
            linearLayout.addView(textView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));

            View view = new View(context);
            view.setBackgroundResource(R.drawable.search_record_shadow);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            view.setLayoutParams(params);

            linearLayout.addView(view);

            return new ClearHistoryViewHolder(linearLayout);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ClearHistoryViewHolder){
            ((ClearHistoryViewHolder) holder).bindClearButton(position);
        }else if(holder instanceof HistoryItemViewHolder){
            ((HistoryItemViewHolder) holder).bindHistoryItem(position);
        }
    }

    @Override
    public int getItemCount() {
        // The clear row adds one position only when there is history, e.g. 3 records give 4 rows
        // and none gives 0.
        return items.size() > 0 ? items.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
            // The position just past the last record is the clear row; e.g. with 3 records
            // position 3 is type 1 and positions 0 to 2 use the default type 0.
            if(position == items.size()){
                return 1;//清空历史
            }
        return super.getItemViewType(position);
    }

    class HistoryItemViewHolder extends RecyclerView.ViewHolder{

        public HistoryItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The position is fixed at bind time and passed to the callback together with the record's
         * text.
         */
        public void bindHistoryItem(final int position){
            final TextView textView = (TextView)itemView;
            final String text = items.get(position).getText();
            textView.setText(text);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener !=null){
                        listener.onChannelResult(text,position);
                    }
                }
            });
        }
    }

    class ClearHistoryViewHolder extends RecyclerView.ViewHolder{

        public ClearHistoryViewHolder(View itemView) {
            super(itemView);

        }

        public void bindClearButton(final int position){
            // Returns early if no child carries the tag, leaving the clear row without a listener.
            TextView tv = itemView.findViewWithTag("TextView");
            if(tv == null){
                return ;
            }

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        // Null text tells the callback this is the clear row; position here equals
                        // the record count.
                        listener.onChannelResult(null,position);
                    }
                }
            });
        }
    }

}

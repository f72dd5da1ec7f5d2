/*
 * Lists saved search records as rows built in code, then one clear-history row whenever at least
 * one record exists. Both kinds of row report taps through the same ChannelCallback. A record row
 * passes its text and its position. The clear row passes null text and a position equal to the
 * record count. Records can be appended or replaced, and either way the whole list is redrawn.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.api.ChannelCallback;
import com.pelrorex.tryfits.common.db.entity.SearchRecordData;
import com.pelrorex.tryfits.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter2 extends RecyclerView.Adapter{

    private Context context;
    /**
     * 48dp converted to pixels once. Record rows use it as their height, and the clear row adds a
     * 3dp shadow below it.
     */
    private int itemHeight;
    private List<SearchRecordData> records=new ArrayList<>();
    private ChannelCallback listener;

    public SearchHistoryAdapter2(Context context, ChannelCallback listener) {
        this.context=context;
        this.listener=listener;
        itemHeight=AppUtils.dpToPx(context,48.0F);
    }

    /**
     * A null list is ignored. Otherwise the records are appended after the existing ones,
     * duplicates included.
     */
    public void addRecords(List<SearchRecordData> drs){
        if (drs==null)
            return;
        records.addAll(drs);
        notifyDataSetChanged();
    }

    /**
     * A null list empties the adapter, which then shows no rows at all, not even the clear row.
     */
    public void replaceRecords(List<SearchRecordData> drs){
        records.clear();
        if (drs!=null){
            records.addAll(drs);
        }
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a record row: a full-width TextView (-1 is MATCH_PARENT) with a history icon
        // on the left, 22dp start padding and 33dp between icon and text.
        if (viewType==0){
            TextView textView=new TextView(context);
            textView.setTextSize(14.0F);
            textView.setBackgroundColor(Color.WHITE);
            textView.setTextColor(context.getResources().getColor(R.color.color_656565));
            textView.setCompoundDrawablesWithIntrinsicBounds(
                    context.getResources().getDrawable(R.drawable.search_record_history_icon),null,null,null);
            textView.setCompoundDrawablePadding(AppUtils.dpToPx(context,33.0F));
            textView.setPadding(AppUtils.dpToPx(context,22.0F),0,0,0);
            textView.setLayoutParams(new ViewGroup.LayoutParams(-1,itemHeight));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            return new HistoryItemHolder(textView);
        }else if (viewType==1){
            // Type 1 is the clear row: a vertical LinearLayout holding the label and a shadow
            // strip, so the container is itemHeight plus the shadow tall.
            LinearLayout linearLayout=new LinearLayout(context);
            int shadow=AppUtils.dpToPx(context,3.0F);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(-1,itemHeight+shadow));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            TextView textView=new TextView(context);
            textView.setTextSize(14.0F);
            textView.setText("清空搜索历史");
            // bindClear finds the label by this tag, because the holder keeps no field for it.
            textView.setTag("TextView");
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.WHITE);
            textView.setTextColor(context.getResources().getColor(R.color.color_bebebe));
            linearLayout.addView(textView,new LinearLayout.LayoutParams(-1,itemHeight));

            View view=new View(context);
            view.setBackgroundResource(R.drawable.search_record_shadow);
            view.setLayoutParams(new LinearLayout.LayoutParams(-1,shadow));
            linearLayout.addView(view);
            return new ClearHistoryHolder(linearLayout);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ClearHistoryHolder){
            ((ClearHistoryHolder) holder).bindClear(position);
        }else if (holder instanceof HistoryItemHolder){
            ((HistoryItemHolder) holder).bindItem(position);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the clear control when records exist, so 5 records give 6 rows. No
        // records give 0 rows, which hides the control too.
        return records.size()>0?records.size()+1:0;
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the last record is the clear row, for example position 5 with 5
        // records. Every other position gets the base type, 0.
        if (position==records.size())
            return 1;
        return super.getItemViewType(position);
    }

    class HistoryItemHolder extends RecyclerView.ViewHolder{

        public HistoryItemHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(final int position) {
            final TextView tv=(TextView)itemView;
            // The text and position are captured when the row is bound, so a tap reports what the
            // row showed at that bind.
            final String text=records.get(position).getText();
            tv.setText(text);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.onChannelResult(text,position);
                    }
                }
            });

        }
    }
    class ClearHistoryHolder extends RecyclerView.ViewHolder{

        public ClearHistoryHolder(View itemView) {
            super(itemView);
        }

        public void bindClear(final int position) {
            // If the tagged label is not found, no listener is set.
            View view=itemView.findViewWithTag("TextView");
            if (view==null)
                return;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the one callback from this adapter that carries null text instead of
                    // a record's text.
                    if (listener!=null){
                        listener.onChannelResult(null,position);
                    }
                }
            });
        }
    }
}

/*
 * Shows gift records page by page, with an optional loading footer and an end row after the last
 * page. replaceGifts starts over from a first page and appendGifts adds later pages. Both remove
 * the loading footer first, and a page with fewer than 10 records sets reachedEnd and adds the end
 * row. showLoadingFooter and hideLoadingFooter use loadingShown so the footer is added at most
 * once and removed only when present. onCreateViewHolder maps TYPE_RECORD and TYPE_LOADING to
 * their holders and any other type to the completion row.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.response.GiftDetailBean;
import com.pelrorex.tryfits.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftRecordAdapter extends RecyclerView.Adapter {

    public static final int TYPE_RECORD = 1;
    public static final int TYPE_LOADING = 3;
    public static final int TYPE_END = 5;
    private List<AdapterItem<GiftDetailBean>> items = new ArrayList<>();
    private final Typeface typeface;
    /**
     * Set once a short page arrives or markReachedEnd is called. After that appendGifts ignores
     * new pages until replaceGifts resets the flag.
     */
    private boolean reachedEnd = false;
    private boolean loadingShown = false;

    private Context context;

    public GiftRecordAdapter(Context context) {
        this.context = context;
        typeface = AppUtils.getBebasNeueTypeface(context);
    }

    /**
     * Replaces the list wholesale with prepared items; reachedEnd and loadingShown keep their
     * values.
     */
    public void setItems(List<AdapterItem<GiftDetailBean>> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == TYPE_RECORD){
            return new GiftRecordHolder(LayoutInflater.from(context).inflate(R.layout.item_gift_detail,parent,false));
        }else if (TYPE_LOADING == viewType){
            return new FooterViewHolder(parent);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_myaction_complete_layout, parent, false);
        return new CompleteHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        AdapterItem discussItem = items.get(i);
        if (viewHolder instanceof  GiftRecordHolder){

            GiftRecordHolder holder = (GiftRecordHolder) viewHolder;

            // Every text field is set on each bind so a recycled row never shows values from an
            // earlier record. Date and name are cleared.
            holder.addView.setText("+");
            holder.dateView.setText("");
            holder.descView.setText(((GiftDetailBean)discussItem.getData()).getName());
            holder.moneyView.setText(""+((GiftDetailBean)discussItem.getData()).getTB());
            holder.nameView.setText("");

        }else if (viewHolder instanceof CompleteHolder){
            ((CompleteHolder) viewHolder).completeView.setText("加载完毕");

        }else if (viewHolder instanceof LoadingHolder){

        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only sets the flag; no end row is added.
     */
    public void markReachedEnd() {
        reachedEnd = true;
    }

    public boolean isReachedEnd() {
        return reachedEnd;
    }

    public void showLoadingFooter() {
        if (!loadingShown) {
            int beforeSize = items.size();
            items.add(new AdapterItem(null,TYPE_LOADING));
            // The footer's index equals the size before the add, e.g. with 10 rows it lands at
            // index 10.
            notifyItemInserted(beforeSize);
            loadingShown = true;
        }
    }

    public void hideLoadingFooter() {
        if (loadingShown) {
            // Removes the last entry, which relies on the footer still being last. loadingShown
            // keeps this from removing a record when no footer is shown.
            int lastIndex = items.size() - 1;
            items.remove(lastIndex);
            notifyItemRemoved(lastIndex);
            loadingShown = false;
        }
    }

    public void setGifts(List<GiftDetailBean> giftDetailBeans) {
        replaceGifts(giftDetailBeans);

    }

    public void replaceGifts(List<GiftDetailBean> giftDetailBeans) {
        hideLoadingFooter();

        // A null or empty first page leaves the current rows and reachedEnd untouched; only the
        // footer is dropped.
        if (giftDetailBeans == null || giftDetailBeans.size() == 0) {
            return;
        }
        items.clear();
        reachedEnd = false;

        if (giftDetailBeans != null) {
            for (GiftDetailBean detailBean : giftDetailBeans) {

                items.add(new AdapterItem<GiftDetailBean>(detailBean , TYPE_RECORD));

            }
        }
        // a page shorter than 10 entries means there is nothing more to load
        if (giftDetailBeans.size() < 10) {
            // Example: 7 records give 7 rows plus an end row. Exactly 10 records add no end row,
            // so another page may still be requested.
            reachedEnd = true;
            items.add(new AdapterItem(null,TYPE_END));
        }


        notifyDataSetChanged();
    }


    public void appendGifts(List<GiftDetailBean> giftDetailBeans) {
        hideLoadingFooter();
        // Once the end is reached, further pages are dropped. An empty non-null page still adds
        // the end row, since 0 is below 10.
        if (giftDetailBeans == null || reachedEnd) return;

        if (giftDetailBeans != null) {

            for (GiftDetailBean detailBean : giftDetailBeans) {

                items.add(new AdapterItem(detailBean, TYPE_RECORD));

            }
        }

        // Example: pages of 10, 10 and 3 records end with 23 record rows plus one end row.
        if (giftDetailBeans == null || giftDetailBeans.size() < 10) {

            reachedEnd = true;
            items.add(new AdapterItem(null,TYPE_END));
        }

        notifyDataSetChanged();
    }

    class GiftRecordHolder extends RecyclerView.ViewHolder {
        public final TextView dateView;
        public final TextView addView;
        public final TextView moneyView;
        public final TextView descView;
        public final TextView nameView;

        public GiftRecordHolder(View view) {
            super(view);
            dateView = view.findViewById(R.id.tv_date);
            addView = view.findViewById(R.id.tv_add);
            addView.setTypeface(typeface);
            moneyView = view.findViewById(R.id.tv_money);
            moneyView.setTypeface(typeface);
            descView = view.findViewById(R.id.tv_dsc);
            nameView = view.findViewById(R.id.tv_name);

        }

    }

    class CompleteHolder extends RecyclerView.ViewHolder{

         private final TextView completeView;

        public CompleteHolder(View itemView) {
            super(itemView);
            completeView = itemView.findViewById(R.id.completeTv);
        }
    }

    class LoadingHolder extends RecyclerView.ViewHolder{

        public LoadingHolder(View itemView) {
            super(itemView);
        }
    }
}

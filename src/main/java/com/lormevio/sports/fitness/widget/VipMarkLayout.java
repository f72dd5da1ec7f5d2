/*
 * Shows a horizontal, scrolling row of medal icons taken from an AppVipInfo, and each icon opens
 * VipAppActivity when tapped. Every constructor inflates the layout and attaches a horizontal
 * LinearLayoutManager and a MarkAdapter to its RecyclerView. setUrls then replaces or clears the
 * adapter's URL list, and the adapter loads each icon through Glide as rows are bound.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.VipAppActivity;
import com.pelrorex.tryfits.common.data.ResponseDatas.AppVipInfo;

import java.util.ArrayList;
import java.util.List;

public class VipMarkLayout extends FrameLayout {
    private RecyclerView markList;
    private MarkAdapter adapter;
    public VipMarkLayout(@NonNull Context context) {
        super(context);
        initViews();
    }

    public VipMarkLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VipMarkLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View rootView  = LayoutInflater.from(getContext()).inflate(R.layout.vip_mark_layout, this);
        markList = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        markList.setLayoutManager(layoutManager);
        adapter = new MarkAdapter();
        markList.setAdapter(adapter);
    }

    public void setUrls(AppVipInfo vipInfo) {
        // A null info and a null medal list both empty the row, so medals from an earlier call
        // never linger.
        if(vipInfo == null) {
            adapter.clearUrls();
        } else if(vipInfo.getMedals() != null ) {
            adapter.replaceUrls(vipInfo.getMedals());
        } else {
            adapter.clearUrls();
        }
    }

    /**
     * Inner, non-static class, so getContext() here calls the enclosing layout's method;
     * RecyclerView.Adapter has no getContext of its own.
     */
    class MarkAdapter extends RecyclerView.Adapter {
        /**
         * Owned by the adapter; lists from callers are copied in, not kept.
         */
        private List<String> urls = new ArrayList<>();
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            MarkViewHolder holder = (MarkViewHolder) viewHolder;
            bindIcon(holder, i);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The view type argument is not used, so every row uses the same mark layout.
            return createMarkViewHolder(viewGroup, i);
        }

        @NonNull
        public MarkViewHolder createMarkViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflated against the RecyclerView to get its layout params but not attached, because
            // the RecyclerView attaches the row itself.
            return new MarkViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_mark, viewGroup, false));
        }

        public void bindIcon(@NonNull MarkViewHolder holder, int i) {
            // When a load fails, the default course icon is shown.
            com.bumptech.glide.Glide.with(getContext()).load(urls.get(i)).error(R.drawable.default_small_course_icon)
                    .into(holder.iconView);
            // A new listener is set on each bind, replacing the one left from the row's previous
            // position.
            holder.iconView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    VipAppActivity.start(getContext());
                }
            });
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }

        public void replaceUrls(List<String> newUrls) {
            urls.clear();
            // Copies the entries, so later changes to the caller's list don't alter what is shown
            // until the next replaceUrls. notifyDataSetChanged then rebinds every visible row.
            urls.addAll(newUrls);
            notifyDataSetChanged();
        }

        public void clearUrls() {
            urls.clear();
            notifyDataSetChanged();
        }
    }

    class MarkViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        public MarkViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv);
        }
    }
}

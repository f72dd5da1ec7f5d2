/*
 * Shows location choices in a RecyclerView, one row per LocalLocation, plus an end marker row once
 * paging ends. replaceItems and appendItems wrap each location in an AdapterItem tagged with a
 * view type; getItemViewType reads that tag and onCreateViewHolder picks the holder from it. Both
 * methods use the noMore flag, which decides whether later batches are accepted. Binding marks the
 * row whose poiId equals selectedId, and tapping a row reports its title, poiId and point to the
 * LocationSelectListener given to setListener.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.common.LocalLocation;

import java.util.ArrayList;
import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 1;
    public static final int TYPE_NO_MORE = 5;
    public static final int TYPE_FOOTER = 3;

    /**
     * Rows in display order. End marker rows carry null data, so only TYPE_ITEM rows may be
     * dereferenced while binding.
     */
    private List<AdapterItem<LocalLocation>> items = new ArrayList<>();
    /**
     * Binding calls equals on this against each poiId, so it must not be null.
     */
    private String selectedId = "";
    private Context context;
    private boolean noMore = false;
    private boolean loading = false;
    LocationSelectListener listener;


    public LocationAdapter(Context context, String selectedId) {
        this.context = context;
        this.selectedId = selectedId;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_ITEM and TYPE_FOOTER, TYPE_NO_MORE included, falls through
        // to the end marker holder.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_location, parent, false);
            return new LocationViewHolder(view);

        } else if (TYPE_FOOTER == viewType) {
            return new FooterViewHolder(parent);
        } else {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_myaction_complete_layout,parent,false);
            return new CompleteViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LocationViewHolder) {
            final LocalLocation location = items.get(position).data;
            // Locations of type 0 get a different title colour from every other type.
            if(location.type == 0){
                ((LocationViewHolder) holder).nameView.setTextColor(Color.parseColor("#516690"));
            }else{
                ((LocationViewHolder) holder).nameView.setTextColor(Color.parseColor("#262A32"));
            }
            ((LocationViewHolder) holder).nameView.setText("" + location.title);
            // An empty address hides its line rather than leaving a blank gap. Visibility is set
            // in both branches because a recycled holder keeps the previous row's state.
            if (TextUtils.isEmpty(location.location)) {
                ((LocationViewHolder) holder).addressView.setVisibility(View.GONE);
            } else {
                ((LocationViewHolder) holder).addressView.setText("" + location.location);
                ((LocationViewHolder) holder).addressView.setVisibility(View.VISIBLE);
            }
            if (selectedId.equals(location.poiId)) {
                ((LocationViewHolder) holder).selectedView.setVisibility(View.VISIBLE);
            } else {
                ((LocationViewHolder) holder).selectedView.setVisibility(View.GONE);
            }
            ((LocationViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                // A new listener is made on each bind, capturing this row's location and replacing
                // the one left from the holder's previous row.
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onLocationSelected(location.title, location.poiId, location.point);
                    }
                }
            });

        } else if (holder instanceof FooterViewHolder) {
            //加载布局
        } else if (holder instanceof CompleteViewHolder) {
            //显示加载完毕
        }
    }




    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Sets only the flag and adds no end marker row. After this, appendItems ignores every batch
     * until replaceItems resets the flag.
     */
    public void markNoMore() {
        this.noMore = true;
    }

    public boolean isNoMore() {
        return noMore;
    }

    public void setItems(List<LocalLocation> items) {
        replaceItems(items);
    }
    /**
     * A null list is ignored and the current rows stay. Otherwise the rows are rebuilt, and a
     * first page shorter than 10 counts as the last one. Example: 7 locations give 7 rows plus the
     * marker, 8 in all; an empty list gives only the marker.
     */
    public void replaceItems(List<LocalLocation> items) {
        if (items == null) {
            return;
        }
        this.items.clear();
        noMore = false;
        for (LocalLocation item : items) {
            this.items.add(new AdapterItem(item, TYPE_ITEM));
        }
        if(this.items.size() < 10){
            noMore = true;
            this.items.add(new AdapterItem(null, TYPE_NO_MORE));
        }
        notifyDataSetChanged();
    }

    /**
     * Ignored for a null list or once noMore is set. A batch under 20 ends paging: appending 15
     * adds 15 rows and then the marker, and sets noMore so later batches are dropped.
     */
    public void appendItems(List<LocalLocation> items) {
        if (items == null || noMore) {
            return;
        }
        for (LocalLocation item : items) {
            this.items.add(new AdapterItem(item, TYPE_ITEM));
        }
        if(items == null || items.size() < 20){
            noMore = true;
            this.items.add(new AdapterItem(null, TYPE_NO_MORE));

        }
        notifyDataSetChanged();
    }



    /**
     * Caches the title, address and selection-tick views of one location row so binding does not
     * search the layout again.
     */
    class LocationViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView addressView;
        public final ImageView selectedView;

        public LocationViewHolder(View view) {
            super(view);
            nameView = (TextView) (view.findViewById(R.id.tv_name));
            addressView = (TextView) (view.findViewById(R.id.tv_location));
            selectedView = (ImageView) (view.findViewById(R.id.iv_location_select));
        }
    }

    class LocationEmptyViewHolder extends RecyclerView.ViewHolder {

        public LocationEmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the end marker row. Its text is fixed at creation, so binding has nothing to do for
     * it.
     */
    class CompleteViewHolder extends RecyclerView.ViewHolder{
        private final TextView completeView;

        public CompleteViewHolder(View view) {
            super(view);
            completeView = (TextView) view.findViewById(R.id.completeTv);
            completeView.setText("到底了");
        }
    }

    /**
     * Receives the tapped location's title, poiId and coordinates.
     */
    public interface LocationSelectListener {
        void onLocationSelected(String title, String id, LatLonPoint location);
    }

    public void setListener(LocationSelectListener listener) {
        this.listener = listener;
    }
}

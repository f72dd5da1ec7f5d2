/*
 * Builds one preview view per filter, each showing the same source bitmap through a GPUImage
 * filter made by FilterFactory, under a label that reflects the filter's click flag. It is not a
 * RecyclerView adapter: a caller sets the bitmap and the filter list first, then calls getView for
 * each position. Each new view is also kept in itemViews, so a later click can reach an earlier
 * view by index. selectedPosition and the click flags on the FilterInfo items together track the
 * selection, and a click moves it and reports the new position to the callback.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.api.PositionCallback;
import com.lormevio.sports.fitness.data.common.FilterInfo;
import com.lormevio.sports.fitness.helper.FilterFactory;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * picture filter adapter
 */

public class PictureFilterAdapter {

    /**
     * Views in creation order; getItemView indexes it by position, which matches only when getView
     * runs once per position, in order.
     */
    ArrayList<View> itemViews = new ArrayList<>();
    Bitmap sourceBitmap;
    LayoutInflater inflater;
    Context context;
    List<FilterInfo> filters = new ArrayList<>();
    /**
     * Starts at 0, so the first filter counts as selected before any click.
     */
    public int selectedPosition = 0;
    PositionCallback listener;

    public PictureFilterAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
    }

    /**
     * Keeps the caller's list rather than copying it, so the caller's FilterInfo objects receive
     * the setClick updates made on clicks.
     */
    public void setFilters(List<FilterInfo> filters, PositionCallback listener) {
        this.filters = filters;
        this.listener = listener;
    }

    public View getItemView(int position) {
        return itemViews.get(position);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        View result = inflater.inflate(R.layout.picture_filter_adapter_item_layout, parent, false);
        itemViews.add(result);

        final FilterInfo filterInfo = filters.get(position);
        final TextView nameText = (TextView) result.findViewById(R.id.effect_name);
        final GPUImageView filterView = (GPUImageView) result.findViewById(R.id.image_filter);

        nameText.setText(filterInfo.getEffectName());
        // When createFilter returns null, the view keeps whatever filter it already has.
        GPUImageFilter filter = FilterFactory.createFilter(filterInfo.getEffectInfo());
        filterView.setImage(sourceBitmap);
        if (filter != null) {
            filterView.setFilter(filter);
        }

        nameText.setSelected(filterInfo.isClick());
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the filter that is already selected changes nothing.
                if (filterInfo.isClick() || selectedPosition == position) {
                    return;
                }

                // Without a callback a tap changes nothing, not even the selection marks.
                if (listener != null) {
                    filterInfo.setClick(true);
                    nameText.setSelected(true);

                    // The old selection is cleared both in its FilterInfo and in its stored view,
                    // so that view must already exist in itemViews.
                    filters.get(selectedPosition).setClick(false);
                    getItemView(selectedPosition).findViewById(R.id.effect_name).setSelected(false);

                    selectedPosition = position;
                    listener.onPositionClicked(position);
                }
            }
        });

        return result;
    }
}

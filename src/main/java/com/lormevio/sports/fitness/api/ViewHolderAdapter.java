package com.lormevio.sports.fitness.api;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * It is a simple class for adapter for entity and view.
 */
@SuppressWarnings({"unused"})
public interface ViewHolderAdapter<VH extends RecyclerView.ViewHolder> {

    /**
     * get item count
     *
     * @return item count
     */
    int getItemCount();

    // Stable id for the item at this position, in the same range as getItemCount.
    long getItemIdAt(int position);

    /**
     * bind view holder
     *
     * @param viewHolder view holder
     * @param position   adapter position
     * @param isSelected whether the item is selected
     */
    void bindViewHolder(VH viewHolder, int position, boolean isSelected);

    /**
     * create view holder
     *
     * @param viewGroup
     * @return view holder
     */
    VH createViewHolder(ViewGroup viewGroup);

}

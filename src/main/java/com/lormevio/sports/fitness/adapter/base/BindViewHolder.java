/*
 * Base view holder that binds ButterKnife-annotated fields of subclasses to the item view when
 * constructed.
 */
package com.lormevio.sports.fitness.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class BindViewHolder extends RecyclerView.ViewHolder {
    public BindViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}

/*
 * Shows one card per VipRightsDetailBean, each with a title, a description and an image resource
 * taken from the bean. setItems replaces the list and rebinds every row; before it is called, or
 * after it is given null, the list shows nothing.
 */
package com.lormevio.sports.fitness.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.common.VipRightsDetailBean;

import java.util.List;

public class VipRightsTrainAdapter extends RecyclerView.Adapter {

    /**
     * Shared by getItemCount and the holders; it may be null, which getItemCount treats as an
     * empty list.
     */
    List<VipRightsDetailBean> items;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createTrainViewHolder(parent, viewType);
    }

    public void setItems(List<VipRightsDetailBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    public TrainRightsViewHolder createTrainViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_vip_rights_train_layout, parent, false);
        return new TrainRightsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TrainRightsViewHolder indicatorViewHolder = (TrainRightsViewHolder) holder;
        bindItem(indicatorViewHolder, position);
    }


    /**
     * Delegates to the holder, which reads the row's bean from items by position.
     */
    public void bindItem(@NonNull TrainRightsViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    class TrainRightsViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView describeView;
        private final ImageView describeImageView;

        public TrainRightsViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            describeView = itemView.findViewById(R.id.tv_rights_describe);
            describeImageView = itemView.findViewById(R.id.img_rights_describe);
        }

        /**
         * Returns early for NO_POSITION; otherwise copies the name, the description and the image
         * resource id from the bean at position into the three views.
         */
        public void bind(int position) {
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (items.size() < position) {
                return;
            }
            VipRightsDetailBean rightsDetailBean = items.get(position);
            titleView.setText(rightsDetailBean.getName());
            describeView.setText(rightsDetailBean.getDescribe());
            // getDescribeImgResId() must be a drawable resource id, because it goes straight to
            // setImageResource.
            describeImageView.setImageResource(rightsDetailBean.getDescribeImgResId());

        }

    }


}

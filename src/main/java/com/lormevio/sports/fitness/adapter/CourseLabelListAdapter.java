/*
 * Shows course labels, each with its name and a cover image, and reports the tag of a tapped label
 * to the registered listener. setLabels swaps the data and redraws every row, and each row is a
 * LabelItemHolder built from one layout.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.data.ResponseDatas.CourseLable;

import java.util.ArrayList;
import java.util.List;

public class CourseLabelListAdapter extends RecyclerView.Adapter {

    private Context context;
    private LabelClickListener labelClickListener;
    private LayoutInflater inflater;
    private List<CourseLable> labels = new ArrayList<>();

    public CourseLabelListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Null empties the current list. Otherwise the caller's list object itself is kept, so later
     * changes to it show up here, and a later null call clears that same list.
     */
    public void setLabels(List<CourseLable> labels) {
        if (labels == null) {
            this.labels.clear();
        } else {
            this.labels = labels;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place holders are made here.
        bindHolder((LabelItemHolder) holder, position);
    }

    public LabelItemHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_course_lable_list_item, parent, false);
        return new LabelItemHolder(view);
    }

    public void bindHolder(CourseLabelListAdapter.LabelItemHolder holder, final int position) {
        holder.bind(labels.get(position));
        // The click looks the label up by the position captured at bind time, and it reads
        // labelClickListener at click time, so a listener set later is still used.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (labelClickListener != null) {
                    labelClickListener.onLabelClick(labels.get(position).getTag());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    class LabelItemHolder extends RecyclerView.ViewHolder {
        public TextView labelNameText;
        public ImageView coverImage;

        public LabelItemHolder(View itemView) {
            super(itemView);
            labelNameText = (TextView) itemView.findViewById(R.id.lableNameTv);
            coverImage = (ImageView) itemView.findViewById(R.id.coverImageView);
        }

        public void bind(CourseLable label) {
            labelNameText.setText(label.getLableName());
            // Glide loads the cover center-cropped, with the default course icon as placeholder.
            com.bumptech.glide.Glide.with(context).load(label.getCoverUrl())
                    .asBitmap().centerCrop()
                    .placeholder(R.drawable.default_couse_icon).into(coverImage);
        }
    }

    public void setOnLabelClickListener(LabelClickListener labelClickListener) {
        this.labelClickListener = labelClickListener;
    }

    /**
     * Receives the tag of the tapped label.
     */
    public interface LabelClickListener {
        void onLabelClick(String tag);
    }
}

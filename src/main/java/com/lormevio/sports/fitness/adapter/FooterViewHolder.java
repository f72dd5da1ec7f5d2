/*
 * Builds the loading-footer row for a RecyclerView: the ViewGroup constructor inflates the footer
 * layout without attaching it and passes it to the View constructor, which puts a
 * MaterialProgressDrawable on the progressView image and starts it, so the spinner animates as
 * soon as the holder exists.
 */
package com.lormevio.sports.fitness.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.widget.MaterialProgressDrawable;

public class FooterViewHolder extends RecyclerView.ViewHolder {

    public FooterViewHolder(View itemView) {
        super(itemView);
        ImageView progressView =  itemView.findViewById(R.id.progressView);
        MaterialProgressDrawable drawable = new MaterialProgressDrawable(progressView.getContext(), progressView);
        progressView.setImageDrawable(drawable);
        drawable.start();
    }

    public FooterViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_courseinfo_foot_layout, parent, false));
    }
}

/*
 * Shows a list of profile templates, each with an image, name and description, and reports which
 * one the user taps. The gender flag given at construction only chooses the placeholder shown
 * while an image loads. setTemplates replaces the whole list and redraws every row.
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
import com.lormevio.sports.fitness.data.response.ProfileTemplateModel;

import java.util.ArrayList;

public class ProfileTemplateAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<ProfileTemplateModel> templates = new ArrayList<>();
    private OnTemplateClickListener listener;
    /**
     * Fixed for the adapter's lifetime, this picks the male or female placeholder drawable.
     */
    private boolean isMale;

    public ProfileTemplateAdapter(Context context, boolean isMale) {
        this.context = context;
        this.isMale = isMale;
    }

    public void setTemplates(ArrayList<ProfileTemplateModel> templates){
        // The list is stored as given, and every row is redrawn.
        this.templates = templates;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not consulted.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_sportrequire_item_layout,parent,false);
        return new TemplateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TemplateViewHolder){
            ((TemplateViewHolder) holder).bindTemplate(templates.get(position),position);
        }
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }


    class TemplateViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView nameView;
        TextView descriptionView;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.picImageView);
            nameView = (TextView)itemView.findViewById(R.id.nameTv);
            descriptionView = (TextView)itemView.findViewById(R.id.descriptionTv);
        }

        public void bindTemplate(final ProfileTemplateModel template, int position){
            if(isMale){
                com.bumptech.glide.Glide.with(context).load(template.getImgUrl()).placeholder(R.drawable.nan_defulat_shape).into(imageView);
            }else{
                com.bumptech.glide.Glide.with(context).load(template.getImgUrl()).placeholder(R.drawable.nv_defulat_shape).into(imageView);
            }
            // Prefixing "" shows a null name or description as the text "null".
            nameView.setText(""+template.getName());
            descriptionView.setText(""+template.getDescription());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored until a listener is set, and the tapped template object
                    // itself is passed on.
                    if(listener != null){
                        listener.onTemplateClick(template);
                    }
                }
            });
        }
    }


    /**
     * Replaces any earlier listener. Rows bound before the change also call the new one, because
     * they read the field at tap time.
     */
    public void setOnTemplateClickListener(OnTemplateClickListener listener){
        this.listener = listener;
    }

    public interface OnTemplateClickListener{
        void onTemplateClick(ProfileTemplateModel template);
    }

}

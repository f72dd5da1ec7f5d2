/*
 * Shows a grid or list of achievement icons, one image row per AchievementInfo. setAchievements
 * swaps the backing list and redraws every row, and onBindViewHolder has Glide load each entry's
 * image URL over a placeholder. Every row sends its taps to one shared click listener, which the
 * host may set at any time.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.response.AchievementInfo;

import java.util.ArrayList;
import java.util.List;

public class AchievementAdapter4 extends RecyclerView.Adapter {

    /**
     * Starts as an empty list, so getItemCount returns 0 before any data arrives. setAchievements
     * stores the caller's list reference directly instead of copying it.
     */
    public List<AchievementInfo> achievements;

    public Context context;
    public View.OnClickListener itemClickListener;

    public AchievementAdapter4(Context context) {
        this.achievements = new ArrayList<>();

        this.context = context;
    }

    /**
     * Expects a non-null list, because getItemCount calls size() on it. notifyDataSetChanged
     * rebinds every visible row, since nothing tells which entries changed.
     */
    public void setAchievements(List<AchievementInfo> achievements) {
        this.achievements = achievements;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_user_achieve_item_layout, parent, false);
        return new AchievementHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AchievementHolder) {
            ((AchievementHolder) holder).bind(achievements.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return achievements.size();
    }

    class AchievementHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;

        public AchievementHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.gainImageView);
            // The listener reads itemClickListener when the tap happens, not when the holder is
            // built, so a listener set after rows exist still works. While it is null, taps do
            // nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(view);
                    }
                }
            });
        }

        public void bind(AchievementInfo achievement) {
            // centerCrop fills the icon view, and the default gain icon shows until the remote
            // image has loaded.
            com.bumptech.glide.Glide.with(context).load(achievement.getImgUrl()).dontAnimate().centerCrop().placeholder(R.drawable.default_gain_icon).into(iconView);
        }
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}

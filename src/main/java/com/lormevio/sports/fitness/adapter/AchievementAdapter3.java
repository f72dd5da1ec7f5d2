/*
 * Shows achievements as icon-and-name rows, and tapping a row opens an AchievementDialog for that
 * achievement. The list, the host Activity and a title string are set once in the constructor. The
 * inner holder reads them through the outer instance each time it binds.
 */
package com.lormevio.sports.fitness.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.response.AchievementInfo;
import com.lormevio.sports.fitness.widget.AchievementDialog;

import java.util.List;

public class AchievementAdapter3 extends RecyclerView.Adapter {

    /**
     * May be null, in which case getItemCount reports zero and bind returns early.
     */
    List<AchievementInfo> achievements;
    Activity activity;
    /**
     * When a row is tapped, this is passed as the second argument of the dialog builder's
     * setUserName.
     */
    String title;

    public AchievementAdapter3(List<AchievementInfo> achievements, Activity activity, String title) {
        this.achievements = achievements;
        this.activity = activity;
        this.title = title;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((AchievementHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return achievements != null ? achievements.size() : 0;
    }

    /**
     * Inflates achievement_item_layout without attaching it, so RecyclerView can attach it itself.
     * viewType is ignored because every row uses the same layout.
     */
    public AchievementHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.achievement_item_layout, parent, false);
        return new AchievementHolder(itemView);
    }

    public void bindItemHolder(AchievementHolder holder, int position) {
        holder.bind(position);
    }

    class AchievementHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView;

        public AchievementHolder(View achievementView) {
            super(achievementView);
            iconView = achievementView.findViewById(R.id.achievement_imageview);
            nameView = achievementView.findViewById(R.id.achievement_title);
        }

        void bind(int position) {

            // NO_POSITION is used when the holder is not tied to an adapter position.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            // Returns without binding when the list is null or its size is smaller than position.
            if (achievements == null || achievements.size() < position) {
                return;
            }

            // Final so the click listener below can capture it. The listener is replaced on every
            // bind, so a recycled row opens the achievement it currently shows.
            final AchievementInfo achievement = achievements.get(position);
            // Glide keeps default_gain_icon in place until the image loads, and dontAnimate turns
            // off its transition.
            Glide.with(activity).load(achievement.getImgUrl())
                    .dontAnimate()
                    .placeholder(R.drawable.default_gain_icon)
                    .into(iconView);
            nameView.setText(achievement.getName());

            // A new dialog is built on each tap, holding this achievement and the adapter's title
            // and tied to the host activity.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //show attain achievement dialog
                    AchievementDialog achievementDialog = new AchievementDialog.Builder()
                            .addAchievement(achievement)
                            .setUserName(null, title)
                            .setShareMode(3)
                            .create(activity);
                    achievementDialog.show();
                }
            });
        }
    }
}

/*
 * Flattens an AchievementResponse into one list for a RecyclerView: a header entry holding the
 * whole response, then for every achievement group a title entry followed by one entry per
 * AchievementInfo. getItemViewType returns each entry's stored type, onCreateViewHolder picks the
 * matching layout and holder, and onBindViewHolder casts the entry's data back to the type setData
 * stored with it. Header and titles are made full-span, which requires a
 * StaggeredGridLayoutManager. Clicking an item passes its position, its info and the user name
 * kept by setData to the callback.
 */
package com.lormevio.sports.fitness.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.api.AchievementCallback;
import com.lormevio.sports.fitness.data.response.AchievementInfo;
import com.lormevio.sports.fitness.data.response.AchievementResponse;
import com.lormevio.sports.fitness.data.response.Achievements;

import java.util.ArrayList;
import java.util.List;

public class AchievementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * These values link setData, getItemViewType and onCreateViewHolder. Each AdapterItem's data
     * must match its type or the casts in onBindViewHolder fail: the response for head, a String
     * for title, an AchievementInfo for item.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_ITEM = 2;


    /**
     * Rebuilt wholesale by setData. Indexes here are adapter positions, counting the header and
     * title rows.
     */
    private List<AdapterItem> items = new ArrayList<>();
    private Activity activity;
    private AchievementCallback listener;
    private String  avatar;
    /**
     * Kept from the last setData call and handed to the callback on every item click.
     */
    private String userName;


    public AchievementAdapter(Activity activity, AchievementCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Clears and refills the list, so each call replaces rather than appends. data and its
     * achievements list must be non-null, since both are dereferenced. Example: two groups holding
     * two infos and one info give [head, title, info, info, title, info], six entries, and the
     * second group's info sits at position 5.
     */
    public void setData(AchievementResponse data) {
        items.clear();
        items.add(new AdapterItem(data, AchievementAdapter.TYPE_HEAD));
        avatar = data.getAvatar();
        userName = data.getUserName();
        List<Achievements> achievementsList = data.getAchievementsList();
        for (Achievements achievements : achievementsList) {
            items.add(new AdapterItem(achievements.getName(),TYPE_TITLE));
            List<AchievementInfo> achievementInfos = achievements.getAchievementInfos();
            for (AchievementInfo info : achievementInfos) {
                 items.add(new AdapterItem(info,TYPE_ITEM));
            }
        }
        // A full refresh is used because the whole list was rebuilt.
        notifyDataSetChanged();

    }

    /**
     * Any view type other than the three constants returns null, so every AdapterItem added must
     * use TYPE_HEAD, TYPE_TITLE or TYPE_ITEM.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {


        if (viewType == TYPE_HEAD) {
            View view = LayoutInflater.from(activity).inflate(R.layout.adapter_gain_head_layout, viewGroup, false);
            return new AchievementHeadHolder(view);
        } else if (TYPE_TITLE == viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.adapter_gain_title_layout, viewGroup, false);
            return new AchievementTitleHolder(view);
        } else if (TYPE_ITEM == viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.adapter_gain_item_layout, viewGroup, false);
            return new AchievementItemHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof AchievementHeadHolder) {
            // header and section titles span every column of the grid
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
            // The header entry carries the whole response, not an AchievementInfo.
            AchievementResponse item = (AchievementResponse) items.get(position).data;
            ((AchievementHeadHolder) holder).bindHead(item);
        } else if (holder instanceof AchievementTitleHolder) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
            ((AchievementTitleHolder) holder).bindTitle((String) items.get(position).data);
        } else if (holder instanceof AchievementItemHolder) {
            ((AchievementItemHolder) holder).bindItem((AchievementInfo) items.get(position).data, position);
        }

    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class AchievementHeadHolder extends RecyclerView.ViewHolder {
        AppCompatImageView avatarView;
        TextView currentNameView;
        TextView progressView;
        TextView nextNameView;
        ProgressBar progressBar;

        public AchievementHeadHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.currentImage);
            currentNameView = view.findViewById(R.id.currentNameTv);
            progressView = view.findViewById(R.id.progressTv);
            nextNameView = view.findViewById(R.id.nextNameTv);
            progressBar = view.findViewById(R.id.planProgress);
        }

        /**
         * getCurrentInfo must be non-null. Concatenating with an empty string makes a null value
         * show as the text null instead of handing null to setText.
         */
        private void bindHead(AchievementResponse item) {

            AchievementInfo current = item.getCurrentInfo();
            currentNameView.setText("" + current.getName());
            progressView.setText("" + item.getProgressStr());
            nextNameView.setText("" + item.getNextName());
            // The fraction is multiplied by 100 and truncated by the int cast, e.g. 0.375 becomes
            // 37.
            progressBar.setProgress((int) (item.getCurrentProgress()*100.0F));
            com.bumptech.glide.Glide.with(activity).load(current.getImgUrl()).placeholder(R.drawable.default_gain_icon).into(avatarView);
            // A colour is set in both branches so a recycled header never keeps the colour from an
            // earlier bind. The first colour marks an achievement not yet earned.
            if (!current.isGet()){
                currentNameView.setTextColor(Color.parseColor("#979797"));
            }else {
                currentNameView.setTextColor(Color.parseColor("#ffcd35"));
            }
        }
    }

    class AchievementTitleHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public AchievementTitleHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.titleTv);
        }

        private void bindTitle(String title) {
            titleView.setText(title);
        }

    }

    class AchievementItemHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameView;
        public AchievementItemHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.gainImageView);
            nameView = view.findViewById(R.id.gainNameTv);

        }

        /**
         * position is the adapter position, counting header and title rows, not the index inside
         * the group.
         */
        private void bindItem(AchievementInfo info, int position) {

            com.bumptech.glide.Glide.with(activity).load(info.getImgUrl()).placeholder(R.drawable.default_gain_icon).into(icon);
            nameView.setText(""+info.getName());
            // Both branches set a colour so a recycled cell never keeps the previous one.
            if (!info.isGet()){
                nameView.setTextColor(Color.parseColor("#979797"));
            }else {
                nameView.setTextColor(Color.parseColor("#000000"));
            }

            // Each bind replaces the listener, capturing this bind's position and info. userName
            // is read at click time, so it reflects the latest setData.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAchievementAction(position,info,userName);
                    }
                }
            });

        }

    }

}

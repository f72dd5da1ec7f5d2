/*
 * Turns a list of achievement groups into flat RecyclerView rows of three kinds and binds each
 * kind with its own holder. setData expands each group into either one new-style row, or a title
 * row followed by one row per achievement, then stores the section title and redraws. Title and
 * new-style rows span the full width of a staggered grid, while achievement rows take one column.
 * Achievement rows and new-style views receive the AchievementCallback given at construction,
 * together with the section title.
 */
package com.lormevio.sports.fitness.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.api.AchievementCallback;
import com.lormevio.sports.fitness.data.response.AchievementInfo;
import com.lormevio.sports.fitness.data.response.NewAchievementItemInfo;
import com.lormevio.sports.fitness.widget.achievement.AchievementFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AchievementAdapter2 extends RecyclerView.Adapter{

    /**
     * View-type codes stored in each AdapterItem; setData assigns them and getItemViewType returns
     * them.
     */
    private static final int TYPE_NEW_STYLE = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_ITEM = 2;



    /**
     * Flattened rows, one AdapterItem per visible row. Its data is a NewAchievementItemInfo, a
     * String group name or an AchievementInfo, depending on the view type, and each holder casts
     * it to match.
     */
    private List<AdapterItem> items = new ArrayList<>();
    private AchievementCallback itemClickListener;
    private String sectionTitle;

    public AchievementAdapter2(AchievementCallback callback) {
        itemClickListener = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType == TYPE_NEW_STYLE ){
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_style_achievement_layout, parent, false);
            return new NewStyleViewHolder(root);
        }else if(viewType == TYPE_TITLE){
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_achievement_layout, parent, false);
            return new GroupTitleViewHolder(root);

        }else if(viewType == TYPE_ITEM){
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_achievement_item_layout, parent, false);
            return new AchievementItemViewHolder(root);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast assumes the RecyclerView uses a StaggeredGridLayoutManager; with any other
        // layout manager it throws ClassCastException.
        StaggeredGridLayoutManager.LayoutParams layoutParams =(StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams();

        if(holder instanceof NewStyleViewHolder){
            layoutParams.setFullSpan(true);
            ((NewStyleViewHolder)holder).bind(position);

        }else if(holder instanceof GroupTitleViewHolder){
            layoutParams.setFullSpan(true);
            ((GroupTitleViewHolder)holder).bind(position);
        }else if(holder instanceof AchievementItemViewHolder){
            layoutParams.setFullSpan(false);
            ((AchievementItemViewHolder)holder).bind(position);
        }

    }

    @Override
    public int getItemViewType(int position) {

        // Positions outside the flattened list fall back to the adapter's default view type
        // instead of throwing from items.get.
        if(position == RecyclerView.NO_POSITION || position >= items.size()){
            return super.getItemViewType(position);
        }
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public void setData(List<NewAchievementItemInfo> list, String title) {

        sectionTitle = title;

        items.clear();

        // Example: a new-style group followed by a group named B that holds two achievements
        // yields four rows: new-style, title B, item, item.
        for(NewAchievementItemInfo item : list){
           if(item.isNewStyle()){
               items.add(new AdapterItem(item, TYPE_NEW_STYLE));
           }else{
               items.add(new AdapterItem(item.getName(), TYPE_TITLE));
               // A group with a null list still contributes its title row, just with no items
               // under it.
               if(item.getList() != null){
                   for(AchievementInfo info : item.getList()){
                       items.add(new AdapterItem(info, TYPE_ITEM));
                   }
               }
           }
        }

        notifyDataSetChanged();

    }


    class NewStyleViewHolder extends RecyclerView.ViewHolder{

        private AchievementFrameLayout frameLayout;

        public NewStyleViewHolder(View itemView) {
            super(itemView);
            frameLayout = (AchievementFrameLayout) itemView.findViewById(R.id.achievement_new_style_view);
        }

        public void bind(int position) {

            if(position == RecyclerView.NO_POSITION || position >= items.size()){
                return;
            }

            NewAchievementItemInfo item = (NewAchievementItemInfo) items.get(position).getData();


            // Positions 0 to 2 pass through unchanged; later ones map into 0 to 2, e.g. 3 becomes
            // 2, 4 becomes 0 and 5 becomes 1.
            if(position > 2){
                position = (position - 1) % 3 ;  //减去标题，然后对三余
            }

            // The frame layout receives the adjusted position, not the adapter position, along
            // with the section title and the callback.
            frameLayout.setAchievementData(sectionTitle, item, position, itemClickListener);
        }
    }

    class GroupTitleViewHolder extends RecyclerView.ViewHolder{

        private TextView titleText;

        public GroupTitleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.group_name_tv);;
        }

        public void bind(int position) {
            if(position == RecyclerView.NO_POSITION || position >= items.size()){
                return;
            }
            String title = (String) items.get(position).getData();

            titleText.setText(title);
        }
    }

    class AchievementItemViewHolder extends RecyclerView.ViewHolder{

        private ImageView imageView;
        private TextView nameText;

        public AchievementItemViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.item_imageview);
            nameText = (TextView) itemView.findViewById(R.id.item_achievement_name);

        }

        public void bind(final int position) {

            if(position == RecyclerView.NO_POSITION || position >= items.size()){
                return;
            }
            final AchievementInfo info = (AchievementInfo) items.get(position).getData();

            // A null entry leaves the row's views and click listener as they were from its
            // previous binding.
            if(info == null)
                return;

            Glide.with(itemView.getContext())
                    .load(info.getImgUrl())
                    .dontAnimate()
                    .placeholder(R.drawable.default_gain_icon)
                    .into(imageView);

            nameText.setText(info.getName());

            // The listener captures the position and info from this bind, so a click reports the
            // values that were current when the row was last bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null){
                        itemClickListener.onAchievementAction(position, info, sectionTitle);
                    }
                }
            });

        }

    }

}

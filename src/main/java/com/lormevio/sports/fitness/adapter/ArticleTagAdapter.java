/*
 * Shows article tags as TextViews and draws one selected tag in a different color from the others
 * (color_6e6e6e). The adapter keeps its own copy of the tag list, which setTags replaces as a
 * whole. It also keeps a selected index that setSelectedPosition changes before redrawing every
 * row. A tap on a tag goes to the ItemLongClickListener with the adapter, the view and the tapped
 * position, so the caller decides which tag to select next.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.api.ItemLongClickListener;
import com.lormevio.sports.fitness.data.response.ArticlesTagInfo;

import java.util.ArrayList;
import java.util.List;

public class ArticleTagAdapter extends RecyclerView.Adapter {

    private Context context;
    private ItemLongClickListener listener;
    private List<ArticlesTagInfo> tags;
    /**
     * Index of the highlighted tag; it starts at the first tag and is not checked against the list
     * size.
     */
    private int selectedPosition = 0;

    public ArticleTagAdapter(Context context, ItemLongClickListener listener, List<ArticlesTagInfo> tags) {
        this.context = context;
        this.listener = listener;
        // The list is copied, so later changes to the caller's list don't change what is shown
        // until setTags is called.
        this.tags = new ArrayList<>(tags);
    }

    /**
     * Every row is redrawn because both the old and the new selected tag change color.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setListener(ItemLongClickListener listener) {
        this.listener = listener;
    }

    /**
     * The same list object is cleared and refilled, so the adapter keeps one list for its whole
     * life.
     */
    public void setTags(List<ArticlesTagInfo> tags) {
        if(this.tags == null) {
            this.tags = new ArrayList<>();
        }
        this.tags.clear();
        this.tags.addAll(tags);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagViewHolder(parent, viewType);
    }

    public ArticleTagViewHolder createTagViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.articles_tag_item_layout, null);
        return new ArticleTagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ArticleTagViewHolder)holder, position);
    }

    public void bindViewHolder(ArticleTagViewHolder holder, int position) {
        holder.bind();
    }

    @Override
    public int getItemCount() {
        return tags != null ? tags.size() : 0;
    }

    class ArticleTagViewHolder extends RecyclerView.ViewHolder {

        public ArticleTagViewHolder(View itemView) {
            super(itemView);
        }

        void bind() {
            // The position is read from the holder itself, so binding stops while the holder's
            // position is unknown (NO_POSITION).
            int position = getAdapterPosition();
            if(position == RecyclerView.NO_POSITION) {
                return;
            }

            if(tags == null || tags.size() < 1) {
                return;
            }

            ArticlesTagInfo info = tags.get(position);
            String tagStr = info.getText();
            View view = itemView;
            // Text and color are set only when the item view itself is a TextView, that is, when
            // the layout's root is the text.
            if(view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setText(tagStr);
                // the selected tag is drawn in the dark color
                textView.setTextColor(textView.getContext().getResources().getColor(selectedPosition == position ? R.color.dark_color : R.color.color_6e6e6e));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null) {
                        // A plain tap is reported through onItemLongClick; getLayoutPosition gives
                        // the position as drawn at the moment of the click.
                        listener.onItemLongClick(ArticleTagAdapter.this, view, getLayoutPosition());
                    }
                }
            });
        }
    }
}

/*
 * Shows search tags as a list, with a single placeholder row in the empty layout when there are
 * none. setTags wraps each SearchTagData in an AdapterItem of type TYPE_TAG, or adds one
 * TYPE_EMPTY item for a null or empty list. The view type read back from each AdapterItem picks
 * the layout in onCreateViewHolder. Tapping a tag row passes its tag text to the
 * OnTagClickListener set through setOnTagClickListener.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.response.SearchTagData;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends RecyclerView.Adapter {
    /**
     * View types stored in each AdapterItem and returned from getItemViewType.
     */
    public static final int TYPE_TAG = 0;
    public static final int TYPE_EMPTY = 1;

    private List<AdapterItem> tags;
    private Context context;

    public TagAdapter(Context context) {
        tags = new ArrayList<>();
        this.context = context;
    }

    /**
     * Because the empty case adds one item, getItemCount is 1 rather than 0 after setTags(null),
     * while a three-tag list gives 3.
     */
    public void setTags(List<SearchTagData> array) {
        tags.clear();
        if(array == null || array.size() == 0) {
            // a single placeholder item shows the empty layout
            AdapterItem item = new AdapterItem(null, TYPE_EMPTY);
            tags.add(item);
        } else {
            for(SearchTagData data : array) {
                tags.add(new AdapterItem(data, TYPE_TAG));
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_TAG) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_article_lable_item_layout, parent, false);
            return new TagViewHolder(view);
        } else if(viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_article_lable_empty_layout, parent, false);
            return new EmptyViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only tag rows are bound; the empty row has nothing to fill.
        if(holder instanceof TagViewHolder) {
            TagViewHolder tagViewHolder = (TagViewHolder) holder;
            final SearchTagData data = (SearchTagData) tags.get(position).data;
            tagViewHolder.bind(data);
            // The listener captures this row's data and is replaced on each bind. It checks
            // tagClickListener at tap time, so a listener set later still receives taps.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(tagClickListener != null) {
                        tagClickListener.onTagClick(data.getTag());
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return tags.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    class TagViewHolder extends RecyclerView.ViewHolder {

        private TextView tagText;

        public TagViewHolder(View itemView) {
            super(itemView);

            tagText = (TextView) itemView.findViewById(R.id.lableTv);
        }

        public void bind(SearchTagData data) {
            // Appending "" shows a null tag as the text "null" instead of passing null to setText.
            tagText.setText(data.getTag() + "");
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    public OnTagClickListener tagClickListener;

    public void setOnTagClickListener(OnTagClickListener l) {
        tagClickListener = l;
    }
}

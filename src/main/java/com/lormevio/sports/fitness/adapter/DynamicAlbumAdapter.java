/*
 * Shows album thumbnails on top of ListLoadMoreAdapter, which supplies the items list, context,
 * inflateView and the calls into createContentViewHolder and bindContentViewHolder. Each thumbnail
 * is loaded through Glide, and a tap opens ImagePreviewActivity at that position over a copy of
 * the whole list.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.ImagePreviewActivity;
import com.lormevio.sports.fitness.adapter.base.BindViewHolder;
import com.lormevio.sports.fitness.adapter.base.ListLoadMoreAdapter;
import com.lormevio.sports.fitness.data.response.AlbumModel;

import java.util.ArrayList;

public class DynamicAlbumAdapter extends ListLoadMoreAdapter<AlbumModel, RecyclerView.ViewHolder> {
    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return createAlbumViewHolder(parent, viewType);
    }

    public DynamicAlbumAdapter(Context context) {
        super(context, true);
    }

    public BindViewHolder createAlbumViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(inflateView(R.layout.dynamic_album_item_layout, parent, false));
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AlbumViewHolder) {
            ((AlbumViewHolder) holder).bind();
        }
    }

    /**
     * Returns the id of the last loaded album, or null when items is null or empty.
     */
    public String getLastId(){
        if (items!=null && !items.isEmpty()){
            return items.get(items.size()-1).getId();
        }else{
            return null;
        }

    }
    class AlbumViewHolder extends BindViewHolder {

        @BindView(R.id.image_view)
        ImageView mImageView;

        public AlbumViewHolder(View view) {
            super(view);
        }

        public void bind() {

            // Binding uses the holder's current layout position rather than a passed index. If
            // that position is past the end of items, the bind is skipped and the previous image
            // stays in place.
            if (items == null || getItemCount() <= getLayoutPosition()) {
                return;
            }

            com.bumptech.glide.Glide.with(context)
                    .load(items.get(getLayoutPosition()).getThumbUrl()).asBitmap().centerCrop()
                    .placeholder(R.drawable.default_thumb_icon).into(mImageView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getLayoutPosition();
                    // The position is read again at tap time and checked against the count,
                    // because the list can change after binding. The preview gets a new ArrayList,
                    // so later changes to items do not affect it.
                    if (pos < getItemCount()) {
                        ImagePreviewActivity.start(context, pos, new ArrayList<AlbumModel>(items), true);
                    }

                }
            });
        }
    }

}

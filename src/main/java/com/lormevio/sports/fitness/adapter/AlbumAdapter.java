/*
 * Shows a list of albums as thumbnail tiles in a RecyclerView. setAlbums swaps in the backing list
 * and redraws everything. Each row inflates the album layout, and AlbumHolder loads the thumbnail
 * with Glide. Clicks on a row go to the one listener shared by the whole adapter, if one is set.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.response.AlbumModel;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts as an empty list, so getItemCount returns 0 until setAlbums is called. setAlbums
     * replaces this reference rather than copying into it.
     */
    private List<AlbumModel> albums = new ArrayList<>();
    private View.OnClickListener clickListener;

    public AlbumAdapter(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
    }

    public void setAlbums(List<AlbumModel> albums) {
        // notifyDataSetChanged rebinds every visible row, because the adapter does not track which
        // albums changed.
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.adapter_album_main_layout, parent, false);
        return new AlbumHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AlbumHolder) {
            ((AlbumHolder) holder).bind(albums.get(position));
        }
    }


    @Override
    public int getItemCount() {
        return albums.size();
    }

    /**
     * All rows share this listener. It is read when the click happens, so setting it after rows
     * are bound still takes effect.
     */
    public void setOnItemClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }

    class AlbumHolder extends RecyclerView.ViewHolder{

        ImageView thumbView;

        public AlbumHolder(View itemView) {
            super(itemView);

            thumbView = (ImageView) itemView.findViewById(R.id.thumbImageView);
        }

        public void bind(final AlbumModel album){
            // The placeholder shows while the image loads. dontAnimate avoids a fade when a
            // recycled view gets a new image, and centerCrop fills the square thumbnail.
            com.bumptech.glide.Glide.with(context).load(album.getThumbUrl())
                    .placeholder(R.drawable.default_thumb_icon)
                    .dontAnimate()
                    .centerCrop()
                    .into(thumbView);

            // The listener receives the clicked item view, not the album or its position, so the
            // receiver has to work out which album was tapped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickListener != null){
                        clickListener.onClick(view);
                    }
                }
            });
        }
    }
}

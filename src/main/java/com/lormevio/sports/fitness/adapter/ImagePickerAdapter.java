/*
 * Shows picked images in a RecyclerView with a trailing add button unless exactly MAX_IMAGES
 * images are held. images backs every row; setImages replaces its contents and addImage appends,
 * each followed by a full refresh. getItemCount adds one extra slot for the add button, and
 * isAddButton recognises that slot as the last position. Taps on any row go to the listener with a
 * flag that tells the add button from an image.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.utils.CreateImageItemUtils;
import com.pelrorex.tryfits.common.utils.Logger;

import java.util.ArrayList;

public class ImagePickerAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<CreateImageItemUtils.ImageItem> images;
    private final String tag = getClass().getSimpleName();

    /**
     * getItemCount and getImageCount compare the image count against this with equality.
     */
    private static final int MAX_IMAGES = 5;

    public ImagePickerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        images = new ArrayList<>();
    }

    /**
     * Contents are copied into the adapter's own list rather than keeping the caller's list;
     * passing null clears all images.
     */
    public void setImages(ArrayList<CreateImageItemUtils.ImageItem> images) {
        this.images.clear();
        if (images != null) {
            this.images.addAll(images);
        }
        notifyDataSetChanged();
    }

    public void addImage(CreateImageItemUtils.ImageItem imageItem) {
        images.add(imageItem);
        notifyDataSetChanged();
    }

    private OnImageClickListener listener;

    public interface OnImageClickListener {
        void onImageClick(boolean isSettingView, int position);
    }

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    /**
     * 图片的最大数量是 5张
     */
    private int getImageCount() {
        // With 3 images this gives 3, which isAddButton compares against getItemCount.
        return images.size() != MAX_IMAGES ? images.size() : MAX_IMAGES;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // createItemHolder always returns an ImageViewHolder, so this cast holds for every row.
        bindItem((ImageViewHolder) holder, position);
    }

    public ImageViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.suggest_pricture_layout, parent, false);
        return new ImageViewHolder(view);
    }

    public void bindItem(ImageViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // With 3 images this is 4, the last being the add slot; with exactly 5 it is 5 and no add
        // slot is shown.
        return images.size() != MAX_IMAGES ? images.size() + 1 : images.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_view);
        }

        public void bind(int position) {
            // The add slot has no entry in images, so it must be handled before
            // images.get(position) is reached.
            if (isAddButton(position)) {
                imageView.setImageResource(R.drawable.icon_addpic_space);
            } else {
                com.bumptech.glide.Glide.with(context).load(images.get(position).getPath()).into(imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at click time, so it reflects where the row sits in
                        // the adapter now rather than when it was bound.
                        boolean isSettingView = isAddButton(getAdapterPosition());
                        Logger.info(tag, "点击的position = " + getAdapterPosition() + " ,是否是 添加图片按钮：" + isSettingView);
                        listener.onImageClick(isSettingView, getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * 获取添加图片的数据
     */
    public ArrayList<CreateImageItemUtils.ImageItem> getImages() {
        // Returns the adapter's own list, not a copy; changes made through it are not notified to
        // the RecyclerView.
        return images;
    }

    /**
     * 当前position的位置是否为 添加图片的按钮
     */
    private boolean isAddButton(int position) {
        // With 3 images the counts are 4 and 3, so only position 3 is the add slot; with 5 images
        // both counts are 5 and no position is.
        return getItemCount() > getImageCount() && position == (getItemCount() - 1);
    }

}

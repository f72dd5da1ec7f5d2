/*
 * Connects the album holder's image view to its item layout and releases it again. The constructor
 * finds image_view in the source view as an ImageView and stores it in the holder's mImageView,
 * and unbind clears that field.
 */
package com.lormevio.sports.fitness.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

public class DynamicAlbumAdapter$AlbumViewHolder_ViewBinding implements Unbinder {
    private DynamicAlbumAdapter.AlbumViewHolder target;

    @UiThread
    public DynamicAlbumAdapter$AlbumViewHolder_ViewBinding(DynamicAlbumAdapter.AlbumViewHolder target, View source) {
        this.target = target;

        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DynamicAlbumAdapter.AlbumViewHolder target = this.target;
        // A second unbind call throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageView = null;
    }
}

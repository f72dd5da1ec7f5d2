/*
 * ImageView for the editor's image items that only adds two stored fields with getters and
 * setters: the TextRange the editor reads back as the image's saved data, and a local path string.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lormevio.sports.fitness.data.common.SelectionHolder;

public class RichImageView extends ImageView {

    /**
     * Set by RichEditor when an image is inserted or loaded, and returned unchanged to getContent.
     */
    private SelectionHolder.TextRange markImg;
    private String localPath;

    public RichImageView(Context context) {
        this(context, null);
    }

    public RichImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SelectionHolder.TextRange getMarkImg() {
        return markImg;
    }

    public void setMarkImg(SelectionHolder.TextRange markImg) {
        this.markImg = markImg;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}

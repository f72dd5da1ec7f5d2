package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.data.common.MoodFaceData;

/**
 * One face of the training-feedback mood grid: the normal image while unchecked, the selected
 * image and its animation while checked. selectedFlag records that a face of the current panel has
 * been picked.
 */
public class MoodFaceView extends AppCompatImageView {

    /**
     * Static, so it is shared by every face. It is set by any checked face and never cleared here.
     */
    public static boolean selectedFlag = false;

    private MoodFaceData data;

    public MoodFaceView(Context context) {
        super(context);
    }

    public MoodFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoodFaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMoodFace(MoodFaceData data, OnClickListener clickListener) {
        this.data = data;
        setOnClickListener(clickListener);
        // With null data the view is left unchanged, because setChecked returns early.
        setChecked(data != null && data.isMSelect());
    }

    public void setChecked(boolean checked) {
        if (data == null) {
            return;
        }
        if (checked) {
            selectedFlag = true;
            // 0 means the face has no GIF. The selected still image is the placeholder while the
            // GIF loads.
            if (data.getMoodGif() != 0) {
                Glide.with(getContext()).load(data.getMoodGif()).asGif().placeholder(data.getMoodSelect()).into(this);
            } else {
                setImageResource(data.getMoodSelect());
            }
        } else {
            // Clears any pending GIF load first, so it cannot overwrite the normal image later.
            Glide.clear(this);
            setImageResource(data.getMoodNormal());
        }
    }
}

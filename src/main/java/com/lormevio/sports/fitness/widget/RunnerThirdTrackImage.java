package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Runner marker for the third track: the pointer sits above the avatar.
 */
public class RunnerThirdTrackImage extends RunnerImage {

    public RunnerThirdTrackImage(Context context) {
        super(context);
    }

    public RunnerThirdTrackImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isPointerOnTop() {
        // Flips both the avatar layout and the marker drawing of RunnerImage.
        return true;
    }
}

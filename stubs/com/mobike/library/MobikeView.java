// Stand-in for the MobikeView widget (com.mobike.library, not served here): a FrameLayout that
// holds the bubble views it is given; its physics engine (Mobike) moves nothing.
package com.mobike.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MobikeView extends FrameLayout {
    private final Mobike mMobike;

    public MobikeView(Context context) {
        this(context, null);
    }

    public MobikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MobikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMobike = new Mobike();
    }

    public Mobike getmMobike() {
        return mMobike;
    }
}

// Replacement for the loopeer ShadowView widget (com.loopeer.shadow, not served here): a
// FrameLayout holding its children; it lifts them with the platform elevation shadow.
package com.loopeer.shadow;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

public class ShadowView extends FrameLayout {
    public ShadowView(Context context) {
        this(context, null);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Fixed 4dp, ignoring the library's shadow attributes.
            setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
        }
    }
}

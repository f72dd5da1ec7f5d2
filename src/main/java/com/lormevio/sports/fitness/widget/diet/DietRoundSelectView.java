/*
 * A bare View that draws nothing and adds no fields. init is empty, and onTouchEvent returns
 * whatever View's default touch handling returns. Every constructor calls init, so setup added
 * there runs however the view is created.
 */
package com.lormevio.sports.fitness.widget.diet;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DietRoundSelectView extends View {

    public DietRoundSelectView(Context context) {
        super(context);
        init();
    }

    public DietRoundSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DietRoundSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}

package com.lormevio.sports.fitness.widget.pager;

import android.view.View;

/**
 * Slide-in effect for a vertical list: a row coming in at the bottom edge lags behind the scroll
 * and catches up as it comes fully into view. It attaches itself to the list when built.
 */
public class VerticalTranslateTransformer implements RecyclerViewWrapper.ScrollCallback {

    private static final float LAG = 0.3f;

    public VerticalTranslateTransformer(RecyclerViewWrapper wrapper) {
        wrapper.setScrollCallback(this);
    }

    @Override
    public void onScrolled(RecyclerViewWrapper wrapper) {
        int height = wrapper.getHeight();
        for (int i = 0; i < wrapper.getChildCount(); i++) {
            View child = wrapper.getChildAt(i);
            int childHeight = child.getHeight();
            // This is how far the row's bottom sits below the list's bottom edge.
            int hidden = child.getBottom() - height;
            if (childHeight > 0 && hidden > 0) {
                // For example, a 200 px row with 100 px hidden is pushed down 30 px. The hidden
                // part is capped at the row height, so the push is at most 60 px.
                child.setTranslationY(Math.min(hidden, childHeight) * LAG);
            } else {
                // Rows are reused, so a row back in full view has to lose any old push.
                child.setTranslationY(0);
            }
        }
    }
}

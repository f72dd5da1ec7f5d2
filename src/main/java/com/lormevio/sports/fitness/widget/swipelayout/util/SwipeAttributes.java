package com.lormevio.sports.fitness.widget.swipelayout.util;

/**
 * Swipe list settings.
 */
public class SwipeAttributes {

    /**
     * Single: at most one row open at a time; Multiple: any number of rows open.
     */
    public enum Mode {
        /**
         * SwipeItemManager starts in Single.
         */
        Single, Multiple
    }
}

/*
 * Immutable holder of a show-or-hide toolbar state; callers pass STATE_SHOW or STATE_HIDE, which
 * are simply true and false.
 */
package com.pelrorex.tryfits.common.data.eventData;

public class HomeTrainToolbarData {

    /**
     * The STATE_SHOW default here is always overwritten by the only constructor.
     */
    private boolean currentState = STATE_SHOW;        // 当前的状态

    public static final boolean STATE_HIDE = false;
    public static final boolean STATE_SHOW = true;

    public HomeTrainToolbarData(boolean state) {
        this.currentState = state;
    }

    public boolean isShow() {
        return currentState;
    }
}

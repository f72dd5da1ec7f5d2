package com.lormevio.sports.fitness.api;

/**
 * It is a simple class for 记录点击列表事件.
 */
@SuppressWarnings({"unused", "SameParameterValue"})
public interface PositionCallback {

    /**
     * item was clicked
     * @param position
     */
    void onPositionClicked(int position);
}

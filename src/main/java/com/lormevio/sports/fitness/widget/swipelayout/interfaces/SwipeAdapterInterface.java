package com.lormevio.sports.fitness.widget.swipelayout.interfaces;

/**
 * What the swipe item manager needs from the list adapter.
 */
public interface SwipeAdapterInterface {

    /**
     * Id of the SwipeLayout inside the row at this position.
     */
    int getSwipeViewId(int position);

    void notifyDataChanged();
}

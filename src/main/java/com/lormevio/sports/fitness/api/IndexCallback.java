package com.lormevio.sports.fitness.api;

/**
 * It is a simple class for selected with index.
 */
@SuppressWarnings({"unused"})
public interface IndexCallback {
    /**
     * selecte an index
     * @param index
     */
    void onIndexSelected(int index);
}

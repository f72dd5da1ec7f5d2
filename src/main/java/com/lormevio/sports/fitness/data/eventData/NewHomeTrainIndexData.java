package com.lormevio.sports.fitness.data.eventData;

import android.support.annotation.Keep;

/**
 * Selects a page of the training home tab by index.
 */
@Keep
public class NewHomeTrainIndexData {

    private int index;

    /**
     * Leaves index at 0, the first page of the training tab.
     */
    public NewHomeTrainIndexData() {
    }

    public NewHomeTrainIndexData(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}

package com.lormevio.sports.fitness.data.eventData;

import android.support.annotation.Keep;

/**
 * Selects a page of the social home tab by index.
 */
@Keep
public class FindIndexData {

    private int index;

    /**
     * The no-arg constructor leaves index at 0, the first page.
     */
    public FindIndexData() {
    }

    public FindIndexData(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}

package com.lormevio.sports.fitness.data.eventData;

import android.support.annotation.Keep;

/**
 * Selects a page of the find tab by index.
 */
@Keep
public class IndexEvent {

    private int index;

    /**
     * Leaves index at 0, the first page of the find tab.
     */
    public IndexEvent() {
    }

    public IndexEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}

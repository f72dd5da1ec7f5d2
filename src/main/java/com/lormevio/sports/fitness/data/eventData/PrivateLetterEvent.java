package com.lormevio.sports.fitness.data.eventData;

import android.support.annotation.Keep;

/**
 * Posted when private letters changed; type tells what happened.
 */
@Keep
public class PrivateLetterEvent {

    private int type;

    /**
     * The no-arg constructor leaves type at 0, with no meaning set.
     */
    public PrivateLetterEvent() {
    }

    public PrivateLetterEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

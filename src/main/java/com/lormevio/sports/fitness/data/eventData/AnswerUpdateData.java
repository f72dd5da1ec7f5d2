package com.lormevio.sports.fitness.data.eventData;

import android.support.annotation.Keep;

/**
 * Posted when an answer was written (0), updated (1) or deleted (2).
 */
@Keep
public class AnswerUpdateData {

    private int type;

    /**
     * The no-arg constructor leaves type at 0, which reads as written.
     */
    public AnswerUpdateData() {
    }

    public AnswerUpdateData(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

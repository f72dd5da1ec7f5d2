/*
 * Event payload carrying a path in successPath. The constructor accepts null or empty strings
 * without a check.
 */
package com.lormevio.sports.fitness.data.eventData;

import android.support.annotation.Keep;

@Keep
public class StikerAddSuccess {
    public String successPath;

    public StikerAddSuccess(String successPath) {
        this.successPath = successPath;
    }
}

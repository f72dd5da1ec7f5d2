/*
 * Empty event class. An instance carries no data, so only its type matters.
 */
package com.lormevio.sports.fitness.data.eventData;

import android.support.annotation.Keep;

@Keep
public class RunEndData {
}

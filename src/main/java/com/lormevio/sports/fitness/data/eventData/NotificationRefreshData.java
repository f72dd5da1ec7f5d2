/*
 * Event payload carrying one public int index, set by the constructor and open to change
 * afterwards.
 */
package com.lormevio.sports.fitness.data.eventData;

import android.support.annotation.Keep;

@Keep
public class NotificationRefreshData {
    public int index;
    public NotificationRefreshData(int index){
        this.index = index;
    }
}

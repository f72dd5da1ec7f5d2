/*
 * Gson request body carrying only a DeviceData, set through setDevice; if setDevice is never
 * called, the field stays null.
 */
package com.lormevio.sports.fitness.data.request;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.pelrorex.tryfits.common.data.RequestDatas.DeviceData;

@Keep
public class GuestLoginRequst {

    @Expose
    private DeviceData device;

    public void setDevice(DeviceData device) {
        this.device = device;
    }
}

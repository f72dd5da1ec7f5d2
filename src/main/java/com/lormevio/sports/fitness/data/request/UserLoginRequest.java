/*
 * Gson body holding a phone, a pwd and a DeviceData, each set by its own setter. There are no
 * getters, and pwd is placed in the JSON exactly as it is set.
 */
package com.lormevio.sports.fitness.data.request;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.pelrorex.tryfits.common.data.RequestDatas.DeviceData;

@Keep
public class UserLoginRequest {

    @Expose
    private String phone;

    @Expose
    private String pwd;

    @Expose
    private DeviceData device;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setDevice(DeviceData device) {
        this.device = device;
    }
}

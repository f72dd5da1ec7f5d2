/*
 * Wraps one boolean about the device screen's shape, set by the constructor and changeable through
 * the setter; @Keep stops code shrinking from stripping the class.
 */
package com.pelrorex.tryfits.common.data.eventData;

import android.support.annotation.Keep;

@Keep
public class CutoutDeviceResult {

    /**
     * 是否是不规则形状的屏幕
     */
    private boolean isCutoutDevices = false;

    public CutoutDeviceResult(boolean isCutoutDevices) {
        this.isCutoutDevices = isCutoutDevices;
    }

    public boolean isCutoutDevices() {
        return isCutoutDevices;
    }

    public void setCutoutDevices(boolean cutoutDevices) {
        isCutoutDevices = cutoutDevices;
    }
}

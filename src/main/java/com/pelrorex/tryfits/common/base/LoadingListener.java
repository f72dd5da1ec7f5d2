/*
 * Callback interface reporting when a loading state turns on or off.
 */
package com.pelrorex.tryfits.common.base;

public interface LoadingListener {

    void onLoadingChanged(boolean loading);
}

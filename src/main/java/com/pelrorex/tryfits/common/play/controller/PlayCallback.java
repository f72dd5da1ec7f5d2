/*
 * Callback with two no-argument hooks, isFitsSystemWindows and applyStatusBar, neither returning a
 * value.
 */
package com.pelrorex.tryfits.common.play.controller;

public interface PlayCallback<T> {
    void isFitsSystemWindows();

    void applyStatusBar();
}

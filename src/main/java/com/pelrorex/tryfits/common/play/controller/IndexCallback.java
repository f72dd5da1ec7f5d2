/*
 * Callback that hands a listener an array of selected indexes.
 */
package com.pelrorex.tryfits.common.play.controller;

public interface IndexCallback {
    void onSelect(int[] indexes);
}

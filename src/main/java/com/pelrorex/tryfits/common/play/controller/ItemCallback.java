/*
 * Generic one-item callback, which PlayContract.Presenter uses to receive its PresenterView.
 */
package com.pelrorex.tryfits.common.play.controller;

public interface ItemCallback<T> {
    void onItem(T item);
}

package com.pelrorex.tryfits.common.data;

import android.text.TextWatcher;

/**
 * TextWatcher with empty before/on change callbacks, so callers override only afterTextChanged.
 */
public abstract class MyTextWatcher implements TextWatcher {

    /**
     * afterTextChanged stays abstract, so every subclass must implement it.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

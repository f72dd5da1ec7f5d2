package com.pelrorex.tryfits.common.dialog;

/**
 * A loading dialog that the request observers show when a request starts and dismiss when it ends.
 */
public interface DialogProvider {

    /**
     * Both calls may come more than once per request. The loading implementation ignores repeats.
     */
    void show();

    void dismiss();
}

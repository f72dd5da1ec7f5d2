/*
 * Plain IOException that resolveErrorCode maps to NETWORK_ERROR (1000).
 */
package com.pelrorex.tryfits.common.net.error;

import java.io.IOException;

/**
 * IO异常
 */
public class NetworkException extends IOException {
    public NetworkException(String message) {
        super(message);
    }
}

/*
 * IOException with a server message; resolveErrorCode has no branch for it, so it gets
 * UNKNOWN_ERROR.
 */
package com.pelrorex.tryfits.common.net.error;

import java.io.IOException;

/**
 * 服务端返回的错误
 */
public class ServerException extends IOException {

    public ServerException(String message) {
        super(message);
    }

}

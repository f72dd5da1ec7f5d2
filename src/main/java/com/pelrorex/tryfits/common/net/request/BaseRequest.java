package com.pelrorex.tryfits.common.net.request;

import com.pelrorex.tryfits.common.net.Http;

/**
 * Describes one request: its HTTP method, its path and the type its response parses to. It adds
 * no serialized fields, so a subclass can be sent as the request body itself.
 *
 * @param <T> result type; Void when the response has no body to parse
 */
public abstract class BaseRequest<T> {

    public abstract Http.Method getMethod();

    public abstract String getUrl();

    /**
     * Protected, so only subclasses and code in this package read the result type.
     */
    protected abstract Class<T> getResultClass();
}

/*
 * Wraps Gson's default Retrofit converters so that any IOException raised while encoding a request
 * or decoding a response reaches callers as a CallFailedException. A response failure also carries
 * the ResponseBody it was reading, which RxCallAdapterFactory later reads into the HttpException
 * it builds. Each converter asks the shared Gson factory for a delegate first and only adds the
 * exception wrapping.
 */
package com.pelrorex.tryfits.common.network.retrofit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import android.support.annotation.NonNull;

import com.pelrorex.tryfits.common.net.error.CallFailedException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Same wrapping as ExposeGsonConverterFactory, but delegates to the plain GsonConverterFactory, so
 * fields without @Expose are read as well.
 */
public class DefaultConverterFactory extends Converter.Factory {

    /**
     * One delegate factory serves every type that Retrofit requests from this instance.
     */
    private final GsonConverterFactory delegate = GsonConverterFactory.create();

    /**
     * Private, so instances come only from create().
     */
    private DefaultConverterFactory() {
    }

    public static DefaultConverterFactory create() {
        return new DefaultConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Wrapping applies whatever the target type is; parsing itself is left entirely to the
        // Gson delegate.
        return new DefaultResponseConverter<>(delegate.responseBodyConverter(type, annotations, retrofit));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations, Annotation[] annotations1, Retrofit retrofit) {
        // The two annotation arrays are passed through unchanged, so Gson sees the same parameter
        // and method annotations Retrofit supplied.
        return new DefaultRequestConverter<>(delegate.requestBodyConverter(type, annotations, annotations1, retrofit));
    }

    private static class DefaultRequestConverter<T> implements Converter<T, RequestBody> {

        private final Converter<T, RequestBody> delegate;

        DefaultRequestConverter(Converter<T, RequestBody> delegate) {
            this.delegate = delegate;
        }

        @Override
        public RequestBody convert(@NonNull T t) throws IOException {
            try {
                return delegate.convert(t);
            } catch (IOException ioException) {
                // No response exists yet when encoding fails, so only the cause is wrapped.
                throw new CallFailedException(ioException);
            }
        }
    }

    private static class DefaultResponseConverter<T> implements Converter<ResponseBody, T> {

        private final Converter<ResponseBody, T> delegate;

        DefaultResponseConverter(Converter<ResponseBody, T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public T convert(@NonNull ResponseBody responseBody) throws IOException {
            try {
                return delegate.convert(responseBody);
            } catch (IOException ioException) {
                // The body is attached as it is, without a copy; RxCallAdapterFactory reads
                // whatever remains in its buffer as the error text.
                throw new CallFailedException(ioException, responseBody);
            }
        }
    }

}

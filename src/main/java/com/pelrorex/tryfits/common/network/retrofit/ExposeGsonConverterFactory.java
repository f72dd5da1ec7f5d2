/*
 * Converts JSON for Retrofit with a Gson that maps only @Expose fields, and turns any IOException
 * from that work into a CallFailedException. Before parsing a response, it loads the whole body
 * into its buffer and clones it. On failure, the exception therefore carries a fresh ResponseBody
 * holding the raw bytes. RxCallAdapterFactory later decodes that body into the HttpException's
 * response content.
 */
package com.pelrorex.tryfits.common.network.retrofit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

import android.support.annotation.NonNull;

import com.google.gson.GsonBuilder;
import com.pelrorex.tryfits.common.net.error.CallFailedException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Both converter kinds get their delegate from the shared Gson factory below and add only the
 * exception wrapping around it.
 */
public class ExposeGsonConverterFactory extends Converter.Factory {

    // Gson that only handles @Expose fields and writes complex map keys as arrays
    private final retrofit2.converter.gson.GsonConverterFactory gsonConverterFactory =
            retrofit2.converter.gson.GsonConverterFactory.create(
                    new GsonBuilder()
                            .excludeFieldsWithoutExposeAnnotation()
                            .enableComplexMapKeySerialization().create());

    /**
     * Private, so instances come only from create().
     */
    private ExposeGsonConverterFactory() {
    }

    public static ExposeGsonConverterFactory create() {
        return new ExposeGsonConverterFactory();
    }

    @Override
    @Nullable
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The @Nullable mark matches the factory contract, though this method always returns a
        // wrapper around whatever the delegate produced.
        return new ExposeResponseConverter<>(gsonConverterFactory.responseBodyConverter(type, annotations, retrofit));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations, Annotation[] annotations1, Retrofit retrofit) {
        return new ExposeRequestConverter<>(gsonConverterFactory.requestBodyConverter(type, annotations, annotations1, retrofit));
    }

    private static class ExposeRequestConverter<T> implements Converter<T, RequestBody> {

        private final Converter<T, RequestBody> delegate;

        ExposeRequestConverter(Converter<T, RequestBody> delegate) {
            this.delegate = delegate;
        }

        @Override
        public RequestBody convert(@Nonnull T t) throws IOException {
            try {
                return delegate.convert(t);
            } catch (IOException ioException) {
                // Encoding happens before any response exists, so only the cause is wrapped here.
                throw new CallFailedException(ioException);
            }
        }
    }

    private static class ExposeResponseConverter<T> implements Converter<ResponseBody, T> {

        private final Converter<ResponseBody, T> delegate;

        ExposeResponseConverter(Converter<ResponseBody, T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public T convert(@NonNull ResponseBody responseBody) throws IOException {
            // The delegate reads and closes the body, so a copy of it is kept first.
            responseBody.source().request(Long.MAX_VALUE);
            // The request call above pulls the entire body into the source buffer, so this clone
            // holds every byte; cloning copies without consuming, so the delegate still reads the
            // full stream. A body of n bytes is therefore held twice in memory until conversion
            // ends.
            Buffer content = responseBody.source().buffer().clone();
            try {
                // On success the copy is simply dropped. On IOException the rebuilt body keeps the
                // original content type and uses the copy's byte count as its content length.
                return delegate.convert(responseBody);
            } catch (IOException ioException) {
                // The copy is attached so the call adapter can read the server's error text after
                // parsing fails.
                throw new CallFailedException(ioException, ResponseBody.create(responseBody.contentType(), content.size(), content));
            }
        }
    }

}

package com.pelrorex.tryfits.common.network.retrofit;

import a.ad;
import a.af;

import android.support.annotation.NonNull;

import com.pelrorex.tryfits.common.network.converter.JsonConverterFactory;
import com.pelrorex.tryfits.common.net.error.CallFailedException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.e;
import retrofit2.n;

/**
 * Same wrapping as ExposeGsonConverterFactory, but delegates to JsonConverterFactory instead of
 * Gson.
 */
public class DefaultConverterFactory extends e.a_2 {

    private final JsonConverterFactory delegate = JsonConverterFactory.create();

    private DefaultConverterFactory() {
    }

    public static DefaultConverterFactory create() {
        return new DefaultConverterFactory();
    }

    @Override
    public e<af, ?> a(Type type, Annotation[] annotations, n retrofit) {
        // Claims every response type, so factories added after this one are never asked.
        return new DefaultResponseConverter<>(delegate.a(type, annotations, retrofit));
    }

    @Override
    public e<?, ad> a(Type type, Annotation[] annotations, Annotation[] annotations1, n retrofit) {
        return new DefaultRequestConverter<>(delegate.a(type, annotations, annotations1, retrofit));
    }

    private static class DefaultRequestConverter<T> implements e<T, ad> {

        private final e<T, ad> delegate;

        DefaultRequestConverter(e<T, ad> delegate) {
            this.delegate = delegate;
        }

        @Override
        public ad a(@NonNull T t) throws IOException {
            try {
                return delegate.a(t);
            } catch (IOException ioException) {
                // During serialization there is no response, so only the cause is recorded.
                throw new CallFailedException(ioException);
            }
        }
    }

    private static class DefaultResponseConverter<T> implements e<af, T> {

        private final e<af, T> delegate;

        DefaultResponseConverter(e<af, T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public T a(@NonNull af responseBody) throws IOException {
            try {
                return delegate.a(responseBody);
            } catch (IOException ioException) {
                // Keeps the body so a later handler can read the raw server reply.
                throw new CallFailedException(ioException, responseBody);
            }
        }
    }

}

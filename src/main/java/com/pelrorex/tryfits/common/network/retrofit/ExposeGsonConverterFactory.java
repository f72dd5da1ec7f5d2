package com.pelrorex.tryfits.common.network.retrofit;

import a.ad;
import a.af;

import android.support.annotation.NonNull;

import com.google.gson.GsonBuilder;
import com.pelrorex.tryfits.common.net.error.CallFailedException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import retrofit2.e;
import retrofit2.n;

public class ExposeGsonConverterFactory extends e.a_2 {

    // Gson that only handles @Expose fields and writes complex map keys as arrays
    private final retrofit2.b.a.a_2 gsonConverterFactory =
            retrofit2.b.a.a_2.a(
                    new GsonBuilder()
                            .excludeFieldsWithoutExposeAnnotation()
                            .enableComplexMapKeySerialization().create());

    private ExposeGsonConverterFactory() {
    }

    /**
     * Constructor is private, so create() is the only way to get an instance, and each call builds
     * a new Gson.
     */
    public static ExposeGsonConverterFactory create() {
        return new ExposeGsonConverterFactory();
    }

    @Override
    @Nullable
    public e<af, ?> a(Type type, Annotation[] annotations, n retrofit) {
        // Every response type is accepted, so any converter factory registered after this one is
        // never reached for response bodies.
        return new ExposeResponseConverter<>(gsonConverterFactory.a(type, annotations, retrofit));
    }

    @Override
    public e<?, ad> a(Type type, Annotation[] annotations, Annotation[] annotations1, n retrofit) {
        // Request bodies are wrapped the same way; the two annotation arrays are passed to the
        // delegate in the order received.
        return new ExposeRequestConverter<>(gsonConverterFactory.a(type, annotations, annotations1, retrofit));
    }

    private static class ExposeRequestConverter<T> implements e<T, ad> {

        private final e<T, ad> delegate;

        ExposeRequestConverter(e<T, ad> delegate) {
            this.delegate = delegate;
        }

        @Override
        public ad a(@Nonnull T t) throws IOException {
            try {
                return delegate.a(t);
            } catch (IOException ioException) {
                // No response body exists yet while serializing, so the exception carries only the
                // cause.
                throw new CallFailedException(ioException);
            }
        }
    }

    private static class ExposeResponseConverter<T> implements e<af, T> {

        private final e<af, T> delegate;

        ExposeResponseConverter(e<af, T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public T a(@NonNull af responseBody) throws IOException {
            try {
                return delegate.a(responseBody);
            } catch (IOException ioException) {
                // The body is attached so the call adapter can read the server's error text after
                // parsing fails.
                throw new CallFailedException(ioException, responseBody);
            }
        }
    }

}

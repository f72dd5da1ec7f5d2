package com.pelrorex.tryfits.common.network.retrofit;

import a.af;

import android.support.annotation.NonNull;

import com.pelrorex.tryfits.common.net.error.CallFailedException;
import com.pelrorex.tryfits.common.net.error.HttpException;

import io.reactivex.ab;
import io.reactivex.ag;
import io.reactivex.i_2;
import io.reactivex.l_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import retrofit2.a.a.h;
import retrofit2.b_2;
import retrofit2.c_2;
import retrofit2.n;

/**
 * Delegates to the standard RxJava2 adapter, and for three return types turns CallFailedException
 * into HttpException carrying the call's request.
 */
public class RxCallAdapterFactory extends c_2.a_2 {

    private final h delegate = h.a();

    private RxCallAdapterFactory() {
    }

    public static c_2.a_2 create() {
        return new RxCallAdapterFactory();
    }

    @Override
    public c_2<?, ?> a(@NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull n retrofit) {
        // A null return type skips the three special cases and goes straight to the plain
        // delegate.
        if (returnType != null) {
            Class<?> rawType = a(returnType);
            // Only the raw type is compared, so Flowable<Foo> and Flowable<Bar> both match here.
            if (rawType == l_2.class) {
                return new FlowableCallAdapter(delegate.a(returnType, annotations, retrofit));
            } else if (rawType == io.reactivex.c_2.class) {
                return new CompletableCallAdapter<>(delegate.a(returnType, annotations, retrofit));
            } else if (rawType == ab.class) {
                return new ObservableCallAdapter<>(delegate.a(returnType, annotations, retrofit));
            }
        }
        // Single, Maybe and other types keep the delegate's error handling unchanged.
        return delegate.a(returnType, annotations, retrofit);
    }

    private static class ObservableCallAdapter<R> implements c_2 {
        private final c_2<?, ?> delegate;

        ObservableCallAdapter(c_2<?, ?> delegate) {
            this.delegate = delegate;
        }

        @Override
        public Type a() {
            return this.delegate.a();
        }

        public ab<?> toObservable(@NonNull final b_2 call) {
            // Errors that are not CallFailedException pass through as they are; only conversion
            // failures are rewrapped.
            return ((ab) this.delegate.b(call)).v(new io.reactivex.e.h<Throwable, ag>() {
                @Override
                public ag a(Throwable throwable) throws Exception {
                    if (throwable instanceof CallFailedException) {
                        HttpException httpException = new HttpException(throwable, call.f());
                        af responseBody = ((CallFailedException) throwable).getResponse();
                        if (responseBody != null) {
                            // Reads the entire remaining body into memory as UTF-8; this only
                            // works if the converter did not already consume that part of the
                            // stream.
                            httpException.setResponseContent(responseBody.source().c().E().a(Charset.forName("UTF-8")));
                        }
                        return ab.b(httpException);
                    }else {
                        return ab.b(throwable);
                    }
                }
            });
        }

        @Override
        public Object b(@NonNull b_2 call) {
            return toObservable(call);
        }
    }

    /**
     * Unlike the other two adapters this class is not static, so each instance holds a reference
     * to the factory.
     */
    private class CompletableCallAdapter<R> implements c_2 {

        private final c_2<?, ?> delegate;

        private CompletableCallAdapter(c_2<?, ?> delegate) {
            this.delegate = delegate;
        }

        @Override
        public Type a() {
            return this.delegate.a();
        }

        @Override
        public Object b(@NonNull b_2 call) {
            return toCompletable(call);
        }

        public io.reactivex.c_2 toCompletable(@NonNull final b_2 call) {
            // Completable has no items, so only the error path is rewritten.
            return ((io.reactivex.c_2) this.delegate.b(call)).a(new io.reactivex.e.h<Throwable, i_2>() {
                @Override
                public i_2 a(Throwable throwable) throws Exception {
                    if (throwable instanceof CallFailedException) {
                        HttpException httpException = new HttpException(throwable, call.f());
                        af responseBody = ((CallFailedException) throwable).getResponse();
                        if (responseBody != null) {
                            httpException.setResponseContent(responseBody.source().c().E().a(Charset.forName("UTF-8")));
                        }
                        return io.reactivex.c_2.b(httpException);
                    }else {
                        return io.reactivex.c_2.b(throwable);
                    }
                }
            });
        }

    }

    private static class FlowableCallAdapter<R> implements c_2 {
        private final c_2<?, ?> delegate;

        FlowableCallAdapter(c_2<?, ?> delegate) {
            this.delegate = delegate;
        }

        @Override
        public Type a() {
            return this.delegate.a();
        }

        @Override
        public Object b(@NonNull b_2 call) {
            return toFlowable(call);
        }

        public l_2<?> toFlowable(@NonNull final b_2 call) {
            // Same mapping as the Observable adapter, but the fallback must return a Publisher.
            return ((l_2) this.delegate.b(call)).v(new io.reactivex.e.h<Throwable, org.a.b_2>() {
                @Override
                public org.a.b_2 a(Throwable throwable) throws Exception {
                    if (throwable instanceof CallFailedException) {
                        HttpException httpException = new HttpException(throwable, call.f());
                        af responseBody = ((CallFailedException) throwable).getResponse();
                        if (responseBody != null) {
                            httpException.setResponseContent(responseBody.source().c().E().a(Charset.forName("UTF-8")));
                        }
                        return l_2.b(httpException);
                    }else {
                        return l_2.b(throwable);
                    }
                }
            });
        }

    }
}

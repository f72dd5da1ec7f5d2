/*
 * Extends RxJava2CallAdapterFactory: for Observable, Flowable and Completable return types it
 * takes the standard adapter and adds an error handler. Any other return type, Single and Maybe
 * included, is handed straight to the standard factory. The handler replaces a CallFailedException
 * from this package's converters with an HttpException built from that exception and the failing
 * call's request. When a body is attached, its bytes are decoded as UTF-8 into the response
 * content. Every other error passes through unchanged.
 */
package com.pelrorex.tryfits.common.network.retrofit;

import okhttp3.ResponseBody;

import android.support.annotation.NonNull;

import com.pelrorex.tryfits.common.net.error.CallFailedException;
import com.pelrorex.tryfits.common.net.error.HttpException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class RxCallAdapterFactory extends CallAdapter.Factory {

    /**
     * Every adapter here wraps one that this standard factory returns, and that adapter does the
     * actual call execution.
     */
    private final RxJava2CallAdapterFactory delegate = RxJava2CallAdapterFactory.create();

    private RxCallAdapterFactory() {
    }

    /**
     * Declared to return the general CallAdapter.Factory type, so registering it needs nothing
     * specific to this class.
     */
    public static CallAdapter.Factory create() {
        return new RxCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {
        // A null returnType skips the raw-type checks and goes straight to the delegate below.
        if (returnType != null) {
            // getRawType strips generics, e.g. Observable<List<Foo>> yields Observable.class, so
            // the checks below match any element type.
            Class<?> rawType = getRawType(returnType);
            if (rawType == Flowable.class) {
                // The delegate is asked with the full generic type, so it still knows which body
                // type to convert.
                return new FlowableCallAdapter(delegate.get(returnType, annotations, retrofit));
            } else if (rawType == io.reactivex.Completable.class) {
                return new CompletableCallAdapter<>(delegate.get(returnType, annotations, retrofit));
            } else if (rawType == Observable.class) {
                return new ObservableCallAdapter<>(delegate.get(returnType, annotations, retrofit));
            }
        }
        // Under Retrofit's factory contract a null result here lets Retrofit try the next
        // registered factory.
        return delegate.get(returnType, annotations, retrofit);
    }

    private static class ObservableCallAdapter<R> implements CallAdapter {
        private final CallAdapter<?, ?> delegate;

        ObservableCallAdapter(CallAdapter<?, ?> delegate) {
            this.delegate = delegate;
        }

        @Override
        public Type responseType() {
            // Reporting the delegate's response type makes Retrofit choose the same body converter
            // as the unwrapped adapter would.
            return this.delegate.responseType();
        }

        public Observable<?> toObservable(@NonNull final Call call) {
            // The cast holds because this adapter is created only for an Observable return type;
            // onErrorResumeNext swaps the error signal for the one returned below, and items
            // already emitted are unaffected.
            return ((Observable) this.delegate.adapt(call)).onErrorResumeNext(new io.reactivex.functions.Function<Throwable, ObservableSource>() {
                @Override
                public ObservableSource apply(Throwable throwable) throws Exception {
                    if (throwable instanceof CallFailedException) {
                        // The request comes from the call passed to adapt, so the exception is
                        // tied to the call that failed.
                        HttpException httpException = new HttpException(throwable, call.request());
                        ResponseBody responseBody = ((CallFailedException) throwable).getResponse();
                        // Without an attached body, the HttpException is emitted with no response
                        // content set.
                        if (responseBody != null) {
                            // Reads the body copy the converter attached into memory as UTF-8.
                            httpException.setResponseContent(responseBody.source().buffer().clone().readString(Charset.forName("UTF-8")));
                        }
                        return Observable.error(httpException);
                    }else {
                        // Any throwable other than CallFailedException is re-emitted as it is.
                        return Observable.error(throwable);
                    }
                }
            });
        }

        @Override
        public Object adapt(@NonNull Call call) {
            // Retrofit calls this once per service method invocation with that invocation's Call.
            return toObservable(call);
        }
    }

    /**
     * Unlike the other two adapters this one is an inner class, not static, so each instance holds
     * a reference to its factory.
     */
    private class CompletableCallAdapter<R> implements CallAdapter {

        private final CallAdapter<?, ?> delegate;

        private CompletableCallAdapter(CallAdapter<?, ?> delegate) {
            this.delegate = delegate;
        }

        @Override
        public Type responseType() {
            return this.delegate.responseType();
        }

        @Override
        public Object adapt(@NonNull Call call) {
            return toCompletable(call);
        }

        public io.reactivex.Completable toCompletable(@NonNull final Call call) {
            // Applies the same translation as the Observable adapter, but emits the result through
            // Completable.error.
            return ((io.reactivex.Completable) this.delegate.adapt(call)).onErrorResumeNext(new io.reactivex.functions.Function<Throwable, CompletableSource>() {
                @Override
                public CompletableSource apply(Throwable throwable) throws Exception {
                    if (throwable instanceof CallFailedException) {
                        HttpException httpException = new HttpException(throwable, call.request());
                        ResponseBody responseBody = ((CallFailedException) throwable).getResponse();
                        if (responseBody != null) {
                            // Reading a clone leaves the attached body's buffer intact, so the
                            // same bytes can be read again later.
                            httpException.setResponseContent(responseBody.source().buffer().clone().readString(Charset.forName("UTF-8")));
                        }
                        return io.reactivex.Completable.error(httpException);
                    }else {
                        return io.reactivex.Completable.error(throwable);
                    }
                }
            });
        }

    }

    /**
     * Applies the same error translation for Flowable return types.
     */
    private static class FlowableCallAdapter<R> implements CallAdapter {
        private final CallAdapter<?, ?> delegate;

        FlowableCallAdapter(CallAdapter<?, ?> delegate) {
            this.delegate = delegate;
        }

        @Override
        public Type responseType() {
            return this.delegate.responseType();
        }

        @Override
        public Object adapt(@NonNull Call call) {
            return toFlowable(call);
        }

        public Flowable<?> toFlowable(@NonNull final Call call) {
            // The fallback function must return a Reactive Streams Publisher, the type
            // Flowable.onErrorResumeNext expects.
            return ((Flowable) this.delegate.adapt(call)).onErrorResumeNext(new io.reactivex.functions.Function<Throwable, org.reactivestreams.Publisher>() {
                @Override
                public org.reactivestreams.Publisher apply(Throwable throwable) throws Exception {
                    if (throwable instanceof CallFailedException) {
                        HttpException httpException = new HttpException(throwable, call.request());
                        ResponseBody responseBody = ((CallFailedException) throwable).getResponse();
                        if (responseBody != null) {
                            httpException.setResponseContent(responseBody.source().buffer().clone().readString(Charset.forName("UTF-8")));
                        }
                        return Flowable.error(httpException);
                    }else {
                        // Any throwable other than CallFailedException is re-emitted unchanged
                        // through Flowable.error.
                        return Flowable.error(throwable);
                    }
                }
            });
        }

    }
}

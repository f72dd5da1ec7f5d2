package com.pelrorex.tryfits.common.reactive;

import android.content.Context;

import com.pelrorex.tryfits.common.dialog.DialogProvider;
import com.pelrorex.tryfits.common.dialog.LoadingDialogProvider;
import com.pelrorex.tryfits.common.net.error.ErrorHandler;
import com.pelrorex.tryfits.common.net.error.HttpException;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import com.pelrorex.tryfits.common.utils.NetworkUtils;
/**
 * A Http {@link io.reactivex.ai} to support the minimum semantics
 * of an http request behaviour.
 *
 * detail:
 *          1. check net state before consume the request
 *          2. show loading dialog while it should be.
 *          3. handle the error by deliver to a error response function
 *          4. cost-time statistics for related scene.
 *
 * @param <T> type of the upstream value type
 */
public abstract class HttpSingleObserver<T> extends DisposableSingleObserver<T> {

    private boolean checkNetwork;
    private boolean showLoading;
    private Context context;
    private DialogProvider loadingDialog;

    /**
     * Sampled once in a(Disposable); onStart uses this snapshot, not a fresh check.
     */
    private boolean networkAvailable;
    private long startTime;


    public HttpSingleObserver(Context context) {
        // Defaults: show loading and check the network.
        this(context, true);
    }

    public HttpSingleObserver(Context context, boolean showLoading) {
        this(context, showLoading, true);
    }

    public HttpSingleObserver(Context context, boolean showLoading,
                              boolean checkNetwork) {
        this.context = context;
        this.showLoading = showLoading;
        this.checkNetwork = checkNetwork;
        // A dialog provider is always created, even when showLoading is false.
        loadingDialog = new LoadingDialogProvider(context);
    }

    private Context getContext() {
        return context;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // Start time and network state are taken before the subscription is accepted, so onStart
        // sees the current snapshot.
        startTime = System.currentTimeMillis();
        networkAvailable = NetworkUtils.isNetworkAvailable(getContext());

        // The subscription is stored even with no network, so disposing this observer cancels the
        // upstream; onStart then skips the dialog.
        super.onSubscribe(d);
    }

    @Override
    protected void onStart(){

        // The dialog is only shown when network checking is on; with checkNetwork false it is
        // never shown.
        if (checkNetwork) {
            if (networkAvailable) {
                if (showLoading && loadingDialog != null)
                    loadingDialog.show();
            }
        }
    }

    @Override
    protected void onTerminate() {
        if (showLoading && loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onComplete() {
        // Same as the parent; redeclared without change.
        onTerminate();
    }

    public abstract void onHttpError(@NonNull HttpException error);

    @Override
    public final void onError(@NonNull Throwable e) {
        // The dialog is dismissed first, so it closes even if onHttpError throws.
        onTerminate();
        // Existing HttpExceptions are reused as is, so the response time is set on the caller's
        // instance.
        HttpException exception = e instanceof HttpException ? (HttpException) e
                : ErrorHandler.toHttpException(e);
        exception.setResponseTime(formatElapsed());
        // onHttpError always runs; the business handler is skipped for code 2001.
        onHttpError(exception);
        if (exception.getCode() != 2001) {
            handleBusinessError(exception);
        }
    }

    private void handleBusinessError(@NonNull HttpException exception) {
        // Code 1000 and every other code currently end here with no action.
        if (exception.getCode() == 1000) {
            return;
        }
    }

    private String formatElapsed() {
        long costTime = System.currentTimeMillis() - startTime;
        String val = null;
        // Same format as elsewhere: 2500 ms gives "2s", 800 ms gives "800ms".
        if (costTime > 1000) {
            val = costTime / 1000 + "s";
        } else {
            val = costTime + "ms";
        }
        return val;
    }
}

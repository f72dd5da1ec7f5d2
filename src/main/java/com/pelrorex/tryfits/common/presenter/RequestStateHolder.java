/*
 * Holds three BehaviorProcessor channels (results, errors and loading) plus a CompositeDisposable,
 * and exposes the channels as read-only Flowables for observers. handleResponse turns a server
 * response code into an error event with side effects and returns false only for code 10000.
 * handleError turns thrown exceptions into error events. Because the channels are
 * BehaviorProcessors, a new observer first receives the latest event of each kind.
 */
package com.pelrorex.tryfits.common.presenter;

import android.content.Context;

import com.pelrorex.tryfits.common.R;
import com.pelrorex.tryfits.common.data.eventData.LogOutData;
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.pelrorex.tryfits.common.http.TokenRefresher;
import com.pelrorex.tryfits.common.net.error.ServerDataException;
import com.pelrorex.tryfits.common.net.response.AbsResponse;
import com.pelrorex.tryfits.common.utils.AppDataCleaner;
import com.pelrorex.tryfits.common.utils.FileUtils;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.BehaviorProcessor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

import com.pelrorex.tryfits.common.reactive.RxUtils;
public class RequestStateHolder {
    /**
     * Each processor replays its latest value to new subscribers, so an observer that subscribes
     * again gets the last result, error or loading state once more.
     */
    private final BehaviorProcessor<ResultEvent> resultSubject = BehaviorProcessor.create();
    final private BehaviorProcessor<ErrorEvent> errorSubject = BehaviorProcessor.create();
    final private BehaviorProcessor<LoadingEvent> loadingSubject = BehaviorProcessor.create();
    /**
     * Filled through addDisposable. Once dispose() has run, the composite is disposed, and
     * anything added later is disposed at once instead of being held.
     */
    final private CompositeDisposable disposables = new CompositeDisposable();

    public void onStart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    /**
     * Moves upstream work to IO with delivery on the main thread through RxUtils, and posts a
     * loading-true event for requestId at subscription. It posts no loading-false event itself.
     */
    public <T>FlowableTransformer<T,T> loadingTransformer(final int requestId){
         return new FlowableTransformer<T,T>() {
             @Override
             public Publisher<T> apply(Flowable<T> upstream) {
                 return upstream
                         .compose(RxUtils.ioMainFlowableTransformer())
                         .doOnSubscribe(new Consumer<Subscription>() {
                             @Override
                             public void accept(Subscription subscription) throws Exception {
                                 postLoadingEvent(new LoadingEvent(requestId,true));
                             }
                         })
                         ;
             }
         };

    }

    /**
     * Any throwable other than a ServerDataException gets code -1 and requestId 0. Its origin is then
     * known only through the throwable field.
     */
    protected void handleError(Throwable throwable){
        ErrorEvent event = new ErrorEvent(-1);
        if (throwable instanceof ServerDataException){
            // For a ServerDataException, the server's code and message replace the default while
            // requestId stays 0. The throwable is attached in both cases.
            event = new ErrorEvent(0, ((ServerDataException)throwable).getCode(),((ServerDataException) throwable).getMessage());
        }
        event.throwable = throwable;
        postError(event);
    }

    protected void postError(ErrorEvent event){
        errorSubject.onNext(event);
    }

    protected void postResult(ResultEvent event){
        resultSubject.onNext(event);
    }

    protected void postResultCode(int code){
        // The value lands in requestId, because ResultEvent's one-int constructor sets only that
        // field, and code stays 0. Example: postResultCode(5) emits requestId 5, code 0.
        resultSubject.onNext(new ResultEvent(code));
    }
    protected void postSuccess(){
        resultSubject.onNext(new ResultEvent());
    }
    protected void postLoading(Boolean show){
        // Always sends requestId 0, so this loading state is not tied to any particular request.
        loadingSubject.onNext(new LoadingEvent(show));
    }

    protected void postLoadingEvent(LoadingEvent event){
        loadingSubject.onNext(event);
    }

    protected void addDisposable(Disposable d){
        disposables.add(d);
    }


    public void dispose() {
        // Disposes every held subscription, then empties the set. After this, addDisposable
        // disposes whatever it is given.
        if(!disposables.isDisposed())disposables.dispose();
        disposables.clear();
    }

    public final Flowable<ErrorEvent> errorEvents() {
        // Errors reach observers 100 ms later on the main thread, while results and loading events
        // are emitted at once on the posting thread. So an error posted just before a result may
        // arrive after it.
        return errorSubject.delay(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).hide();
    }

    public final Flowable<LoadingEvent> loadingEvents(){
        return loadingSubject.hide();
    }

    public final Flowable<ResultEvent> resultEvents() {
        return resultSubject.hide();
    }



    /**
     * Disposes the given subscription but leaves it in the composite. Null and already-disposed
     * input are ignored.
     */
    public void removeDisposable(Disposable subscription) {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    /**
     * Returns true whenever an error was posted, which covers a null response and every code
     * except 10000. Code 10000 returns false and posts nothing. Example: code 2001 starts a token
     * refresh and posts an error carrying the server message.
     */
    public boolean handleResponse(final int requestId, AbsResponse response, final Context context){
        if (response == null){
            // A null response has no code to report, so it is posted as -1 with the generic
            // service error text.
            postError(new ErrorEvent(requestId,-1,context.getString(R.string.service_error_msg)));
            return true;
        } else {
            boolean result = true;
            switch (response.code) {
                case -1:
                    result = true;
                    postError(new ErrorEvent(requestId, response.code, context.getString(R.string.service_error_msg)));
                    break;
                case -2:
                    result = true;
                    postError(new ErrorEvent(requestId, response.code,context.getString( R.string.net_error_msg)));
                    break;
                case 10000:
                    result = false;
                    break;
                case 2002:
                    result = true;
                    // The LogOutData event is posted on the event bus before the error event.
                    EventBusUtils.post(new LogOutData());
                    // Appending "" turns a null msg into the text "null" rather than a null data
                    // field.
                    postError(new ErrorEvent(requestId, response.code, response.msg + ""));
                    break;
                case 2001:
                    result = true;
                    TokenRefresher.getInstance(context).refreshTokenIfNeeded();
                    postError(new ErrorEvent(requestId, response.code, response.msg + ""));
                    break;

                case 2032:
                    result = true;
                    // Clears default app data, then deletes the external cache directory. The null
                    // check is needed because getExternalCacheDir can return null when external
                    // storage is unavailable.
                    AppDataCleaner.clearDefault(context);

                    File file = context.getExternalCacheDir();
                    if (file != null && file.exists()) {
                        FileUtils.deleteRecursively(file.getAbsolutePath(), true);
                    }
                    postError(new ErrorEvent(requestId, response.code, response.msg + ""));
                    break;
                default:
                    result = true;
                    postError(new ErrorEvent(requestId, response.code, response.msg + ""));
                    break;
            }
            return result;
        }
    }


    /**
     * Defaults are requestId 0 and loading false. data and progress keep their defaults unless the
     * matching constructor sets them.
     */
    public static class LoadingEvent{
        public int requestId = 0;
        public boolean loading = false;
        public Object data;
        public int progress;

        public LoadingEvent(boolean load){
            this.loading = load;
        }

        public LoadingEvent(int requestId,boolean loading){
            this.requestId = requestId;
            this.loading = loading;
        }

        public LoadingEvent(int requestId,boolean loading,Object data){
            this.requestId = requestId;
            this.loading = loading;
            this.data = data;
        }

        public LoadingEvent(int requestId,boolean loading,int progress){
            this.requestId = requestId;
            this.loading = loading;
            this.progress = progress;
        }
    }

    /**
     * Fields a constructor doesn't set keep their defaults. For example, ErrorEvent(throwable) has
     * requestId 0 and code 0.
     */
    public static class ErrorEvent {

        public int requestId = 0;
        public int code = 0;
        public Object data;
        public Throwable throwable;
        public ErrorEvent(int code){
            this.code = code;
        }

        public ErrorEvent(int code,Throwable throwable){
            this.code = code;
            this.throwable = throwable;
        }

        public ErrorEvent(Throwable throwable){
            this.throwable = throwable;
        }


        public ErrorEvent(int requestId,int code){
            this.requestId = requestId;
            this.code = code;
        }

        public ErrorEvent(int requestId,int code,Object data){
            this.requestId = requestId;
            this.code = code;
            this.data = data;
        }

        /**
         * A Throwable second argument selects ErrorEvent(int, Throwable) instead, so the int
         * becomes code, not requestId. An int second argument selects (int, int).
         */
        public ErrorEvent(int requestId,Object data){
            this.requestId = requestId;
            this.data = data;
        }
    }

    /**
     * postSuccess sends the no-argument form, giving requestId 0, code 0 and null data.
     */
    public static class ResultEvent{
        public int requestId = 0;
        public int code = 0;
        public Object data;

        public ResultEvent(){
        }

        public ResultEvent(int requestId){
            this.requestId = requestId;
        }

        public ResultEvent(int requestId,int code){
            this.requestId = requestId;
            this.code = code;
        }

        public ResultEvent(int requestId,int code,Object data){
            this.requestId = requestId;
            this.code = code;
            this.data = data;
        }

        /**
         * An int second argument selects (int, int) and sets code instead of data. A boxed Integer
         * still selects this constructor.
         */
        public ResultEvent(int requestId,Object data){
            this.requestId = requestId;
            this.data = data;
        }
    }
}

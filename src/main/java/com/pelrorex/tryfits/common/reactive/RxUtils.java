/*
 * Builds Observable and Flowable pipelines whose subscribe work and upstream disposal run on the
 * io scheduler while every signal is delivered on the Android main thread. The caller's observer
 * is never subscribed itself. subscribeObservable, subscribeFlowable and subscribeCompletable
 * subscribe lambda callbacks that forward each signal to it, and the Disposable those calls return
 * is what the caller keeps for cancelling. A null observer is accepted by the forwarders, and the
 * source then runs with its signals dropped.
 */
package com.pelrorex.tryfits.common.reactive;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

import java.util.concurrent.TimeUnit;

/**
 * Helpers that build sources on the shared schedulers and attach the given observers.
 */
public class RxUtils {

    /**
     * Transformer for compose(): subscribeOn(io) moves the source's subscribe work to an io
     * thread, observeOn(main) delivers onNext, onError and onComplete on the main thread, and
     * unsubscribeOn(io) runs the upstream dispose on io.
     */
    public static <T> ObservableTransformer<T, T> ioMainSingleTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream
                        .unsubscribeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Flowable form of ioMainSingleTransformer with the same three scheduler steps.
     */
    public static <T> FlowableTransformer<T, T> ioMainFlowableTransformer() {
        return new FlowableTransformer<T, T>() {

            @Override
            public Publisher<T> apply(@NonNull Flowable<T> upstream) {
                return upstream
                        .unsubscribeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * The create callback runs on an io thread once per subscription, and what it emits reaches
     * the observer on the main thread.
     */
    public static <T> Disposable subscribeSingle(ObservableOnSubscribe<T> single, final DisposableSingleObserver<T> observer) {
        Observable<T> observable = Observable.create(single)
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return subscribeObservable(observable, observer);
    }

    /**
     * retryWhen sits upstream of the scheduler steps, so each retry reruns the create callback on
     * io, and errors the handler turns into timer ticks never reach the observer. With
     * RetryWithDelayObservable(2), a source that keeps failing retryably runs three times before
     * onError arrives.
     */
    public static <T> Disposable subscribeSingleWithRetry(final ObservableOnSubscribe<T> single, final Function<? super Observable<Throwable>, ? extends ObservableSource<?>> handler, final DisposableSingleObserver<T> observer) {
        Observable<T> observable = Observable.create(single)
                .retryWhen(handler)
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return subscribeObservable(observable, observer);
    }

    /**
     * An empty array completes right away, so the observer gets only onSubscribe(Disposable) and onComplete().
     */
    public static <T> Disposable subscribeValues(DisposableSingleObserver<T> observer, T... items) {
        Observable<T> observable = Observable.fromArray(items)
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return subscribeObservable(observable, observer);
    }

    /**
     * The iterable is iterated when the pipeline is subscribed, on the io thread, and values keep
     * its iteration order.
     */
    public static <T> Disposable subscribeIterable(Iterable<T> iterable, DisposableSingleObserver<T> observer) {
        Observable<T> observable = Observable.fromIterable(iterable)
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return subscribeObservable(observable, observer);
    }

    public static <T, R> Disposable subscribeIterableMapped(Iterable<T> iterable, Function<T, R> mapper, DisposableSingleObserver<R> observer) {
        // The mapper runs on io for each element; if it throws or returns null the stream ends
        // with onError and later elements are not mapped.
        Observable<R> observable = Observable.fromIterable(iterable)
                .map(mapper)
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return subscribeObservable(observable, observer);
    }

    public static <T, R> Disposable subscribeIterableMappedFiltered(Iterable<T> iterable, Function<T, R> mapper, Predicate<R> predicate, DisposableSingleObserver<R> observer) {
        // filter follows map, so the predicate tests mapped values; if every value is rejected the
        // observer gets only onComplete.
        Observable<R> observable = Observable.fromIterable(iterable)
                .map(mapper)
                .filter(predicate)
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return subscribeObservable(observable, observer);
    }

    public static Disposable subscribeTimer(long delay, TimeUnit unit, DisposableSingleObserver<Long> observer) {
        // Emits a single 0L after the delay and then completes; timer counts on its default
        // computation scheduler, so subscribeOn(io) only affects setting it up.
        Observable<Long> observable = Observable.timer(delay, unit)
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return subscribeObservable(observable, observer);
    }

    /**
     * The first tick comes one full interval after subscribing, not immediately.
     */
    public static Disposable subscribeInterval(long interval, TimeUnit unit, DisposableSingleObserver<Long> observer) {
        return subscribeIntervalWithDelay(interval, interval, unit, observer);
    }

    public static Disposable subscribeIntervalWithDelay(long initialDelay, long interval, TimeUnit unit, DisposableSingleObserver<Long> observer) {
        // Ticks count up from 0 and never complete, so the stream runs until the returned
        // Disposable or the observer is disposed.
        Observable<Long> observable = Observable.interval(initialDelay, interval, unit)
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return subscribeObservable(observable, observer);
    }

    public static <T> Disposable subscribeIterableSources(DisposableSingleObserver<T> observer, Iterable<? extends ObservableSource<? extends T>> sources) {
        // merge subscribes to all sources at once, so values interleave by arrival, and the first
        // error from any source cancels the rest.
        Observable<T> observable = Observable.merge(sources)
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return subscribeObservable(observable, observer);
    }

    public static <T> Disposable subscribeArraySources(DisposableSingleObserver<T> observer, ObservableSource<? extends T>... sources) {
        // An empty array completes at once.
        Observable<T> observable = Observable.mergeArray(sources)
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return subscribeObservable(observable, observer);
    }

    public static <T> Disposable subscribeIterableFiltered(Iterable<T> iterable, Predicate<T> predicate, DisposableSingleObserver<T> observer) {
        Observable<T> observable = Observable.fromIterable(iterable)
                .filter(predicate)
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return subscribeObservable(observable, observer);
    }

    public static <T, R> Disposable subscribeIterableFlatMapped(Iterable<T> iterable, Function<? super T, ? extends ObservableSource<? extends R>> mapper, DisposableSingleObserver<R> observer) {
        // Each element's inner source is subscribed as soon as it is mapped, so results of
        // different elements may interleave instead of following the iterable's order.
        Observable<R> observable = Observable.fromIterable(iterable)
                .flatMap(mapper)
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return subscribeObservable(observable, observer);
    }

    public static <T> Disposable subscribeNestedSources(DisposableSingleObserver<T> observer, ObservableSource<? extends ObservableSource<? extends T>> sources) {
        // concat runs inner sources one at a time, in the order the outer source emits them, so
        // each inner source's values all arrive before the next starts.
        Observable<T> observable = Observable.concat(sources)
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return subscribeObservable(observable, observer);
    }

    public static <T> Disposable subscribeConcatSources(DisposableSingleObserver<T> single, ObservableSource<? extends T>... sources) {
        // The next source is subscribed only after the previous one completes, and an error stops
        // the chain.
        Observable<T> observable = Observable.concatArray(sources)
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return subscribeObservable(observable, single);
    }

    /**
     * Subscribes with an unbounded request and forwards every signal to {@code subscriber}.
     */
    public static <T> Disposable subscribeFlowable(Flowable<T> flowable, final DisposableSubscriber<T> subscriber) {
        return flowable.subscribe(new Consumer<T>() {
            @Override
            public void accept(@NonNull T val) throws Exception {
                if (subscriber != null) subscriber.onNext(val);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable val) throws Exception {
                if (subscriber != null) subscriber.onError(val);
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                if (subscriber != null) subscriber.onComplete();
            }
        }, new Consumer<Subscription>() {
            @Override
            public void accept(@NonNull Subscription val) throws Exception {
                // The four-argument subscribe leaves requesting to this consumer, so without this
                // call no item would flow; the subscriber's own onSubscribe requests
                // Long.MAX_VALUE again, and demand stays unbounded.
                val.request(Long.MAX_VALUE);
                // Once the subscriber holds this subscription, its dispose() cancels this flow
                // too.
                if (subscriber != null) subscriber.onSubscribe(val);
            }
        });
    }

    /**
     * Forwards every signal of {@code observable} to {@code observer}.
     */
    public static <T> Disposable subscribeObservable(Observable<T> observable, final DisposableSingleObserver<T> observer) {
        // DisposableSingleObserver stores the disposable handed to onSubscribe, so disposing the
        // observer stops the pipeline just as disposing the returned Disposable does.
        return observable.subscribe(new Consumer<T>() {
            @Override
            public void accept(@NonNull T val) throws Exception {
                if (observer != null) observer.onNext(val);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable val) throws Exception {
                // For an HttpSingleObserver this is where its final onError, and through it
                // onHttpError, runs on the main thread.
                if (observer != null) observer.onError(val);
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                if (observer != null) observer.onComplete();
            }
        }, new Consumer<Disposable>() {
            @Override
            public void accept(@NonNull Disposable val) throws Exception {
                if (observer != null) observer.onSubscribe(val);
            }
        });
    }

    /**
     * The observer is connected through doOnSubscribe and callbacks, never subscribed directly; it
     * is handed the upstream disposable, so its own dispose() reaches the source.
     */
    public static Disposable subscribeCompletable(Completable completable, final DisposableCompletableObserver subscriber) {
        // No scheduler steps are added here, so the callbacks run on whatever thread the
        // completable signals on.
        return completable
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable val) throws Exception {
                        // For an HttpCompletableObserver this stores the disposable and publishes
                        // the start state when the upstream signals onSubscribe.
                        if (subscriber != null) subscriber.onSubscribe(val);
                    }
                })
                .subscribe(new Action() {
                            @Override
                            public void run() throws Exception {
                                if (subscriber != null) subscriber.onComplete();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable val) throws Exception {
                                if (subscriber != null) subscriber.onError(val);
                            }
                        }
                );
    }

}

/*
 * Fetches start-screen ad data, keeps only the first ad in the local database, and downloads its
 * image into the app's files directory when the stored copy is new or its image file is gone.
 * loadAds hands the server list to handleAds, which compares the new ad with the first stored
 * start ad and checks the image file on disk to decide whether downloadImage runs. When the
 * download finishes, the saved record is marked as downloaded. startDotPolling and stopDotPolling
 * share pollDisposable, and starting always disposes any earlier poll first, so only one poll runs
 * per instance.
 */
package com.lormevio.sports.fitness.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.response.NotificationDotInfo;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.AdModelResponse;
import com.pelrorex.tryfits.common.data.eventData.NotificationAddSuccess;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.db.entity.AdData;
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.net.error.ErrorHandler;
import com.pelrorex.tryfits.common.net.error.HttpException;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;
import com.pelrorex.tryfits.common.utils.AppUtils;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AdPresenter extends BaseViewModel {
    /**
     * Request code given to the HttpSubscriber for ad responses; the requestCode argument of
     * loadAds goes to the getAds call instead, so every ad result is tagged with this value.
     */
    public static final int AD_REQUEST_CODE = 0x1;

    /**
     * Seconds between notification-dot polls; Flowable.interval also waits one full period before
     * its first tick, so the first request goes out 10 s after startDotPolling.
     */
    public static final int DOT_POLL_SECONDS = 10;

    /**
     * Handle to the running poll, null when no poll is active; startDotPolling and stopDotPolling
     * are its only writers.
     */
    private io.reactivex.disposables.Disposable pollDisposable = null;

    public void loadAds(int requestCode) {
        subscribeWithRetry(HttpManager.getInstance().createService(ApiService.class).getAds(requestCode),
                new HttpSubscriber(getContext(), AD_REQUEST_CODE) {
                    @Override
                    public void onNext(Object o) {
                        // Unchecked cast: getAds must emit a List<AdModelResponse>, otherwise a
                        // ClassCastException is thrown here.
                        handleAds((List<AdModelResponse>) o);
                    }

                    // An empty or null list clears all stored ads. Otherwise only data.get(0) is
                    // used, and a download is decided as follows: stored first ad equal and image
                    // file present → no download, flag set; stored ad different or file missing →
                    // download; stored list empty → download; stored list null, or its first entry
                    // null → no download. Example: stored ad equals the new one but the file was
                    // deleted, so isDownLoad goes true, false, then true again.
                    public void handleAds(List<AdModelResponse> data) {
                        Context context = AdPresenter.this.getContext();
                        if (data == null || data.size() == 0) {
                            GreenDaoManager.getInstance(context).clearAds();
                        } else {
                            AdData adData = new AdData();
                            boolean isDownLoad = false;
                            adData.convert(data.get(0));
                            List<AdData> list = GreenDaoManager.getInstance(context).loadStartAds();
                            if (list != null && list.size() != 0 && list.get(0) != null) {
                                isDownLoad = true;
                                if (list.get(0).equals(adData)) {
                                    isDownLoad = false;
                                    // Same fixed file name and directory that downloadImage writes
                                    // to, so only one start image exists at a time.
                                    File startImage = new File(context.getFilesDir(), SplashAdConfig.splashAdImageName);
                                    if (startImage.exists()) {
                                        adData.setImageDowned(true);
                                    } else {
                                        isDownLoad = true;
                                    }
                                }
                            }

                            if (list != null && list.size() == 0)
                                isDownLoad = true;

                            // Clearing before saving keeps at most one stored ad, and the record
                            // is replaced even when it equals the new one; that is why
                            // setImageDowned is applied to adData before saveAd.
                            GreenDaoManager.getInstance(context).clearAds();
                            GreenDaoManager.getInstance(context).saveAd(adData);
                            //need download a new image
                            if (isDownLoad)
                                downloadImage(adData.getImgUrl(), adData.getAdId());
                        }
                    }

                    @Override
                    public void deliverError(HttpException ex) {
                        super.deliverError(ex);
                    }
                });

    }


    public void release() {

    }

    /**
     * Sends the disband request with subscription, observation and disposal all on the io
     * scheduler, and turns any failure into an HttpException before it reaches the observer.
     */
    public void disbandTeam() {
        getService(ApiService.class)
                .disbandTeam()
                .compose(new CompletableTransformer() {
                    @Override
                    public CompletableSource apply(io.reactivex.Completable upstream) {
                        // Observer callbacks also run on io, so code added to them must not touch
                        // views directly.
                        return upstream.unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.schedulers.Schedulers.io());
                    }
                })
                .compose(new CompletableTransformer() {
                    @Override
                    public CompletableSource apply(io.reactivex.Completable upstream) {
                        return upstream.onErrorResumeNext(new io.reactivex.functions.Function<Throwable, CompletableSource>() {
                            @Override
                            public CompletableSource apply(Throwable throwable) throws Exception {
                                return io.reactivex.Completable.error(ErrorHandler.toHttpException(throwable));
                            }
                        });
                    }
                })
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The Disposable returned by subscribe is not kept, so nothing in this class can cancel a
     * running download.
     */
    @SuppressLint("CheckResult")
    private void downloadImage(String url, final String adId){
        // Writes to filesDir under SplashAdConfig.splashAdImageName, replacing the previous start
        // image; work runs on io and the completion action runs on the main thread.
        zlc.season.rxdownload2.RxDownload.getInstance(getContext()).download(url, SplashAdConfig.splashAdImageName, getContext().getFilesDir().toString())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        // Looks up the stored record by ad id; if the ads were cleared in the
                        // meantime the list is empty and no flag is set.
                        List<AdData> adDatas = GreenDaoManager.getInstance(getContext()).loadAds(adId);
                        if(adDatas != null && adDatas.size() != 0){
                            adDatas.get(0).setImageDowned(true);
                            GreenDaoManager.getInstance(getContext()).updateAd(adDatas.get(0));
                        }
                    }
                }).subscribe(status -> { }, Throwable::printStackTrace);
    }

    /**
     * Each tick runs on io, is kept only when AppUtils.shouldPollNotification allows it, and then
     * requests the dot state, with requests made one after another in tick order.
     */
    public void startDotPolling() {

        // Disposes any earlier poll so that repeated calls never leave two intervals running.
        stopDotPolling();

        if (pollDisposable != null) {
            pollDisposable = null;
        }

        pollDisposable = Flowable.interval(DOT_POLL_SECONDS, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .filter(new io.reactivex.functions.Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        Context context = getContext();
                        return AppUtils.shouldPollNotification(context);
                    }
                })
                .concatMap(new io.reactivex.functions.Function<Long, org.reactivestreams.Publisher<NotificationDotInfo>>() {
                    @Override
                    public org.reactivestreams.Publisher<NotificationDotInfo> apply(Long aLong) throws Exception {
                        return Flowable.fromPublisher(getService(ApiService.class).getNotificationDot())
                                .onErrorResumeNext(Flowable.<NotificationDotInfo>empty());
                    }
                })
                .subscribe(new io.reactivex.functions.Consumer<NotificationDotInfo>() {
                    @Override
                    public void accept(NotificationDotInfo notificationDotInfo) throws Exception {
                        if (notificationDotInfo != null) {
                            // Posts the red-dot flag as a NotificationAddSuccess event to whatever
                            // is registered on the event bus.
                            EventBusUtils.post(new NotificationAddSuccess(notificationDotInfo.isShowRedDot()));
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        stopDotPolling();
                    }
                });
    }

    /**
     * Does nothing when no poll is active; after disposal the field is reset so a later start
     * begins from null.
     */
    public void stopDotPolling() {
        if (pollDisposable != null && !pollDisposable.isDisposed()) {
            pollDisposable.dispose();
            pollDisposable = null;
        }
    }
}

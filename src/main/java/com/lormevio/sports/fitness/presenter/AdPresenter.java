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

import io.reactivex.f_2;
import io.reactivex.i_2;
import io.reactivex.j_2;
import io.reactivex.l_2;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Presenter for the start-screen ad, the splash image download, and polling of the notification
 * red dot.
 */
public class AdPresenter extends BaseViewModel {
    public static final int AD_REQUEST_CODE = 0x1;

    public static final int DOT_POLL_SECONDS = 10;

    private io.reactivex.b.c_2 pollDisposable = null;

    /**
     * Only the first ad in the response is kept. An empty or null list clears all stored ads.
     */
    public void loadAds(int requestCode) {
        subscribeWithRetry(HttpManager.getInstance().createService(ApiService.class).getAds(requestCode),
                new HttpSubscriber(getContext(), AD_REQUEST_CODE) {
                    @Override
                    public void a_(Object o) {
                        handleAds((List<AdModelResponse>) o);
                    }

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
                                // When the new ad equals the stored one, the image is downloaded
                                // again only if the splash file is missing on disk. If it exists,
                                // the ad is marked as already downloaded.
                                if (list.get(0).equals(adData)) {
                                    isDownLoad = false;
                                    File startImage = new File(context.getFilesDir(), SplashAdConfig.splashAdImageName);
                                    if (startImage.exists()) {
                                        adData.setImageDowned(true);
                                    } else {
                                        isDownLoad = true;
                                    }
                                }
                            }

                            // No stored ad at all also forces a download.
                            if (list != null && list.size() == 0)
                                isDownLoad = true;

                            // The store is cleared before saving, so at most one ad record is kept
                            // at a time.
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

    public void getDisposables2() {
        getService(ApiService.class)
                .disbandTeam()
                .a(new j_2() {
                    @Override
                    public i_2 a(io.reactivex.c_2 upstream) {
                        return upstream.c(io.reactivex.k.b_2.b())
                                .b(io.reactivex.k.b_2.b())
                                .a(io.reactivex.k.b_2.b());
                    }
                })
                .a(new j_2() {
                    @Override
                    public i_2 a(io.reactivex.c_2 upstream) {
                        return upstream.a(new io.reactivex.e.h<Throwable, i_2>() {
                            @Override
                            public i_2 a(Throwable throwable) throws Exception {
                                return io.reactivex.c_2.b(ErrorHandler.toHttpException(throwable));
                            }
                        });
                    }
                })
                .a(new f_2() {
                    @Override
                    public void a(io.reactivex.b.c_2 disposable) {

                    }

                    @Override
                    public void a(Throwable e) {

                    }

                    @Override
                    public void a() {

                    }
                });
    }

    /**
     * The download result is not kept. Once the download completes, the stored ad with this id is
     * marked as downloaded. If that ad was replaced in the meantime, nothing is updated.
     */
    @SuppressLint("CheckResult")
    private void downloadImage(String url, final String adId){
        zlc.season.rxdownload2.b_2.a(getContext()).a(url, SplashAdConfig.splashAdImageName, getContext().getFilesDir().toString())
                .c(io.reactivex.k.b_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .d(new io.reactivex.e.a_2() {
                    @Override
                    public void a() throws Exception {
                        List<AdData> adDatas = GreenDaoManager.getInstance(getContext()).loadAds(adId);
                        if(adDatas != null && adDatas.size() != 0){
                            adDatas.get(0).setImageDowned(true);
                            GreenDaoManager.getInstance(getContext()).updateAd(adDatas.get(0));
                        }
                    }
                });
    }

    /**
     * Starts polling the notification dot every DOT_POLL_SECONDS seconds, for example first at 10
     * s, then at 20 s. A previous poll is disposed first, so only one poll runs at a time.
     */
    public void getMessageSubject() {

        getErrorSubject();

        if (pollDisposable != null) {
            pollDisposable = null;
        }

        pollDisposable = l_2.a(DOT_POLL_SECONDS, TimeUnit.SECONDS, io.reactivex.k.b_2.b())
                .a(io.reactivex.k.b_2.b())
                .c(new io.reactivex.e.r<Long>() {
                    @Override
                    public boolean a(Long aLong) throws Exception {
                        Context context = getContext();
                        // Ticks are skipped while AppUtils says not to poll. The timer keeps
                        // running, so polling resumes on its own later.
                        return AppUtils.shouldPollNotification(context);
                    }
                })
                .a(new io.reactivex.e.h<Long, org.a.b_2<NotificationDotInfo>>() {
                    @Override
                    public org.a.b_2<NotificationDotInfo> a(Long aLong) throws Exception {
                        return getService(ApiService.class).getNotificationDot();
                    }
                })
                .b(new io.reactivex.e.g<NotificationDotInfo>() {
                    @Override
                    public void a(NotificationDotInfo notificationDotInfo) throws Exception {
                        if (notificationDotInfo != null) {
                            // A NotificationAddSuccess event is posted on every response, so
                            // subscribers receive the red-dot state even when it has not changed.
                            EventBusUtils.post(new NotificationAddSuccess(notificationDotInfo.isShowRedDot()));
                        }
                    }
                }, new io.reactivex.e.g<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {

                    }
                }, new io.reactivex.e.a_2() {
                    @Override
                    public void a() throws Exception {
                        // When the stream completes, the stored disposable is cleared.
                        getErrorSubject();
                    }
                });
    }

    /**
     * Disposes the active poll only if it is not already disposed, then drops the reference.
     */
    public void getErrorSubject() {
        if (pollDisposable != null && !pollDisposable.e()) {
            pollDisposable.d();
            pollDisposable = null;
        }
    }
}

package com.pelrorex.tryfits.common.service;

import android.content.Context;

import com.pelrorex.tryfits.common.http.ApiService;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.utils.Logger;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports link clicks to the server in the background: the event id of a link
 * (POST events) and the id of a clicked ad (POST ad/{id}). A failed report is only logged.
 */
public class StatisticsService {

    private static final String TAG = "StatisticsService";

    private static StatisticsService instance;

    public static synchronized StatisticsService getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsService();
        }
        return instance;
    }

    public void reportEventId(String eventId) {
        Map<String, String> data = new HashMap<>();
        // The body is a one-entry map {"eventId": eventId}.
        data.put("eventId", eventId);
        send(HttpManager.getInstance().createService(ApiService.class).postEvents(data));
    }

    public void reportChannel(String channel) {
        // The channel string is the id in ad/{id}.
        send(HttpManager.getInstance().createService(ApiService.class).reportAd(channel));
    }

    private void send(Completable report) {
        // Fire and forget on an io thread: success is ignored, and the error consumer keeps RxJava
        // from passing the failure to its global error handler.
        report.subscribeOn(Schedulers.io()).subscribe(new Action() {
            @Override
            public void run() {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Logger.error(TAG, String.valueOf(throwable));
            }
        });
    }
}

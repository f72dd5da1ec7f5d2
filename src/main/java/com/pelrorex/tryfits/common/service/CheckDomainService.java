/*
 * Runs as a started Android service that picks a reachable API host from a list of seed hosts and
 * makes it the HTTP base URL. handleIntent builds one Rx chain. The seed chosen by checkIndex is
 * normalized, its app_domain.json gives a list of candidate domains, and every candidate is pinged
 * in parallel. The first host to answer is saved in preferences and set on HttpManager. Retry
 * predicates advance the shared checkIndex so that each resubscription reads the next seed. Each
 * end of the chain posts SelectDomainData; when the start asked for it, app config and update info
 * are then fetched, and stopIfFinished stops the service only after both requests have ended.
 */
package com.pelrorex.tryfits.common.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelrorex.tryfits.common.data.ResponseDatas.AppConfigModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.DomainBean;
import com.pelrorex.tryfits.common.data.ResponseDatas.DomainResponse;
import com.pelrorex.tryfits.common.data.ResponseDatas.UpdateInfoResponse;
import com.pelrorex.tryfits.common.data.eventData.LeaveEventDatas;
import com.pelrorex.tryfits.common.data.eventData.SelectDomainData;
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.pelrorex.tryfits.common.http.ApiService;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.network.ssl.HttpsHelper;
import com.pelrorex.tryfits.common.network.ssl.SslConfig;
import com.pelrorex.tryfits.common.net.response.PrefKeys;
import com.pelrorex.tryfits.common.rx.FlowableErrorTransformer;
import com.pelrorex.tryfits.common.rx.IoThreadFlowableTransformer;
import com.pelrorex.tryfits.common.utils.AppDataCleaner;
import com.pelrorex.tryfits.common.utils.Logger;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiPredicate;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.Nonnull;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.reactivestreams.Publisher;

/**
 * 检查在线域名服务
 * 1.获取默认域名列表
 * 2.遍历域名列表取第一个在线域名
 */
public class CheckDomainService extends Service {
    /**
     * Set as the action by start(); handleIntent does not read the action, so any intent that
     * carries a domain list starts a check.
     */
    private static final String ACTION_QUERY_DOMAIN = "QUERY_DOMAIN_ACTION";
    private static final String ACTION_QUERY_API = "QUERY_API_ACTION";

    String tag = getClass().getSimpleName();
    private Disposable domainDisposable;//查询域名

    private Disposable updateInfoDisposable;
    private Disposable appConfigDisposable;
    /**
     * Index in domainList of the seed being tried. The retry predicates raise it and the deferred
     * source reads it on an IO thread. It is reset to 0 for each handled intent.
     */
    private volatile int checkIndex = 0;
    /**
     * Id of the latest start request; stopSelf(startId) ends the service only if no newer start
     * has arrived since.
     */
    private int startId;
    /**
     * Copied from the current intent. It decides whether config and update info are fetched after
     * the check, and so whether the domain chain or stopIfFinished stops the service.
     */
    private boolean needCheckUpdateAndInitConfig = false;
    /**
     * Set once a domain is emitted, so the completion handler that runs right after does not post
     * SelectDomainData a second time.
     */
    private boolean domainSelected = false;

    /**
     * Packs the seed list and the flag into extras that handleIntent reads back under the same
     * keys.
     */
    public static void start(Context context, ArrayList<String> domainList, boolean needCheckUpdateAndInitConfig) {
        //获取可用域名
        Intent domainIntent = new Intent(context, CheckDomainService.class);
        domainIntent.putStringArrayListExtra("domainList", domainList);
        domainIntent.putExtra("needCheckUpdateAndInitConfig", needCheckUpdateAndInitConfig);
        domainIntent.setAction(ACTION_QUERY_DOMAIN);
        context.startService(domainIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and unregistered in onDestroy, so onQuitApp receives LeaveEventDatas
        // only while the service exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        this.startId = startId;
        // A null intent carries no domain list, so it starts no check and leaves the current state
        // as it is.
        if (intent != null) {
            handleIntent(intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(tag, "checkDomainService onDestroy!");
        // Disposing cancels a domain check still in progress, so its callbacks do not run against
        // a destroyed service.
        if (domainDisposable != null) {
            if (!domainDisposable.isDisposed()) {
                domainDisposable.dispose();
            }
            domainDisposable = null;
        }
        EventBus.getDefault().unregister(this);
    }

    //依次请求域名列表，再逐个ping出在线域名并保存
    private void handleIntent(@Nonnull final Intent intent) {
        final ArrayList<String> domainList = intent.getStringArrayListExtra("domainList");
        // With no seeds there is nothing to check, and no SelectDomainData is posted on this path.
        if (domainList == null || domainList.isEmpty()) {
            stopSelf(startId);
            return;
        }
        needCheckUpdateAndInitConfig = intent.getBooleanExtra("needCheckUpdateAndInitConfig", false);
        // Each handled intent starts again from the first seed with no domain chosen.
        checkIndex = 0;
        domainSelected = false;
        // defer runs its callable on every subscription and resubscription, so after a retry has
        // raised checkIndex the chain reads the next seed. Once checkIndex passes the end, it
        // emits an empty string instead of indexing out of range.
        domainDisposable = Flowable.defer(new Callable<Publisher<String>>() {
            @Override
            public Publisher<String> call() throws Exception {
                int count = domainList.size();
                String name = Thread.currentThread().getName();
                Logger.info(tag, "defer domain on thread：" + name + ", index = " + checkIndex);
                if (checkIndex < count) {
                    return Flowable.just(domainList.get(checkIndex));
                } else {
                    return Flowable.just("");
                }
            }
        }).subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String domain) throws Exception {
                        return normalizeUrl(domain);
                    }
                })
                .concatMap(new Function<String, Publisher<List<DomainBean>>>() {
                    @Override
                    public Publisher<List<DomainBean>> apply(String url) throws Exception {
                        // fetchDomainList blocks on the network, which is why this part of the
                        // chain is subscribed on the IO scheduler.
                        return fetchDomainList(url);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1L)
                .retry(new BiPredicate<Integer, Throwable>() {
                    @Override
                    public boolean test(Integer integer, Throwable throwable) throws Exception {
                        String name = Thread.currentThread().getName();
                        Logger.info(tag, "retry domains on thread：" + name + "，integer = " + integer + ", index = " + checkIndex);
                        // The retry count starts at 1, and checkIndex is raised before each
                        // resubscription. With 3 seeds, error 1 moves to index 1 and error 2 to
                        // index 2. On error 3 the test 3 < 3 fails and the error goes on
                        // downstream. The take(1) above keeps only the first list that one seed
                        // returns.
                        if (integer < domainList.size()) {
                            checkIndex += 1;
                            return true;
                        }
                        return false;
                    }
                })
                .concatMap(new Function<List<DomainBean>, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(List<DomainBean> domainBeans) throws Exception {
                        // checkDomains emits each host that answers its ping. If none answer, or
                        // the list is empty, it completes without a value.
                        return checkDomains(domainBeans);
                    }
                })
                .retry(new BiPredicate<Integer, Throwable>() {
                    @Override
                    public boolean test(Integer integer, Throwable throwable) throws Exception {
                        String name = Thread.currentThread().getName();
                        Logger.info(tag, "retry check online domain on thread：" + name + ", index = " + checkIndex);
                        // Catches errors that got past the first retry. It raises checkIndex again
                        // and resubscribes the whole chain from defer, and the upstream retry
                        // starts a fresh count on that resubscription. Once checkIndex passes the
                        // end of the list, the seed is an empty string.
                        if (integer < domainList.size()) {
                            checkIndex += 1;
                            return true;
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1L)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String domain) throws Exception {
                        String name = Thread.currentThread().getName();
                        Logger.info(tag, "save domain  online domain on thread：" + name);
                        // Because of the second take(1), this runs at most once, for the first
                        // host whose ping succeeded. Only a non-empty domain is stored in
                        // preferences, but setBaseUrl, the event and the flag run in every case.
                        if (!TextUtils.isEmpty(domain)) {
                            Logger.info(tag, "save domain success " + domain);
                            //保存在线域名
                            PreferenceUtils.getInstance(CheckDomainService.this).putString(PrefKeys.DOMAIN_KEY, domain);
                        }
                        HttpManager.getInstance().setBaseUrl(domain);
                        EventBusUtils.post(new SelectDomainData());
                        domainSelected = true;

                        // onComplete runs right after this and calls both fetch methods again.
                        // Their guards skip a second request while the first one's disposable is
                        // still held.
                        if (needCheckUpdateAndInitConfig) {
                            fetchAppConfig();
                            fetchUpdateInfo();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error no base URL is set. Listeners still get SelectDomainData, and
                        // any requested config and update info are fetched with the base URL
                        // HttpManager already has.
                        EventBusUtils.post(new SelectDomainData());
                        Logger.info(tag, "checkDomain service error " + throwable);
                        if (needCheckUpdateAndInitConfig) {
                            fetchAppConfig();
                            fetchUpdateInfo();
                        } else {
                            stopThisService();
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        Logger.info(tag, "checkDomain service on onComplete ");
                        // Reached with no value when no candidate answered or the chosen list was
                        // empty, and also right after onNext; domainSelected tells these cases
                        // apart.
                        if (!domainSelected) {
                            EventBusUtils.post(new SelectDomainData());
                        }
                        if (needCheckUpdateAndInitConfig) {
                            fetchAppConfig();
                            fetchUpdateInfo();
                        } else {
                            stopThisService();
                        }
                    }
                });
    }

    /**
     * Starts at most one update-info request at a time; a non-null disposable marks it as running.
     */
    private void fetchUpdateInfo() {
        if (updateInfoDisposable != null) return;
        updateInfoDisposable = HttpManager.getInstance().createService(ApiService.class).getUpdateInfo().compose(new IoThreadFlowableTransformer<UpdateInfoResponse>())
                .compose(new FlowableErrorTransformer<UpdateInfoResponse>())
                .subscribe(new Consumer<UpdateInfoResponse>() {
                    @Override
                    public void accept(UpdateInfoResponse updateInfoResponse) throws Exception {
                        Logger.info(tag, "UpdateInfoResponse = " + updateInfoResponse);
                        saveUpdateInfo(updateInfoResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Disposing on error and on completion makes isDisposed true, which is
                        // what stopIfFinished checks to treat this request as done.
                        if (updateInfoDisposable != null && !updateInfoDisposable.isDisposed()) {
                            updateInfoDisposable.dispose();
                        }
                        stopIfFinished();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        if (updateInfoDisposable != null && !updateInfoDisposable.isDisposed()) {
                            updateInfoDisposable.dispose();
                        }
                        stopIfFinished();
                    }
                });
    }

    /**
     * Copies the stored record's lastShowTime onto the new record before saving it. With nothing
     * stored, the new record is saved as it is, and a null reply saves nothing.
     */
    private void saveUpdateInfo(UpdateInfoResponse updateInfoBean) {
        if (updateInfoBean == null) return;
        UpdateInfoResponse oldUpdateInfo = AppDataCleaner.getUpdateInfo(this);
        if (oldUpdateInfo != null && this != null) {
            updateInfoBean.setLastShowTime(oldUpdateInfo.getLastShowTime());
            AppDataCleaner.saveUpdateInfo(this, updateInfoBean);
            return;
        }
        if (this != null) {
            AppDataCleaner.saveUpdateInfo(this, updateInfoBean);
        }
    }


    /**
     * Uses the same single-request guard as fetchUpdateInfo; the reply's string fields are copied
     * into the app's shared preferences.
     */
    private void fetchAppConfig() {
        if (appConfigDisposable != null) return;
        appConfigDisposable = HttpManager.getInstance().createService(ApiService.class).getAppConfig()
                .compose(new IoThreadFlowableTransformer<AppConfigModel>())
                .compose(new FlowableErrorTransformer<AppConfigModel>())
                .subscribe(new Consumer<AppConfigModel>() {
                    @Override
                    public void accept(AppConfigModel appConfigModel) throws Exception {
                        Logger.info(tag, "AppConfigModel = " + appConfigModel);
                        SharedPreferences sharedPreferences = PreferenceUtils.getInstance(CheckDomainService.this).getPreferences();
                        // With no preferences or no model, nothing is written and every stored
                        // value stays.
                        if (sharedPreferences == null || appConfigModel == null) {
                            return;
                        }
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Each key is written only when the model has that value, so a missing
                        // field keeps the value already stored.
                        if (appConfigModel.getMaleAvatar() != null) {
                            editor.putString("APPCONFIG_MALEAVATAR_KEY", appConfigModel.getMaleAvatar());
                        }
                        if (appConfigModel.getFemaleAvatar() != null) {
                            editor.putString("APPCONFIG_FEMALEAVATAR_KEY", appConfigModel.getFemaleAvatar());
                        }
                        if (appConfigModel.getAppRegAgreement() != null) {
                            editor.putString("APPCONFIG_APPREGAGREEMENT_KEY", appConfigModel.getAppRegAgreement());
                        }
                        if (appConfigModel.getTvRegAgreement() != null) {
                            editor.putString("APPCONFIG_TVREGAGREEMENT_KEY", appConfigModel.getTvRegAgreement());
                        }
                        if (appConfigModel.getFeedbackUrl() != null) {
                            editor.putString("APPCONFIG_FEEDBACKURL_KEY", appConfigModel.getFeedbackUrl());
                        }
                        if (appConfigModel.getTeamIntroduceUrl() != null) {
                            editor.putString("TEAM_INTRODUCE_URL", appConfigModel.getTeamIntroduceUrl());
                        }
                        if (appConfigModel.getAppVipProtocolUrl() != null) {
                            editor.putString("APPCONFIG_APPVIPPROTOCOLURL_KEY", appConfigModel.getAppVipProtocolUrl());
                        }
                        if (appConfigModel.getAppCustomerServiceUrl() != null) {
                            editor.putString("APPCONFIG_APPCUSTOMERSERVICEURL_KEY", appConfigModel.getAppCustomerServiceUrl());
                        }
                        if (appConfigModel.getAppHotline() != null) {
                            editor.putString("APPCONFIG_APPHOTLINE_KEY", appConfigModel.getAppHotline());
                        }
                        if (appConfigModel.getTBAgreementUrl() != null) {
                            editor.putString("APPCONFIG_TBAgreementUrl_KEY", appConfigModel.getTBAgreementUrl());
                        }
                        if (appConfigModel.getVirtualGiftAgreement() != null) {
                            editor.putString("APPCONFIG_virtualGiftAgreement_KEY", appConfigModel.getVirtualGiftAgreement());
                        }
                        // apply makes all of the puts visible at once and writes them to disk
                        // asynchronously.
                        editor.apply();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Uses the same completion handling as fetchUpdateInfo, so whichever of
                        // the two requests ends last stops the service.
                        if (appConfigDisposable != null && !appConfigDisposable.isDisposed()) {
                            appConfigDisposable.dispose();
                        }
                        stopIfFinished();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        if (appConfigDisposable != null && !appConfigDisposable.isDisposed()) {
                            appConfigDisposable.dispose();
                        }
                        stopIfFinished();
                    }
                });
    }

    /**
     * Cancels the domain chain before asking Android to stop the service for the latest start id.
     */
    private void stopThisService() {
        if (domainDisposable != null && !domainDisposable.isDisposed()) {
            domainDisposable.dispose();
        }
        stopSelf(startId);
    }

    /**
     * Stops only when neither request is still live. For example, if update info ends first, its
     * field is cleared, but the live config request makes this return early. When config ends, the
     * update field is already null, config is cleared and the service stops.
     */
    private void stopIfFinished() {
        if (updateInfoDisposable != null && !updateInfoDisposable.isDisposed()) return;
        updateInfoDisposable = null;
        if (appConfigDisposable != null && !appConfigDisposable.isDisposed()) return;
        appConfigDisposable = null;
        Logger.info(tag, "stopService");
        stopThisService();
    }

    /**
     * Pings every candidate at once and emits the base URL of each one that returns a success
     * status, in the order the replies arrive.
     */
    private Flowable<String> checkDomains(final List<DomainBean> domainBeanList) {
        return Flowable.create(new FlowableOnSubscribe<String>() {

            // Counts finished calls, successful or failed; the stream completes when the count
            // reaches size. It is reset on each subscription.
            volatile int count = 0;

            @Override
            public void subscribe(final FlowableEmitter<String> emitter) throws Exception {
                final int size = domainBeanList.size();
                count = 0;
                if (size == 0) {
                    emitter.onComplete();
                    return;
                }

                String name = Thread.currentThread().getName();
                Logger.info(tag, "concatMap check online domain on thread：" + name);

                // One SSL config is built per check and shared by every ping client in the loop.
                SslConfig sslConfig = HttpsHelper.createSslConfig(getApplicationContext());

                for (DomainBean domainBean : domainBeanList) {
                    Logger.info(tag, "query domain list Fastest " + domainBean);
                    Request.Builder builder = new Request.Builder();
                    final String url = buildDomainUrl(domainBean);
                    // buildDomainUrl returns the scheme, the host and an optional port with no
                    // trailing slash, so /ping is appended directly. The random query value makes
                    // each ping URL differ from one check to the next.
                    builder.method("GET", null)
                            .url(url + "/ping?range=" + Math.random());
                    final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    clientBuilder.sslSocketFactory(sslConfig.getSslSocketFactory(), sslConfig.getTrustManager());
                    // enqueue runs each call asynchronously, so the loop sends every ping without
                    // waiting, and the callbacks arrive on OkHttp's threads.
                    clientBuilder.build().newCall(builder.build()).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            count++;
                            Logger.info(tag, "query domain onFailure , url = " + call.request().url().toString());
                            if (count == size) {
                                Logger.info(tag, "check online domain failure onComplete");
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            count++;
                            // A non-success status counts toward size but emits nothing.
                            if (response.isSuccessful()) {
                                HttpUrl httpUrl = call.request().url();
                                emitter.onNext(httpUrl.scheme() + "://" + httpUrl.host() + ":" + httpUrl.port());
                                Logger.info(tag, "query domain success , url = " + httpUrl.toString() + "， response time = " + (response.receivedResponseAtMillis() - response.sentRequestAtMillis()));
                            }
                            // Completion waits for the last callback, so when no candidate
                            // succeeds the stream ends only after every ping has answered or
                            // failed.
                            if (count == size) {
                                Logger.info(tag, "check online domain success onComplete");
                                emitter.onComplete();
                            }
                        }
                    });
                }
            }
        }, BackpressureStrategy.ERROR);
    }

    /**
     * Fetches app_domain.json from one seed URL with a blocking call. There are three outcomes. A
     * parsed, non-null list is emitted. A successful reply with no body or no list returns an
     * error stream, so the next seed is tried. A non-success status returns an error stream
     * instead.
     */
    private Publisher<List<DomainBean>> fetchDomainList(String url) throws IOException {
        // Runs on the IO thread of the domain chain; execute blocks until the seed replies or
        // fails, and an IOException becomes an error that the retry handles.
        Request.Builder builder = new Request.Builder();
        builder.method("GET", null)
                .url(url + "/app_domain.json");
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        Logger.info(tag, "start get Domains list " + url);
        String name = Thread.currentThread().getName();
        Logger.info(tag, "concatMap get on-line domains on thread：" + name);
        Call call = clientBuilder.build().newCall(builder.build());
        Response response = call.execute();
        if (response.isSuccessful()) {
            if (response.body() != null) {
                String json = new String(response.body().bytes());
                // Gson reads only fields marked with @Expose from the JSON.
                Gson gson = new GsonBuilder()
                        .excludeFieldsWithoutExposeAnnotation()
                        .enableComplexMapKeySerialization()
                        .create();
                DomainResponse domainResponse = gson.fromJson(json, DomainResponse.class);
                List<DomainBean> domainList = domainResponse.parseResult(gson);
                Logger.info(tag, "get Domains list Successful " + url);
                if (domainList != null) {
                    return Flowable.just(domainList);
                }
            }
            // On this path the stream ends with an error, so checkIndex moves forward in the
            // retry predicate and the next seed is tried.
            return Flowable.error(new Throwable(""));
        } else {
            Logger.info(tag, "get Domains list  error " + url);
            return Flowable.error(new Throwable(""));
        }
    }


    private String normalizeUrl(String url) {
        Logger.info(tag, "请求的参事 " + url + "，index = " + checkIndex);
        String name = Thread.currentThread().getName();
        Logger.info(tag, "map check domain on thread：" + name);

        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "https://" + url;
            }
            return url;
        }

        return "";
    }

    private String buildDomainUrl(DomainBean domainBean) {
        String url = domainBean.getDomain();
        final Integer port = domainBean.getPort();
        if (TextUtils.isEmpty(url)) return "";

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }
        if (url.endsWith("/")) {
            url = url.substring(0, url.lastIndexOf("/"));
        }
        if (port != null) {
            url = url + ":" + port;
        }
        return url;
    }

    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * On LeaveEventDatas, the service stops itself and then ends the whole app process, not just
     * this service.
     */
    @Subscribe
    public void onQuitApp(LeaveEventDatas appResultData) {
        stopSelf();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}

/*
 * Sets up process-wide services when the app process starts. onCreate clears the push flag,
 * records a start time, starts a daemon guard for RunWorkService and registers with Weixin on the
 * calling thread. It then hands analytics and share setup, the background-task schedule and HTTP
 * client creation to a one-shot io-thread subscription, so onCreate returns without waiting for
 * them. Push registration runs only when the static initPush is called, and it needs appContext,
 * which onCreate sets. The remaining lifecycle callbacks only log.
 */
package com.lormevio.sports.fitness.application;

import android.content.res.Configuration;

import com.lormevio.push.LormevioPushManager;
import com.lormevio.sports.fitness.broadcast.PushNotificationHandler;
import com.lormevio.sports.fitness.run.RunWorkService;
import com.lormevio.sports.fitness.service.daemon.DaemonGuard;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.BackgroundTaskConfig;
import com.pelrorex.tryfits.common.utils.Logger;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

public class Fitness extends BaseApplication {
    private static final String LOG_TAG = "FitnessApplication";
    /**
     * 开启推送设置标志
     */
    private static Boolean pushInitialized = false;

    /**
     * Precondition: appContext must already be assigned by onCreate, because it is passed to the
     * push manager. The log line is written on every call, including repeats.
     */
    public static void initPush() {
        Logger.info(LOG_TAG, "开启推送设置！");
        // Once push is set up, this check returns early without entering the synchronized block.
        if (pushInitialized) {
            return;
        }
        synchronized (pushInitialized) {
            // Checked again inside the block, so two callers that both passed the first check do
            // not both initialize.
            if (!pushInitialized) {
                LormevioPushManager.getInstance(appContext)
                        .setLogEnabled(false)
                        .setMiPushKeys("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY")
                        .setMeizuCredentials("YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY")
                        .setCallback(PushNotificationHandler.getInstance())
                        .initPush();
                // Set only after the initPush chain returns, so if that chain throws, the flag
                // stays false and a later call tries again.
                pushInitialized = true;
            }
        }
    }

    private long startTimeMillis;

    /**
     * Handle for the single background initialization started in onCreate.
     */
    Disposable initSubscription;

    @Override
    public void onCreate() {
        super.onCreate();
        pushInitialized = false;
        appContext = getApplicationContext();
        // Baseline for the timing log below: if registration takes 35 ms, it logs "registerApp =
        // 35".
        startTimeMillis = System.currentTimeMillis();
        Logger.info(LOG_TAG, "startTime = " + startTimeMillis);
        // Started before any SDK setup, so the guard is already running if a later step in
        // onCreate throws.
        DaemonGuard.start(this, RunWorkService.class, 20000);
        final IWXAPI api = WXAPIFactory.createWXAPI(appContext, "YOUR_WEIXIN_APP_ID");
        // 将该app注册到微信
        api.registerApp("YOUR_WEIXIN_APP_ID");
        Logger.info(LOG_TAG, "registerApp = " + (System.currentTimeMillis() - startTimeMillis));
        // just(0) emits one value that is ignored. It only triggers accept once on an io thread,
        // in the order Umeng, then background tasks, then the Retrofit instance.
        initSubscription = Flowable.just(0).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                //初始化友盟Sdk
                initUmengSdk();
                // 初始化后台任务
                BackgroundTaskConfig.getInstance().init(appContext)
                        .setDebugMode(false)
                        .setEnabled(true)
                        .setMaxCount(100)
                        .setImmediate(false)
                        .setInterval(24L, TimeUnit.HOURS)
                        .start(true);
                // 预先初始化网络模块
                HttpManager.getInstance().getRetrofit();
            }
        });
    }

    /**
     * Runs on the io thread from onCreate, before the background task configuration and HTTP
     * setup.
     */
    private void initUmengSdk() {
        /**
         * 第一个参数是上下文
         * 第二参数是友盟的appkey
         * 第三个参数是渠道
         * 第四个参数是设备类型
         * 第五个参数是Push推送密钥
         */
        com.umeng.commonsdk.UMConfigure.init(this, "YOUR_UMENG_APPKEY", AppUtils.getChannel(appContext, false),
                1, "");
        /**
         * 关闭umeng debug
         */
        com.umeng.commonsdk.UMConfigure.setLogEnabled(false);
        MobclickAgent.setDebugMode(false);
        //分享集成初始化
        UMShareAPI.get(this);
        //分享配置
        UMShareConfig config = new UMShareConfig();
        // The share config is applied to the UMShareAPI instance obtained just above.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        /**
         * 配置各分享平台的 appId 与密钥
         */
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // Uses the same Weixin app id that onCreate registers.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        Logger.debug(LOG_TAG, "onTerminate");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.debug(LOG_TAG, "onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The trim level is not logged, so every level produces the same line.
        Logger.debug(LOG_TAG, "onTrimMemory");
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Logger.debug(LOG_TAG, "onConfigurationChanged");
    }
}

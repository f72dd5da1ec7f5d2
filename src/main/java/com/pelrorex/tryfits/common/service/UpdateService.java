/*
 * Downloads an update APK in a started service, shows its progress in one notification and, when
 * asked, passes the finished file on for installation. A caller uses startDownload, which packs
 * the settings into an intent; onStartCommand unpacks them, registers a receiver, builds the
 * notification and starts the RxDownload task, whose status, error and completion callbacks all
 * run on the main thread and rewrite that same notification. Tapping the notification sends the
 * click action back to the service, which switches between pausing and resuming through the shared
 * isDownloading flag. A connectivity change to anything other than an available Wi-Fi connection
 * pauses the task. Completion cancels the notification, records that the download finished and
 * stops the service.
 */
package com.pelrorex.tryfits.common.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.pelrorex.tryfits.common.data.eventData.InstallNeedPermission;
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.pelrorex.tryfits.common.utils.AppDataCleaner;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.Logger;
import com.pelrorex.tryfits.common.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

import com.pelrorex.tryfits.common.utils.NetworkUtils;
/**
 * 版本更新 Service
 *
 */

public class UpdateService extends Service {

    private static final String LOG_TAG = "UpdateService";
    /**
     * Marker passed to updateNotification to keep the progress bar as it is and change only the
     * title and text.
     */
    private static final int PROGRESS_NONE = -1;
    /**
     * Used both as the notification id and as the request code of the click PendingIntent, so
     * every rebuilt intent replaces the earlier one instead of adding another.
     */
    private static final int NOTIFICATION_ID = 33;
    /**
     * Intent extra keys written by startDownload and read back in onStartCommand; both sides must
     * use the same constants.
     */
    private final static String KEY_URL = "DOWN_URL";
    private final static String KEY_VERSION = "DOWN_VERSION";
    private final static String KEY_LOGO_ICON = "DOWN_LOGO_ICON";
    private final static String KEY_APP_ID = "DOWN_APP_ID";
    private final static String KEY_SHOW_NOTIFICATION = "DOWN_ISSHOW_NOTIFICATION";
    private final static String KEY_AUTO_INSTALL = "DOWN_AUTOINSTALL_NOTIFICATION";
    /**
     * Handle to the running download subscription; disposing it is how a pause, a restart or
     * onDestroy stops the transfer.
     */
    private Disposable downloadDisposable;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private String downloadUrl;
    private String appId;
    /**
     * Last whole percentage shown, used to skip status events that would not move the bar; reset
     * to 0 for each new download request.
     */
    private long lastProgress = -1;
    /**
     * Set by the first status event and cleared on pause, error and completion; a notification tap
     * reads it to choose pause or resume.
     */
    private boolean isDownloading = false;
    private ActionReceiver actionReceiver;
    /**
     * Makes the receiver ignore the first connectivity broadcast it gets after registration, so
     * registering alone never pauses the download.
     */
    private boolean isFirstConnectivityEvent = true;
    private boolean autoInstall = false;
    /**
     * Custom action carried by the notification's PendingIntent and also accepted by the broadcast
     * receiver, so both paths toggle the download.
     */
    private final static String NOTIFY_CLICK_ACTION = "com.pelrorex.tryfits.common.service.UpdateService.nof_click";
    /**
     * Stored from onStartCommand and passed to startForeground as the notification id.
     */
    private int startId = 0;

    public UpdateService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 启动 APK 下载服务(Service)
     * @param context
     * @param downloadUrl 下载地址
     * @param versionName APK 版本
     * @param appId 应用ID
     * @param logoIcon 应用 LoGo
     * @param isShowNotification 是否显示通知栏进度条
     * @param autoInstall 是否下载完成后自动安装
     */
    public static void startDownload(Context context, String downloadUrl, String versionName, String appId, int logoIcon, boolean isShowNotification, boolean autoInstall) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra(KEY_URL, downloadUrl);
        intent.putExtra(KEY_VERSION, versionName);
        intent.putExtra(KEY_LOGO_ICON, logoIcon);
        intent.putExtra(KEY_APP_ID, appId);
        intent.putExtra(KEY_SHOW_NOTIFICATION, isShowNotification);
        intent.putExtra(KEY_AUTO_INSTALL, autoInstall);

        // On API 26 and later a service started with startForegroundService must call
        // startForeground soon after, which showProgressNotification does only when the
        // notification is enabled; so this path is taken only in that case.
        if (Build.VERSION.SDK_INT >= 26 && isShowNotification) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Record the latest start id before anything else, since showProgressNotification reads
        // it.
        this.startId = startId;
        if (intent != null) {
            // Any start other than a notification tap is treated as a new download request and
            // replaces the URL, app id and install choice.
            if (!NOTIFY_CLICK_ACTION.equals(intent.getAction())) {
                downloadUrl = intent.getStringExtra(KEY_URL);
                String versionName = intent.getStringExtra(KEY_VERSION);
                // A missing extra means the notification is shown.
                boolean isShowNotification = intent.getBooleanExtra(KEY_SHOW_NOTIFICATION, true);
                int logoIcon = intent.getIntExtra(KEY_LOGO_ICON, 0);
                appId = intent.getStringExtra(KEY_APP_ID);
                autoInstall = intent.getBooleanExtra(KEY_AUTO_INSTALL, false);

                // Registers only once per service instance even if several requests arrive.
                registerActionReceiver();

                //显示通知栏进度
                showProgressNotification(versionName, logoIcon, isShowNotification);
                // Resets the duplicate check so the new download shows progress again from 1%.
                lastProgress = 0;

                startDownloadTask();
            } else { //点击通知栏
                // A tap delivered as a service start toggles the download just as the broadcast
                // path does.
                if (isDownloading) {
                    pauseDownload();
                } else {
                    startDownloadTask();
                }
            }
        }

        // Asks the system to recreate the service if it is killed; a recreated start with a null
        // intent does nothing here.
        return START_STICKY;
    }

    /**
     * 注册广播接收器
     */
    private void registerActionReceiver() {
        // The null check keeps a second request from registering a second receiver, which
        // onDestroy would not unregister.
        if (null == actionReceiver) {
            actionReceiver = new ActionReceiver();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(NOTIFY_CLICK_ACTION);
            // Connectivity changes drive the Wi-Fi-only pause logic in onReceive.
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            registerReceiver(actionReceiver, intentFilter);
        }
    }

    /**
     * 广播接收器
     */
    class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info(LOG_TAG, "intent = " + intent.getAction());
            String action = intent.getAction();

            // Same toggle as in onStartCommand: pause when running, otherwise start or restart the
            // task.
            if (NOTIFY_CLICK_ACTION.equals(action)) {
                //点击
                if (isDownloading) {
                    pauseDownload();
                } else {
                    startDownloadTask();
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {

                // Pauses unless the network is available and of type "WIFI". For example, a switch
                // to mobile data after the first event pauses; the first event itself never pauses
                // because of the inner check.
                if ((isFirstConnectivityEvent || !NetworkUtils.isNetworkAvailable(getApplicationContext())) || !"WIFI".equals(AppUtils.getNetworkType(getApplicationContext()))) {
                    if (!isFirstConnectivityEvent) {
                        pauseDownload();
                    }
                } else {

                    // On an available Wi-Fi connection the download is not restarted; the
                    // notification is only reset to the paused text with the tap intent, so the
                    // user resumes it by tapping.
                    if (null != notificationBuilder && null != notificationManager) {
                        notificationBuilder.setContentText("暂停中，点击开始下载").setContentTitle("更新");

                        Intent intentS = new Intent(UpdateService.this.getApplicationContext(), UpdateService.class);
                        intentS.setAction(NOTIFY_CLICK_ACTION);
                        // FLAG_UPDATE_CURRENT with the shared request code updates the existing
                        // PendingIntent rather than creating a second one.
                        PendingIntent pendingIntent = PendingIntent.getService(UpdateService.this.getApplicationContext(), NOTIFICATION_ID, intentS, PendingIntent.FLAG_UPDATE_CURRENT);
                        notificationBuilder.setContentIntent(pendingIntent);

                        Notification notification = notificationBuilder.build();
                        notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
                        notificationManager.notify(NOTIFICATION_ID, notification);
                    }
                }

                // Cleared after every connectivity broadcast, so only the very first one is
                // skipped.
                isFirstConnectivityEvent = false;
            }
        }
    }

    /**
     * 显示更新进度通知
     *
     * @param versionName
     * @param logoIcon
     * @step 1. 创建通知栏管理器 NotificationManager;
     * @step 2. 创建通知栏配置类 NotificationCompat.Builder
     * @step 3. 设置 Builder
     * @step 4. 利用 Builder 构建 Notification
     * @step 5. 通知栏管理器发送通知 Notification
     */
    private void showProgressNotification(String versionName, int logoIcon, boolean isShowNotification) {
        // With notifications off, the builder and manager stay null, every notification update
        // elsewhere is skipped, and startForeground is never called.
        if (!isShowNotification) {
            return;
        }

        // The package name serves as the channel id, giving the app one update channel that the
        // builder and the channel below share.
        String channelId = getPackageName();

        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        notificationBuilder.setAutoCancel(false)
                .setShowWhen(true)
                .setSmallIcon(logoIcon)
                .setDefaults(Notification.DEFAULT_LIGHTS)  //默认闪光
                .setContentTitle("更新")
                .setContentText("正在下载...");

        // Tapping the notification starts this service with the click action, which onStartCommand
        // turns into a pause or a resume.
        Intent intentS = new Intent(getApplicationContext(), UpdateService.class);
        intentS.setAction(NOTIFY_CLICK_ACTION);
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), NOTIFICATION_ID, intentS, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);

        notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; the channel is created silent, without
        // vibration or lights.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(channelId, channelId + channelId.hashCode(),
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setImportance(2);
            channel.enableVibration(false); // 关闭震动
            channel.setSound(null, null);
            channel.enableLights(false); // 关闭指示灯
            notificationManager.createNotificationChannel(channel);
        }

        Notification notification = notificationBuilder.build();
        // Marks the notification as belonging to a foreground service, so the user cannot swipe it
        // away.
        notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
        notificationManager.notify(NOTIFICATION_ID, notification);
        // The bar is set after this build, so it appears only from the next rebuilt notification
        // onward.
        notificationBuilder.setProgress(100, 0, false);
        // Puts the service in the foreground, which on API 26 and later is required after
        // startForegroundService.
        startForeground(startId, notification);
    }

    /**
     * 暂停下载
     */
    private void pauseDownload() {
        // Nothing to pause until a download request has set the URL.
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        isDownloading = false;
        if (null != notificationBuilder && null != notificationManager) {
            notificationBuilder.setContentText("暂停中，点击开始下载").setContentTitle("更新");
            Notification notification = notificationBuilder.build();
            // The flag is OR-ed in to keep any flags already set by the builder.
            notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
            notificationManager.notify(NOTIFICATION_ID, notification);
        }

        // Disposing stops the transfer; a later startDownloadTask starts a new subscription for
        // the same URL and folder.
        if (null != downloadDisposable && !downloadDisposable.isDisposed()) {
            downloadDisposable.dispose();
        }
    }

    /**
     * 下载
     */
    private void startDownloadTask() {
        // Taps or connectivity events that arrive before a download request are ignored here.
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        // Disposes any earlier subscription first, so at most one download feeds the notification.
        if (null != downloadDisposable && !downloadDisposable.isDisposed()) {
            downloadDisposable.dispose();
        }

        //判断 SD 卡是否可用
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showToast(this, "SD卡不可用！");
            return;
        }

        // The APK goes to the app's external cache folder, where installApk looks for it again.
        File extCacheDir = getApplication().getExternalCacheDir();
        if (null == extCacheDir) {
            ToastUtil.showToast(this, "SD卡不可用！");
            return;
        }

        // The file name is the text after the last slash of the URL, so a URL ending in
        // /files/app.apk saves app.apk; transfer runs on the io scheduler and callbacks on the
        // main thread.
        downloadDisposable = RxDownload.getInstance(this)
                .download(downloadUrl,
                        downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1),
                        extCacheDir.getAbsolutePath())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DownloadStatus>() {
                    @Override
                    public void accept(DownloadStatus status) throws Exception {
                        // Any non-null status counts as running, even before bytes arrive.
                        if (status != null) {
                            isDownloading = true;
                            int progress = 0;
                            // With no bytes yet, progress stays 0 and the notification is updated
                            // without the duplicate check.
                            if (status.getDownloadSize() != 0) {
                                // Whole percentage by integer division: 512 of 2048 bytes gives
                                // 51200 / 2048 = 25.
                                long progressTmp = (status.getDownloadSize() * 100 / status.getTotalSize());

                                //进度未增加时不重复更新通知
                                if (lastProgress >= progressTmp) {
                                    return;
                                }

                                lastProgress = progressTmp;

                                Logger.info(LOG_TAG, "下载进度：" + progressTmp);
                                progress = (int) progressTmp;
                            }
                            // Each update rebuilds the notification with the bar, the percent text
                            // and the foreground flag.
                            updateNotification(progress, "更新", "正在下载" + progress + "%", false, Notification.FLAG_FOREGROUND_SERVICE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // After an error the subscription is finished; a tap then starts a new one
                        // because isDownloading is false.
                        Logger.info(LOG_TAG, downloadUrl + " 下载出错！" + throwable.toString());
                        isDownloading = false;
                        // PROGRESS_NONE leaves the bar where the failure stopped it.
                        updateNotification(PROGRESS_NONE, "更新", "下载失败，点击重试", false, Notification.FLAG_FOREGROUND_SERVICE);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        isDownloading = false;
                        Logger.info(LOG_TAG, downloadUrl + " 下载完成！");
                        // The completed notification is built and posted, then cancelled just
                        // below.
                        updateNotification(PROGRESS_NONE, "更新完成", "下载完成", true, Notification.FLAG_AUTO_CANCEL);
                        if (notificationManager != null && null != notificationBuilder) {
                            notificationManager.cancel(NOTIFICATION_ID);
                        }

                        // Records the finished download through AppDataCleaner before any install
                        // step.
                        AppDataCleaner.setUpdateDownloadFinish(getApplicationContext(), true);

                        // installApk reads the same URL to rebuild the saved file's path.
                        if (autoInstall) {
                            installApk();
                        }
                        // Leaves the foreground, removing its notification, and ends the service,
                        // which runs onDestroy.
                        UpdateService.this.stopForeground(true);
                        UpdateService.this.stopSelf();
                    }
                });
    }

    /**
     * 更新通知栏进度
     *
     * @param progress
     * @param title
     * @param text
     */
    private void updateNotification(int progress, CharSequence title, CharSequence text, boolean autoCancel, int flags) {
        // Both are null when notifications were turned off, so nothing is posted.
        if (null != notificationBuilder && null != notificationManager) {

            // Only a real percentage moves the bar.
            if (progress != PROGRESS_NONE) {
                notificationBuilder.setProgress(100, progress, false);
            }

            notificationBuilder.setContentTitle(title).setContentText(text).setAutoCancel(autoCancel);
            Notification notification = notificationBuilder.build();
            // Added to the builder's own flags, so the foreground flag or auto-cancel is kept
            // alongside them.
            notification.flags |= flags;
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     *  安装 APK
     */
    private void installApk() {
        // The URL is needed to work out the saved file name.
        if (null == downloadUrl) {
            return;
        }
        // Rebuilds the same name and folder that startDownloadTask gave to RxDownload.
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        // If the file is absent, for example removed after download, the install is skipped.
        File file = new File(getApplication().getExternalCacheDir().getAbsolutePath(), fileName);
        if (!file.exists()) {
            return;
        }

        //判断是否是8.0
        if (Build.VERSION.SDK_INT >= 26) {
            EventBusUtils.post(new InstallNeedPermission(file.getAbsolutePath(), appId));
        } else {
            AppUtils.installApk(getApplicationContext(), file, appId);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started, not bound: no binding interface is offered.
        return null;
    }

    @Override
    public void onDestroy() {
        // Stops any running transfer so no callback touches the notification after destruction.
        if (null != downloadDisposable && !downloadDisposable.isDisposed()) {
            downloadDisposable.dispose();
        }
        // Unregistered only if onStartCommand registered it.
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
        if (notificationManager != null) {
            // Removes every notification posted by this app, not only the update notification.
            notificationManager.cancelAll();
            notificationManager = null;
        }

        if (null != notificationBuilder) {
            notificationBuilder = null;
        }
        super.onDestroy();
    }
}

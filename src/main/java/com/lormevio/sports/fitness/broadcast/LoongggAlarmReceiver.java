/*
 * Handles the alarm broadcast by first re-arming the next alarm through AlarmHelper and then
 * posting a notification that opens HomeActivity when tapped. The notification text is picked from
 * a fixed list by the day-of-week index from NetworkUtils. On API 26 and above it creates a
 * notification channel before posting. That channel's id is the package name, which the builder
 * already uses as its channel id.
 */
package com.lormevio.sports.fitness.broadcast;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.HomeActivity;
import com.lormevio.sports.fitness.helper.AlarmHelper;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.NetworkUtils;

public class LoongggAlarmReceiver extends BroadcastReceiver {
    /**
     * Used both as the PendingIntent request code and as the notify id, so each alarm replaces the
     * previous notification instead of adding another one.
     */
    private final int notificationId = 1001;
    private final String appName = "Try";
    /**
     * Seven entries, indexed by NetworkUtils.getDayOfWeekIndex(), which must return 0 to 6 or the
     * lookup throws ArrayIndexOutOfBoundsException.
     */
    private final String[] tips = new String[]{
            "总结一下本周的训练成果，再练一组吧。",
            "新的一周开始了，快来训练一下吧。",
            "虽然很辛苦，但是今天不要放弃训练哦。",
            "这周已经过去一半了，快来训练庆祝一下吧。",
            "练起来，只有汗水才是你的解药。",
            "今天是周五，可别忘了你和Try还有一个约会哦。",
            "休息日还能坚持训练，你已经把其他人甩在后面了。"
    };
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, passed as the repeat interval when re-arming.
     */
    private final long intervalMillis = 24 * 60 *60 * 1000L;
    public static final String ALARM_ACTION = "com.pelrorex.trysports.alarm";


    @Override
    public void onReceive(Context context, Intent intent) {
        //再次开启闹钟
        long triggerAtTime = System.currentTimeMillis();
        // Below API 19 this method does not schedule the next alarm.
        if(Build.VERSION.SDK_INT>=19){
            AlarmHelper.scheduleAlarm(context, triggerAtTime, intervalMillis);
        }

        Intent notificationIntent = new Intent(context, HomeActivity.class);
        notificationIntent.setComponent(new ComponentName(context, HomeActivity.class));
        String channelId = context.getPackageName();
        // FLAG_UPDATE_CURRENT keeps a single PendingIntent for this request code and refreshes it
        // on each alarm.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(tips[NetworkUtils.getDayOfWeekIndex()]).setBigContentTitle(appName);
        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(appName).setContentText(tips[NetworkUtils.getDayOfWeekIndex()])
                .setContentIntent(contentIntent).setDefaults(Notification.DEFAULT_SOUND)
                .setSmallIcon(R.drawable.logo)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                .setAutoCancel(true)
                .setStyle(bigTextStyle)
                .build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returning here skips both channel creation and the notification.
        if(notificationManager==null){
            return ;
        }
        if(Build.VERSION.SDK_INT>=26){
            // The channel name is the package name, a dot and the app name's hashCode, which can
            // be negative.
            String channelName = channelId + "." +AppUtils.getAppName(context).hashCode();
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            // Creating a channel whose id already exists leaves its importance unchanged, so
            // repeated alarms keep what the first creation or the user set.
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(notificationId, notification);
    }
}

/*
 * Helper routines for the push module: vendor detection, a network check, MD5 and hex formatting,
 * building and showing notifications, and storing a key per channel. Vendor checks compare
 * Build.MANUFACTURER without regard to case. Otherwise they read a vendor system property by
 * reflection on android.os.SystemProperties. Keys live in one private SharedPreferences file whose
 * handle and editor are cached in static fields on first use. handlePushId ties these parts
 * together: it reports the key to LormevioPushManager, and updateChannelKey saves it and triggers
 * a second report only when it differs from the stored key.
 */
package com.lormevio.push.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.lormevio.push.LormevioPushManager;
import com.lormevio.push.PushWebActivity;
import com.lormevio.push.R;
import com.lormevio.push.data.PushRecord;

import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class PushUtils {


    private static final String TAG = "Utility";
    /**
     * Shared by all the static accessors; initPrefs sets it once from whichever context arrives
     * first, and the editor is reused for every write.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor prefsEditor;

    public static synchronized boolean isXiaomi(Context context) {
        try {
            LogUtils.i(TAG, "MANUFACTURER:" + Build.MANUFACTURER);
            LogUtils.i(TAG, "BRAND:" + Build.BRAND);
            LogUtils.i(TAG, "DEVICE:" + Build.DEVICE);
            String MANUFACTURER_XIAOMI = "Xiaomi";
            // A matching manufacturer returns true at once; otherwise any non-empty MIUI version
            // property counts as Xiaomi, and any reflection failure gives false.
            boolean isXiaomiManufacturer = Build.MANUFACTURER.toLowerCase().equals(MANUFACTURER_XIAOMI.toLowerCase());
            if (isXiaomiManufacturer) {
                LogUtils.i(TAG, "is xiaomi phone.");
                return true;
            } else {
                // SystemProperties is a hidden class, so it is reached by reflection;
                // getSystemProperty returns null if the call fails.
                Class propertiesClass = Class.forName("android.os.SystemProperties");
                Method getMethod = propertiesClass.getDeclaredMethod("get", String.class);
                return !TextUtils.isEmpty(getSystemProperty(getMethod, "ro.miui.ui.version.name"));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
            return false;
        }
    }

    /**
     * 判断网络是否可用
     *
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            // True only when there is an active network that reports itself available; a missing
            // service or any exception gives false.
            return !(info == null || !info.isAvailable());
        } catch (Exception e) {
            LogUtils.v(TAG, e.toString());
            return false;
        }
    }

    public static synchronized boolean isHuawei(Context context) {
        try {
            String MANUFACTURER_HUAWEI = "huawei";
            boolean isHuaweiManufacturer = Build.MANUFACTURER.toLowerCase().equals(MANUFACTURER_HUAWEI.toLowerCase());
            if (isHuaweiManufacturer) {
                LogUtils.i(TAG, "is huawei phone.");
                return true;
            } else {
                Class propertiesClass = Class.forName("android.os.SystemProperties");
                Method getMethod = propertiesClass.getDeclaredMethod("get", String.class);
                // Any non-empty EMUI version property counts as Huawei.
                return !TextUtils.isEmpty(getSystemProperty(getMethod, "ro.build.version.emui"));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
            return false;
        }
    }

    public static synchronized boolean isMeizu() {
        try {
            String manufacturerMeizu = "Meizu";
            boolean isMeizuManufacturer = Build.MANUFACTURER.toLowerCase().equals(manufacturerMeizu.toLowerCase());
            if (isMeizuManufacturer) {
                LogUtils.i(TAG, "meizu phone.");
                return true;
            } else {
                Class propertiesClass = Class.forName("android.os.SystemProperties");
                Method getMethod = propertiesClass.getDeclaredMethod("get", String.class);
                String displayId = getSystemProperty(getMethod, "ro.build.display.id");
                // getSystemProperty already lowercased the display id, so "flyme" matches in any
                // case, e.g. "Flyme 8" becomes "flyme 8" and returns true.
                return !TextUtils.isEmpty(displayId) && displayId.contains("flyme".toLowerCase());
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getProperty error :" + e.toString());
            return false;
        }
    }

    /**
     * Returns 32 hex characters for the 16-byte digest with no separator, and upper picks the
     * case; a missing MD5 provider is rethrown as an unchecked exception.
     */
    public static String md5(byte[] data, boolean upper) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(data);
            byte hashValue[] = digest.digest();
            return toHex(hashValue, "", upper);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    @Nullable
    private static String getSystemProperty(Method method, String key) {
        String value = null;
        try {
            value = (String) method.invoke(null, key);
        } catch (Exception ignored) {

        }
        // Lowercased so callers can match without regard to case; null stays null.
        value = value != null ? value.toLowerCase() : value;
        return value;
    }

    /**
     * Each byte becomes two hex digits followed by split, so split also trails the last byte:
     * {0x0A, 0xFF} with ":" gives "0a:ff:".
     */
    public static String toHex(byte[] data, String split, boolean upper) {
        StringBuilder sb = new StringBuilder();
        String stmp = null;
        for (byte b : data) {
            // Masking with 0xFF maps negative bytes to 0..255, so -1 becomes "ff" rather than
            // "ffffffff".
            stmp = Integer.toHexString(b & 0xFF);
            if (upper) {
                stmp = stmp.toUpperCase();
            }
            // Single-digit values are padded with a zero, so each byte takes exactly two
            // characters.
            if (stmp.length() == 1) {
                sb.append("0");
            }
            sb.append(stmp);
            sb.append(split);
        }
        return sb.toString();
    }

    public static boolean hasSmartBar() {
        try {
            // getMethod throws when Build has no public hasSmartBar method, so reaching the return
            // means it exists; the method itself is never invoked.
            Method localMethod = Build.class.getMethod("hasSmartBar");
            return localMethod != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 组装 intent Uri 的参数，当前始终返回 null
     *
     * @param entries
     * @param RequestType
     * @return
     */
    public static Uri buildIntentUri(HashMap<String, String> entries, String RequestType) {
        StringBuilder builder = new StringBuilder().append("intent://RequestType/?");
        StringBuilder builder1 = new StringBuilder();
        for (Object o : entries.entrySet()) {
            String _k = o.toString();
            builder1.append(_k);
            builder1.append("=");
            builder1.append(entries.get(_k));
            builder1.append("&");
        }
        return null;
    }


    /**
     * The channel id is the package name, the same id that showNotification creates on Android O
     * and later; big-text style lets a long description expand, and auto-cancel removes the
     * notification when it is tapped.
     */
    public static Notification buildNotification(Context context, PendingIntent p, String title, String desc) {
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(desc).setBigContentTitle(title);
        final NotificationCompat.Builder builder;
        String channelId = context.getPackageName();
        builder = new NotificationCompat.Builder(context, channelId);
        Notification notification = builder.setContentTitle(title).setContentText(desc).
                setContentIntent(p).setDefaults(NotificationCompat.DEFAULT_SOUND).setTicker(desc).setSmallIcon(R.drawable.logo).
                setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                .setAutoCancel(true).setStyle(style).build();
        return notification;
    }

    public static void showNotification(Context context, PushRecord record) {
        try {
            LogUtils.v(TAG, String.valueOf(record));
            if (record != null) {
                Intent intent = null;
                PendingIntent p = null;
                // Type 0 opens the target in PushWebActivity with the title; any other type parses
                // the target as an intent URI after every "pkg" substring is replaced with the
                // app's package name.
                if (record.getType() == 0) {
                    intent = PushWebActivity.createIntent(context, record.getTitle(), record.getTarget());
                    // The push id is the request code, so different pushes get separate
                    // PendingIntents, while FLAG_UPDATE_CURRENT lets a repeat of the same id
                    // replace the earlier extras.
                    p = PendingIntent.getActivity(context, record.getPushid(),
                            intent, PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    // A malformed URI throws URISyntaxException, which is caught below, and no
                    // notification is shown.
                    intent = Intent.parseUri(record.getTarget().trim().replace("pkg",
                            context.getPackageName()), 0);
                    p = PendingIntent.getActivity(context, record.getPushid(),
                            intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    LogUtils.v(TAG, intent.toString());
                }
                Notification notification = buildNotification(context, p, record.getTitle(), record.getDesc());
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager == null) {
                    LogUtils.i(TAG, "获取通知消息服务失败");
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String packageName = context.getPackageName();
                        // On O and later a notification must name an existing channel, so the
                        // channel is created before notify; its id is the package name and its
                        // display name is the package name followed by its hash code.
                        NotificationChannel channel = new NotificationChannel(packageName, packageName + packageName.hashCode(), NotificationManager.IMPORTANCE_HIGH);
                        manager.createNotificationChannel(channel);
                    }
                    // The push id doubles as the notification id, so a later push with the same id
                    // replaces the shown notification.
                    manager.notify(record.getPushid(), notification);
                }
            }
        } catch (URISyntaxException e) {
            LogUtils.e(TAG, e.toString());
        }
    }

    public static String getPref(Context context, String key) {
        initPrefs(context);
        // A missing key reads as an empty string.
        return prefs.getString(key, "");
    }

    public static String getPrefOrDefault(Context context, String key, String defaultValue) {
        initPrefs(context);
        return prefs.getString(key, defaultValue);
    }

    /**
     * Runs before every access, but only the first call opens the file, so contexts passed later
     * are not used for it.
     */
    private static void initPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PushConstants.PREFS_NAME, Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
        }
    }

    public static void putPref(Context context, String name, String value) {
        initPrefs(context);
        prefsEditor.putString(name, value);
        // commit writes synchronously, so the value is on disk before putPref returns.
        prefsEditor.commit();
    }

    public static void setXiaomiKey(Context context, String key) {
        putPref(context, "xiaomi_key", key);
    }

    public static String getXiaomiKey(Context context) {
        return getPref(context, "xiaomi_key");
    }

    public static void setGetuiKey(Context context, String key) {
        putPref(context, "getui_key", key);
    }

    public static String getGetuiKey(Context context) {
        return getPref(context, "getui_key");
    }

    public static void setHuaweiKey(Context context, String key) {
        putPref(context, "huawei_key", key);
    }

    public static String getHuaweiKey(Context context) {
        return getPref(context, "huawei_key");
    }

    public static String getMeizuKey(Context context) {
        return getPref(context, "meizu_key");
    }

    public static void setMeizuKey(Context context, String key) {
        putPref(context, "meizu_key", key);
    }

    private static boolean isKeyChanged(String key, String oldKey) {
        // Changed when nothing is stored yet or the value differs: stored "" and new "abc" gives
        // true; stored "abc" and new "abc" gives false.
        if (TextUtils.isEmpty(oldKey) || !key.equals(oldKey)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 返回更新结果
     *
     * @param context
     * @param key
     * @param channel
     * @return
     */
    public static boolean updateChannelKey(Context context, String key, @PushChannel int channel) {
        // Each channel keeps its key under its own preference name; a channel value outside the
        // four constants saves nothing and returns false.
        if (channel == PushConstants.CHANNEL_GETUI) {
            if (isKeyChanged(key, getGetuiKey(context))) {
                setGetuiKey(context, key);
                return true;
            }
        } else if (channel == PushConstants.CHANNEL_HUAWEI) {
            if (isKeyChanged(key, getHuaweiKey(context))) {
                setHuaweiKey(context, key);
                return true;
            }
        } else if (channel == PushConstants.CHANNEL_XIAOMI) {
            if (isKeyChanged(key, getXiaomiKey(context))) {
                setXiaomiKey(context, key);
                return true;
            }
        } else if (channel == PushConstants.CHANNEL_MEIZU) {
            if (isKeyChanged(key, getMeizuKey(context))) {
                setMeizuKey(context, key);
                return true;
            }
        }
        return false;
    }

    public static void handlePushId(Context context, String key, @PushChannel int channel) {
        // This first report happens on every call, passing true, before the stored key is
        // compared.
        LormevioPushManager.getInstance(context).onCommandResult(context, key,
                channel, true);
        // Only a key that differs from the saved one triggers the second, three-argument report;
        // later arrivals of the same key get only the first.
        if (updateChannelKey(context, key, channel)) {
            LogUtils.i(TAG, "get new channel push id " + key + " call service, @PushChannel channel = " + channel);
            LormevioPushManager.getInstance(context).onCommandResult(context, key, channel);
        } else {
            LogUtils.i(TAG, "get a old channel push id = " + key + " , @PushChannel channel = " + channel);
        }
    }

}

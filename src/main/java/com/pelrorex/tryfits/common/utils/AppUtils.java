package com.pelrorex.tryfits.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Collection;

/**
 * App-wide helpers: unit conversion, fonts, network state, package info and number texts.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";
    /** Number font for scores, timers and run figures. */
    private static final String NUMBER_FONT_PATH = "fonts/BebasNeue.ttf";
    private static final String CHANNEL_META_KEY = "UMENG_CHANNEL";
    private static final int NICKNAME_MIN_LENGTH = 2;
    private static final int NICKNAME_MAX_LENGTH = 16;
    private static final long CLICK_INTERVAL_MILLIS = 500;

    private static Typeface numberTypeface;
    private static String channel;
    /**
     * 0 at start, so the first check passes once the device has been up longer than 500 ms.
     */
    private static long lastClickTime;

    public static int dpToPx(Context context, float dp) {
        // The cast truncates: 1.5 dp at density 3.0 gives 4 px, not 5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics(context));
    }

    public static int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getDisplayMetrics(context));
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Height of a 16:9 player that fills the screen width.
     */
    public static int getAspectHeight(Context context) {
        // Integer math: a screen 1080 px wide gives 607.
        return getDisplayMetrics(context).widthPixels * 9 / 16;
    }

    /**
     * The number font is loaded once from the assets; without the font file the bold system
     * font is used.
     */
    public static Typeface getBebasNeueTypeface(Context context) {
        if (numberTypeface == null) {
            try {
                // Application context, so the static cache keeps no Activity.
                numberTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), NUMBER_FONT_PATH);
            } catch (RuntimeException e) {
                Logger.error(TAG, "number font not found: " + NUMBER_FONT_PATH);
                // The fallback is cached too, so a missing font file is not looked up again.
                numberTypeface = Typeface.DEFAULT_BOLD;
            }
        }
        return numberTypeface;
    }

    /**
     * "WIFI", "MOBILE" (or the type name of another connected network), or "" without a
     * connection.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Wi-Fi is matched by type; other networks use the platform's type name in upper case.
        return info.getTypeName() == null ? "" : info.getTypeName().toUpperCase();
    }

    /**
     * [0] a network is connected, [1] it is Wi-Fi.
     */
    public static boolean[] getNetworkStatus(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        boolean connected = info != null && info.isConnected();
        // Wi-Fi is reported only when connected.
        boolean wifi = connected && info.getType() == ConnectivityManager.TYPE_WIFI;
        return new boolean[]{connected, wifi};
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(TAG, e);
            return null;
        }
    }

    /**
     * The market channel from the manifest meta-data UMENG_CHANNEL, or null when none is set.
     *
     * @param cached true returns the value read before without reading the manifest again
     */
    public static String getChannel(Context context, boolean cached) {
        // Only a found value is cached; while none is found the manifest is read on every call.
        if (cached && channel != null) {
            return channel;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(CHANNEL_META_KEY) != null) {
                // String.valueOf because a numeric meta-data value comes back as a number, not a
                // string.
                channel = String.valueOf(metaData.get(CHANNEL_META_KEY));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(TAG, e);
        }
        return channel;
    }

    /**
     * null counts as empty.
     */
    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isValidLength(String text) {
        // Length counts UTF-16 units, 2 to 16 inclusive; a character outside the BMP counts as
        // two.
        return text != null && text.length() >= NICKNAME_MIN_LENGTH && text.length() <= NICKNAME_MAX_LENGTH;
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // Without a focused view the decor view's token is used so the keyboard still closes.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static String formatNoDecimals(double value) {
        return format("0", value);
    }

    public static String formatOneDecimal(double value) {
        return format("0.0", value);
    }

    public static String formatTwoDecimals(double value) {
        return format("0.00", value);
    }

    /**
     * Up to two decimals without trailing zeros: 12.0 gives "12", 12.5 gives "12.5".
     */
    public static String formatUpToTwoDecimals(Double value) {
        return value == null ? "" : format("0.##", value);
    }

    /**
     * Two decimals, or null when there is no amount.
     */
    public static String formatMoney(Number value) {
        return value == null ? null : format("0.00", value.doubleValue());
    }

    private static String format(String pattern, double value) {
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        // HALF_UP instead of DecimalFormat's default HALF_EVEN: 2.5 with "0" gives "3", not "2".
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(value);
    }

    /**
     * Metres as kilometres with two decimals, cut off rather than rounded: 1999 m gives "1.99".
     */
    public static String formatDistance(long meters) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // DOWN cuts toward zero, so a partial 10 m step never rounds up.
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        return decimalFormat.format(meters / 1000d);
    }

    /**
     * Seconds as HH:mm:ss; hours are not wrapped at 24.
     */
    public static String formatDuration(int seconds) {
        // 90,000 s gives "25:00:00".
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Pace per kilometre as m′ss″; 1800 s over 5000 m gives 6′00″. No distance gives 0′00″.
     */
    public static String formatPace(int seconds, long meters) {
        // The product is taken in long so long durations cannot overflow int; the division
        // truncates, so 1801 s over 5000 m still gives 360 s per km.
        int secondsPerKm = meters <= 0 ? 0 : (int) (seconds * 1000L / meters);
        return String.format("%d′%02d″", secondsPerKm / 60, secondsPerKm % 60);
    }

    /**
     * Running energy in kcal: weight (kg) × distance (km) × 1.036.
     */
    public static String formatCalories(long meters, int seconds, float weightKg) {
        // Example: 60 kg over 5000 m gives 310.8, shown as "311".
        return formatNoDecimals(weightKg * (meters / 1000d) * 1.036);
    }

    /**
     * Opens the system installer for the apk; from Android N the file goes through the
     * FileProvider whose authority is the application id.
     */
    public static void installApk(Context context, File file, String appId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK so the context need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // appId must be the authority of a FileProvider declared in the manifest.
            uri = FileProvider.getUriForFile(context, appId, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * The notification dot is polled only for a signed-in user with a network connection.
     */
    public static boolean shouldPollNotification(Context context) {
        return context != null
                && TokenManager.getInstance(context).isLoggedIn()
                && NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * True when at least 500 ms have passed since the last accepted click.
     */
    public static synchronized boolean checkClickInterval() {
        // elapsedRealtime keeps counting whatever the wall clock does, so changing the clock
        // neither blocks nor frees clicks; synchronized so two near-simultaneous checks cannot
        // both pass.
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < CLICK_INTERVAL_MILLIS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Errors on close are dropped; use only where a failed close needs no handling.
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}

/*
 * Decides whether the screen has a display cutout and caches the answer in static fields, with
 * isDisplayCutoutDevice as the entry point. On Android P and later it uses the platform
 * WindowInsets API, whose answer arrives later as a CutoutDeviceResult event on the event bus. On
 * earlier versions it asks Huawei, Xiaomi, Oppo or Vivo specific APIs, chosen by RomChecker,
 * through reflection, system properties or package features. Any lookup failure is logged and
 * counted as no cutout.
 */
package com.pelrorex.tryfits.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import com.pelrorex.tryfits.common.data.eventData.CutoutDeviceResult;
import com.pelrorex.tryfits.common.event.EventBusUtils;

import java.io.Closeable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 刘海屏适配工具类
 */
public class DisplayCutoutHelper {

    private final static String LOG_TAG = "DisplayCutoutHelper";

    //是否需要适配「刘海屏」
    private static boolean cutoutResult = false;
    //是否检测过
    private static boolean cutoutChecked = false;

    /**
     * 检测华为是否有「刘海屏」
     */
    private static boolean hasHuaweiNotch(Context context) {

        // Calls the static hasNotchInScreen on a vendor class loaded by name. On other ROMs, or
        // below O, the result stays false, and a missing class or method is caught and logged.
        boolean ret = false;

        if (RomChecker.isHuawei() && VersionChecker.isAtLeastO()) {
            try {
                ClassLoader classLoader = context.getClassLoader();
                Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                // The cast unboxes the Object that invoke returns. A null result would throw and
                // fall into the generic Exception branch, leaving false.
                ret = (boolean) get.invoke(HwNotchSizeUtil);
            } catch (NoSuchMethodException e) {
                Logger.error(LOG_TAG, "huawei checkDisplayCutout NoSuchMethodException");
            } catch (IllegalAccessException e) {
                Logger.error(LOG_TAG, "huawei checkDisplayCutout IllegalAccessException");
            } catch (InvocationTargetException e) {
                Logger.error(LOG_TAG, "huawei checkDisplayCutout InvocationTargetException");
            } catch (ClassNotFoundException e) {
                Logger.error(LOG_TAG, "huawei checkDisplayCutout ClassNotFoundException");
            } catch (Exception e) {
                Logger.error(LOG_TAG, "huawei checkDisplayCutout Exception");
            }
        }

        return ret;
    }

    /**
     * Android P 刘海屏检测，结果在布局完成后异步更新并通过事件发出
     */
    @TargetApi(Build.VERSION_CODES.P)
    private static boolean checkAndroidPNotch(Context context){
        // The value this method returns is always false. The real answer is computed in the posted
        // Runnable, and only when the context is an Activity that has a window.
        if(!VersionChecker.isAtLeastP()){
            return false;
        }

        if(context instanceof Activity){
            Window window = ((Activity) context).getWindow();
            if(window!=null) {
                final View decorView = window.getDecorView();
                if (decorView != null) {
                    // Posting to the view's message queue defers the query until after layout,
                    // when getRootWindowInsets can return the attached window's insets.
                    decorView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (decorView == null) {
                                return;
                            }
                            WindowInsets windowInsets = decorView.getRootWindowInsets();
                            if (windowInsets != null) {
                                DisplayCutout cutout = windowInsets.getDisplayCutout();
                                // With no DisplayCutout, neither the cached flag nor the event is
                                // updated. Otherwise, any bounding rectangle counts as a cutout.
                                if(cutout!=null) {
                                    List<Rect> rects = cutout.getBoundingRects();
                                    if (rects == null || rects.isEmpty()) {
                                        cutoutResult = false;
                                    } else {
                                        cutoutResult = true;
                                    }
                                    Logger.info(LOG_TAG, "checkDisplayCutoutForAndroidP result = " + cutoutResult);
                                    // Because the static cutoutResult was just written, later
                                    // isDisplayCutoutDevice calls see the new value. The event
                                    // informs callers that already received the earlier false.
                                    EventBusUtils.post(new CutoutDeviceResult(cutoutResult));
                                }
                            }
                        }
                    });
                }
            }



        }

        return false;
    }

    /**
     * 获取是否存在刘海
     * 0 正常
     * 1 刘海
     */
    private static boolean hasMiuiNotch(Context context) {
        boolean ret = false;

        // Reads the ro.miui.notch property through the hidden SystemProperties.get, where only the
        // value 1 means a notch. An empty or non-numeric value makes parseInt throw, and the catch
        // below turns that into false.
        if (RomChecker.isXiaomi() && VersionChecker.isAtLeastO()) {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getDeclaredMethod("get", String.class);
                Object object = get.invoke(c, "ro.miui.notch");
                if (object != null && object instanceof String) {
                    String notch = (String) object;
                    if (Integer.parseInt(notch) == 1) {
                        ret = true;
                    }
                }
            } catch (Exception e) {
                Logger.error(LOG_TAG, "getProperty error :" + e.toString());
            } finally {
                AppUtils.closeQuietly((Closeable) null);
            }
        }

        return ret;
    }


    private static boolean hasForceBlackNotch(Context context) {
        boolean ret = false;

        if (RomChecker.isXiaomi()) {
            int result = 0;
            result = Settings.Global.getInt(context.getContentResolver(), "force_black", 0);
            if (result == 1) {
                ret = true;
            }
        }

        return ret;
    }

    private static boolean hasOppoNotch(Context context) {
        boolean ret = false;

        if (RomChecker.isOppo() && VersionChecker.isAtLeastO()) {
            // Oppo exposes the cutout as a system feature, so no reflection is needed here.
            ret = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        }

        return ret;
    }

    private static boolean hasVivoNotch(Context context) {
        boolean ret = false;

        if (RomChecker.isVivo() && VersionChecker.isAtLeastO()) {
            try {
                ClassLoader classLoader = context.getClassLoader();
                Class ftFeature = classLoader.loadClass("android.util.FtFeature");
                Method get = ftFeature.getMethod("isFeatureSupport", int.class);
                // Passes the fixed flag 0x00000020 and parses the returned object's text, so
                // anything other than "true" (in any case) gives false.
                Object object = get.invoke(ftFeature, 0x00000020);
                if (object != null) {
                    ret = Boolean.parseBoolean(object.toString());
                }
            } catch (ClassNotFoundException e) {
                Logger.error(LOG_TAG, "VIVO checkDisplayCutout ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Logger.error(LOG_TAG, "VIVO checkDisplayCutout NoSuchMethodException");
            } catch (IllegalAccessException e) {
                Logger.error(LOG_TAG, "VIVO checkDisplayCutout IllegalAccessException");
            } catch (InvocationTargetException e) {
                Logger.error(LOG_TAG, "VIVO checkDisplayCutout InvocationTargetException");
            }
        }

        return ret;
    }

    /**
     * 是否带有「刘海屏」
     */
    public static boolean isDisplayCutoutDevice(Context context) {

        // Returns the cached answer once a check has run or once a cutout was found. On P and
        // later, the first call returns false, and later calls return whatever the posted inset
        // check stored.
        if(cutoutChecked || cutoutResult){
            return cutoutResult;
        }

        //Android P 适配「刘海」
        if(VersionChecker.isAtLeastP()){
            cutoutResult = checkAndroidPNotch(context);
            cutoutChecked = true;
            Logger.info(LOG_TAG, "isDisplayCutoutDevices result = " + cutoutResult);
            return cutoutResult;
        }

        // Each vendor helper re-checks its own ROM, so these RomChecker tests only short-circuit.
        // The first match wins, and a device matching none keeps false.
        if (RomChecker.isHuawei() && hasHuaweiNotch(context)) {
            cutoutResult = true;
        } else if (RomChecker.isXiaomi() && hasMiuiNotch(context)) {
            cutoutResult = true;
        } else if (RomChecker.isOppo() && hasOppoNotch(context)) {
            cutoutResult = true;
        } else if (RomChecker.isVivo() && hasVivoNotch(context)) {
            cutoutResult = true;
        }

        cutoutChecked = true;

        return cutoutResult;
    }

}

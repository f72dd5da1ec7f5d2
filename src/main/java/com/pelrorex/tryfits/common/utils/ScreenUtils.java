/*
 * Measures screen heights in pixels using WindowManager display metrics, a reflective call and
 * internal resources. getVisibleHeight combines the real height and the usable height; the other
 * methods stand alone. Failures are printed and answered with 0 or -1 instead of being thrown.
 */
package com.pelrorex.tryfits.common.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class ScreenUtils {
    /*
    获取真实手机屏幕的高度 (包含底部虚拟按键)
     */
    public static int getRealScreenHeight(Context context)
    {
        // getRealMetrics is called by reflection; if that call fails, the height stays 0.
        Display display =((WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int heightPixels = 0;
        try {
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            heightPixels = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return heightPixels;
    }

    /*
    真实屏幕高度与可用高度之差（即底部虚拟按键的高度）
     */
    public static int getVisibleHeight(Context context)
    {
        // Real height minus usable height: 2340 real and 2210 usable give 130. If the reflective
        // call failed, the real height reads 0 and the result is negative.
        int offsetY = getRealScreenHeight(context) - getScreenHeight(context);
        return offsetY;
    }

    /*
        机身内容上部高度 = 顶部标题栏高度
     */
    public static  int getContentTop(Activity activity)
    {
        // Gives the content view's top offset within the window, which is 0 until layout has run.
        int contentTop = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        return contentTop;
    }

    public  static int getStatusBarHeight(Context context){
        int statusBarHeight = -1;
        try {
            // Reads the internal dimen id by reflection and resolves it to pixels; a result of -1
            // means the lookup failed.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 获取屏幕可用高度（不包含底部虚拟按键）
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        return height;
    }
}

/*
 * Colors an activity's status bar and chooses dark or light icons from the color's brightness. A
 * static block picks a mode once per process from the API level and RomChecker results. That mode
 * decides whether coloring runs at all, which color reaches the bar, and whether dark icons are
 * allowed. On API 21 and up the window's status bar color is set directly; below that, a tagged
 * view is laid over the top of the content. Icon switching is delegated to StatusBarHelper after
 * the color is applied.
 */
package com.pelrorex.tryfits.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 状态栏颜色转换工具
 */
public class StatusBarColorHelper {

    /**
     * Weighted sum of blue 15, green 75 and red 38 out of 128, so results lie in 0..255. White
     * gives 255*128>>7 = 255, and pure red gives 255*38>>7 = 75.
     */
    public static int getBrightness(@ColorInt int defaultStatusBarColor) {
        return (Color.blue(defaultStatusBarColor) * 15 + Color.green(defaultStatusBarColor) * 75 + Color.red(defaultStatusBarColor) * 38) >> 7;
    }


    private static final String TAG = "StatusBarView";
    private static final int MATCH_PARENT = -1;
    private static final int MODE_ONE = 1;
    private static final int MODE_TWO = 2;
    private static final int MODE_THREE = 3;
    private static final int MODE_FOUR = 4;
    // 状态栏的透明蒙层
    private static final int STATUS_BAR_COLOR = Color.parseColor("#20000000");

    /**
     * Set only by the static block: 2 below KitKat, otherwise 3 or 4.
     */
    private static int sMode;

    /**
     * 根据系统版本和ROM选择状态栏着色方式
     */
    static {
        // On API 23 and up, the mode is 3 when dark icons are blocked or light status bars are
        // unsupported, else 4. On API 19 to 22, the mode is 4 on ROMs passing either of the two
        // RomChecker checks, else 3.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (RomChecker.isDarkIconBlocked() || RomChecker.isLightStatusBarUnsupported()) {
                sMode = MODE_THREE;
            } else {
                sMode = MODE_FOUR;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (RomChecker.isLegacyDarkIconRom() || RomChecker.isFlyme()) {
                    sMode = MODE_FOUR;
                } else {
                    sMode = MODE_THREE;
                }
            } else {
                sMode = MODE_TWO;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColor(Activity activity, @ColorInt int color, boolean isDeepBackground) {
        // Mode 2, used below KitKat, leaves the status bar untouched.
        if (sMode == MODE_TWO) {
            return;
        }

        Window window = activity.getWindow();

        boolean isDarkIconMode = false;

        // 判断是否需要改变深浅主题
        if (getBrightness(color) > 225) {
            isDarkIconMode = true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarColorApi21(window, color, isDarkIconMode, isDeepBackground);
        } else {
            addStatusBarView(window, color, isDarkIconMode, isDeepBackground);
        }

        // This runs after the color call because setStatusBarColorApi21 may replace all system UI
        // flags, which would wipe a light status bar flag set earlier. Dark icons are applied only
        // in mode 4; mode 3 clears them.
        if (isDarkIconMode && sMode == MODE_FOUR) {
            StatusBarHelper.setDarkStatusIcon(window);
        } else {
            StatusBarHelper.clearDarkStatusIcon(window);
        }
    }


    public static int getDefaultStatusBarColor() {

        return getFallbackColor();
    }

    public static int getFallbackColor() {
        return Color.parseColor("#2E000000");
    }

    /**
     * 4.4上通过在内容区域顶部添加一个与状态栏等高的View实现状态栏着色
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void addStatusBarView(Window window, @ColorInt int color, boolean isDarkIcon, boolean fullScreen) {
        //设置透明的状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decorView = window.getDecorView();
        ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
        // The tag lets repeated calls reuse one view instead of stacking new ones.
        View statusBarView = contentView.findViewWithTag(TAG);
        if (statusBarView == null) {
            statusBarView = new View(window.getContext());
            statusBarView.setTag(TAG);
            // The height comes from StatusBarHelper's reflective lookup of the status bar dimen.
            int statusBarHeight = StatusBarHelper.getStatusBarHeight(window.getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MATCH_PARENT, statusBarHeight);
            layoutParams.gravity = Gravity.TOP;
            statusBarView.setLayoutParams(layoutParams);
            contentView.addView(statusBarView);
        }

        // Expects setContentView to have run, so that child 0 is the page layout. Turning off
        // fitsSystemWindows in full screen lets the layout draw under the status bar.
        contentView.getChildAt(0)
                .setFitsSystemWindows(!fullScreen);

        // A light color goes through getStatusBarColor, so in mode 3 the bar shows the fallback
        // color instead of the light one.
        statusBarView.setBackgroundColor(isDarkIcon ? getStatusBarColor(color) : color);
    }

    /**
     * 5.0及以上直接设置状态栏颜色
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColorApi21(Window window, @ColorInt int color, boolean isDarkIcon, boolean fullScreen) {
        if (fullScreen) {
            // Replaces all system UI flags with layout-fullscreen and layout-stable, so content
            // lays out behind the status bar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        // Window.setStatusBarColor takes effect only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set
        // and FLAG_TRANSLUCENT_STATUS is cleared.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(isDarkIcon ? getStatusBarColor(color) : color);
    }

    /**
     * Mode 3 gives the fallback color, mode 4 returns the given color unchanged, and any other
     * mode gives 0, which is fully transparent.
     */
    public static int getStatusBarColor(@ColorInt int colorResId) {
        int color = 0;
        if (sMode == MODE_THREE) {
            color = getDefaultStatusBarColor();
        } else if (sMode == MODE_FOUR) {
            color = colorResId;
        }
        return color;
    }

}

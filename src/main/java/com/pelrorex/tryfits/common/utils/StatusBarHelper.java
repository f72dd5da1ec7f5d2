/*
 * Colors the status bar and switches its icons between dark and light. There are separate paths
 * for API 21 and up, for KitKat, and for vendor ROM flags reached by reflection. A static block
 * picks sMode once per process from the API level and RomChecker results. sMode gates whether
 * setStatusBar runs, which color getStatusBarColor returns, and whether dark icons may be turned
 * on. The first dark-icon call that succeeds records its mechanism in sDarkIconType, and later set
 * and clear calls reuse it. The class also reads status bar and navigation bar heights from
 * platform resources.
 */
package com.pelrorex.tryfits.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.IntDef;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarHelper {

    private static final String STATUS_BAR_VIEW_TAG = "StatusBarViewTAG";

    /**
     * Weights blue 15, green 75 and red 38 out of 128, giving a value in 0..255. White gives 255,
     * and pure green gives 255*75>>7 = 149.
     */
    public static int getBrightness(@ColorInt int defaultStatusBarColor) {
        return (Color.blue(defaultStatusBarColor) * 15 + Color.green(defaultStatusBarColor) * 75 + Color.red(defaultStatusBarColor) * 38) >> 7;
    }

    /**
     * Source-only annotation that lists the allowed sDarkIconType values; it has no runtime
     * effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_MIUI, TYPE_FLYME, TYPE_MARSHMALLOW})
    private @interface StatusBarType {
    }

    private static final int TYPE_MIUI = 1;
    private static final int TYPE_FLYME = 2;
    private static final int TYPE_MARSHMALLOW = 3;

    /**
     * Values for sMode; the static block assigns only TRANSLUCENT, TINT and FULL_DARK.
     */
    private static final int MODE_TRANSLUCENT = 4;
    private static final int MODE_NONE = 0;
    private static final int MODE_FLAG_ONLY = 1;
    private static final int MODE_TINT = 2;
    private static final int MODE_FULL_DARK = 3;

    private static int sMode;

    /**
     * 根据系统版本和ROM选择状态栏着色方式
     */
    static {
        // On API 23 and up, the mode is FULL_DARK if light status bars are unsupported, else
        // TRANSLUCENT. On API 19 to 22, it is TRANSLUCENT on ROMs passing either RomChecker check,
        // else FULL_DARK. Older versions get TINT.
        if (VersionChecker.isMarshmallowOrAbove()) {
            if (RomChecker.isLightStatusBarUnsupported()) {
                sMode = MODE_FULL_DARK;
            } else {
                sMode = MODE_TRANSLUCENT;
            }
        } else if (VersionChecker.isKitkatOrAbove()) {
            if (RomChecker.isLegacyDarkIconRom() || RomChecker.isFlyme()) {
                sMode = MODE_TRANSLUCENT;
            } else {
                sMode = MODE_FULL_DARK;
            }
        } else {
            sMode = MODE_TINT;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBar(Activity activity, @ColorInt int color, boolean isDeepBackground) {
        // TINT is the pre-KitKat mode, in which nothing is changed.
        if (sMode == MODE_TINT) {
            return;
        }

        Window window = activity.getWindow();
        boolean isDarkIconMode = false;
        // A brightness above 225 requests dark icons. A gray with every channel at 200 gives 200
        // and keeps light icons.
        if (getBrightness(color) > 225) {
            isDarkIconMode = true;
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarColorApi21(activity, color, isDarkIconMode, isDeepBackground);
        } else {
            setupStatusBarView(window, color, isDarkIconMode, isDeepBackground);
        }
    }

    /**
     * Same as the other overload, except that the caller chooses the icon mode instead of the
     * brightness test deciding it.
     */
    public static void setStatusBar(Activity activity, @ColorInt int color, boolean isDeepBackground, boolean isDarkIconMode) {
        if (sMode == MODE_TINT) {
            return;
        }

        Window window = activity.getWindow();

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarColorApi21(activity, color, isDarkIconMode, isDeepBackground);
        } else {
            setupStatusBarView(window, color, isDarkIconMode, isDeepBackground);
        }
    }


    /**
     * 4.4上通过在内容区域顶部添加一个与状态栏等高的View实现状态栏着色
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setupStatusBarView(Window window, @ColorInt int statusBarColor, boolean isDarkIcon, boolean fullScreen) {
        // A translucent status bar lets the content extend underneath it, where the tagged view
        // added below supplies the color.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decorView = window.getDecorView();
        ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
        //try to get the statusbarview we have built in the content view
        View statusBarView = contentView.findViewWithTag(STATUS_BAR_VIEW_TAG);

        //new one if not existed
        if(statusBarView == null) {
            statusBarView = new View(window.getContext());
            statusBarView.setTag(STATUS_BAR_VIEW_TAG);
            int statusBarHeight = getStatusBarHeight(window.getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
            layoutParams.gravity = Gravity.TOP;
            statusBarView.setLayoutParams(layoutParams);
            contentView.addView(statusBarView);
        }
        // Dark icons are turned on only in TRANSLUCENT mode. In FULL_DARK the bar is darkened
        // instead, through getStatusBarColor.
        if (sMode == MODE_TRANSLUCENT) {
            if (isDarkIcon) {
                setDarkStatusIcon(window);
            } else {
                clearDarkStatusIcon(window);
            }
        } else {
            //ensure the dark status bar icon is cleared
            clearDarkStatusIcon(window);
        }
        // Expects setContentView to have run, so that child 0 is the page layout. Full screen
        // turns off fitsSystemWindows so the layout draws under the bar.
        contentView.getChildAt(0)
                .setFitsSystemWindows(!fullScreen);

        statusBarView.setBackgroundColor(isDarkIcon ? getStatusBarColor(statusBarColor) : statusBarColor);
    }

    /**
     * 5.0及以上直接设置状态栏颜色
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColorApi21(Activity activity, @ColorInt int color, boolean isDarkIcon, boolean fullScreen) {
        Window window = activity.getWindow();
        // The layout flags are ORed into the current system UI flags, so an existing light status
        // bar flag survives.
        if (fullScreen) {
            View decorView = window.getDecorView();
            int ui = decorView.getSystemUiVisibility();
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(ui);
        }

        // Window.setStatusBarColor needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(isDarkIcon ? getStatusBarColor(color) : color);

        // Reads the same sMode as getStatusBarColor, so in FULL_DARK the icons stay light over the
        // darkened bar.
        if (sMode == MODE_TRANSLUCENT) {
            if (isDarkIcon) {
                setDarkStatusIcon(window);
            } else {
                clearDarkStatusIcon(window);
            }
        } else {
            clearDarkStatusIcon(window);
        }
    }

    /**
     * FULL_DARK returns black with alpha equal to the brightness: white becomes opaque black, and
     * a gray of 240 becomes argb(240, 0, 0, 0). TRANSLUCENT returns the color unchanged. Any other
     * mode returns 0, which is fully transparent.
     */
    public static int getStatusBarColor(@ColorInt int colorResId) {
        int color = 0;
        if (sMode == MODE_FULL_DARK) {
            color = Color.argb(getBrightness(colorResId), 0, 0, 0);
        } else if (sMode == MODE_TRANSLUCENT) {
            color = colorResId;
        }
        return color;
    }


    /**
     * 设置状态栏深色浅色切换
     */
    private static int sDarkIconType;

    /**
     * Returns false without trying when RomChecker reports dark icons as blocked. Otherwise it
     * reuses the mechanism cached in the static sDarkIconType, which is 0 until one has worked. If
     * nothing is cached, it tries in order the API 23 system flag, the vendor extra flag and the
     * vendor layout-params field, and caches the first that succeeds. The cached choice is then
     * shared by every window for the rest of the process.
     */
    public static boolean setDarkStatusIcon(Window dialogWindow) {
        if (RomChecker.isDarkIconBlocked()) {
            return false;
        }
        if (sDarkIconType != 0)
            return setDarkStatusIconForType(dialogWindow, sDarkIconType);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (VersionChecker.isMarshmallowOrAbove()) {
                setMarshmallowDarkIcon(dialogWindow, true);
                sDarkIconType = TYPE_MARSHMALLOW;
                return true;
            } else if (RomChecker.isMiui() && setMiuiDarkIcon(dialogWindow, true)) {
                sDarkIconType = TYPE_MIUI;
                return true;
            } else if (RomChecker.isFlyme() && setMeizuDarkIcon(dialogWindow, true)) {
                sDarkIconType = TYPE_FLYME;
                return true;
            }
        }
        return false;
    }


    /**
     * An unknown type returns false.
     */
    private static boolean setDarkStatusIconForType(Window dialogWindow, int type) {

        if (type == TYPE_MIUI) {
            return setMiuiDarkIcon(dialogWindow, true);
        } else if (type == TYPE_FLYME) {
            return setMeizuDarkIcon(dialogWindow, true);
        } else if (type == TYPE_MARSHMALLOW) {
            return setMarshmallowDarkIcon(dialogWindow, true);
        }

        return false;
    }


    /**
     * With no mechanism cached, nothing was ever darkened, so this returns true without touching
     * the window. Otherwise it runs the cached mechanism with dark set to false.
     */
    public static boolean clearDarkStatusIcon(Window dialogWindow) {
        if (sDarkIconType == 0)
            return true;
        if (sDarkIconType == TYPE_MIUI) {
            return setMiuiDarkIcon(dialogWindow, false);
        } else if (sDarkIconType == TYPE_FLYME) {
            return setMeizuDarkIcon(dialogWindow, false);
        } else if (sDarkIconType == TYPE_MARSHMALLOW) {
            return setMarshmallowDarkIcon(dialogWindow, false);
        }

        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean setMarshmallowDarkIcon(Window window, boolean dark) {
        View decorView = window.getDecorView();
        int ui = decorView.getSystemUiVisibility();
        if (dark) {
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }

        decorView.setSystemUiVisibility(ui);
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static int addDarkStatusFlags(Window window, int ui) {
        ui = addFlagIfSet(window, ui, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        ui = addFlagIfSet(window, ui, View.SYSTEM_UI_FLAG_FULLSCREEN);
        ui = addFlagIfSet(window, ui, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        ui = addFlagIfSet(window, ui, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        ui = addFlagIfSet(window, ui, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        ui = addFlagIfSet(window, ui, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        return ui;
    }

    /**
     * Adds the flag only when all of its bits are set on the decor view. For example, with only
     * LAYOUT_STABLE set there, passing FULLSCREEN returns ui unchanged.
     */
    public static int addFlagIfSet(Window window, int ui, int flag) {
        if ((window.getDecorView().getSystemUiVisibility() & flag) == flag) {
            ui |= flag;
        }
        return ui;
    }

    /**
     * Looks up the vendor dark-mode flag constant by reflection and calls the window's
     * setExtraFlags(value, mask). Turning dark on passes the flag as both value and mask; clearing
     * passes 0 with the flag as the mask. Any reflection failure returns false, which
     * setDarkStatusIcon treats as unsupported.
     */
    public static boolean setMiuiDarkIcon(Window window, boolean darkmode) {
        if (window == null)
            return false;

        Class<? extends Window> clazz = window.getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (darkmode) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);
            }

            return true;
        } catch (Exception ignore) {
        }

        return false;
    }

    /**
     * Reads a hidden static bit and a hidden int field of WindowManager.LayoutParams by
     * reflection, then sets or clears that bit on the window's attributes. Writing the attributes
     * back with setAttributes is what applies the change. A null window or any failure returns
     * false.
     */
    public static boolean setMeizuDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 通过反射机制获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Stays -1 when the reflective lookup fails, in which case the error is logged.
        int statusBarHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusBarHeight = context.getResources()
                    .getDimensionPixelSize(height);
        } catch (Exception e) {
            Logger.error("StatusBarHelper", e.toString());
        }
        return statusBarHeight;
    }

    /**
     * 获取导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();

        // getIdentifier returns 0 when the dimen is absent, and getDimensionPixelOffset then
        // throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelOffset(resourceId);
        return height;
    }
}

/*
 * Opens a manufacturer-specific system screen where the user can allow auto-start or background
 * running. The screen is chosen by matching Build.MANUFACTURER against fixed strings. An unmatched
 * device gets this app's own details page instead, and any exception while starting the screen
 * falls back to the general Settings screen. getBatteryTip returns a matching text path for the
 * user to follow by hand.
 */
package com.lormevio.sports.fitness.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.pelrorex.tryfits.common.utils.DebugLog;

public class VendorSettings {

    /**
     * Every branch below compares with equals, so matching is exact and case-sensitive; a value
     * not listed takes the default branch.
     */
    private static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * 打开后台服务
     */
    public static void openAutoStartSettings(Context context) {
        ComponentName componentName = null;
        Intent intent = new Intent();
        try {
            // Needed because context may not be an Activity, and starting an activity from such a
            // context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Log.e("VendorSettings", "******************当前手机型号为：" + android.os.Build.MANUFACTURER);
            if (getManufacturer().equals("Xiaomi")) {
                componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
            } else if (getManufacturer().equals("Letv")) {
                // This branch sets only an action and leaves componentName null, so the intent is
                // resolved by that action.
                intent.setAction("com.letv.android.permissionautoboot");
            } else if (getManufacturer().equals("samsung")) {
                componentName = new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity");
            } else if (getManufacturer().equals("HUAWEI")) {
                componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
            } else if (getManufacturer().equals("vivo")) {
                // unflattenFromString expands the leading dot in "package/.Class" to the package
                // name.
                componentName = ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.PurviewTabActivity");
            } else if (getManufacturer().equals("Meizu")) {
                componentName = ComponentName.unflattenFromString("com.meizu.safe/.permission.PermissionMainActivity");
            } else if (getManufacturer().equals("OPPO")) {
                componentName = ComponentName.unflattenFromString("com.oppo.safe/.permission.startup.StartupAppListActivity");
            } else if (getManufacturer().equals("ulong")) {
                componentName = new ComponentName("com.yulong.android.coolsafe", ".ui.activity.autorun.AutoRunListActivity");
            } else {
                // Default branch: opens this app's own details page, with data such as
                // package:<app package> built by Uri.fromParts.
                if (android.os.Build.VERSION.SDK_INT >= 9) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                } else if (android.os.Build.VERSION.SDK_INT <= 8) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
                }
            }
            // For a matched manufacturer this makes the intent explicit. If that activity is
            // missing or not reachable on the device, startActivity throws, and the catch below
            // opens the general settings screen.
            intent.setComponent(componentName);
            context.startActivity(intent);
        } catch (Exception e) {//抛出异常就直接打开设置页面
            // The fallback start is outside the try, so a failure here reaches the caller.
            intent = new Intent(Settings.ACTION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 功能：跳转后台设置
     */
    public static void openBackgroundSettings(Context context) {
        // The model is logged because one branch below further selects its screen by model.
        DebugLog.logDebug(android.os.Build.MODEL);
        ComponentName componentName = null;
        Intent intent = new Intent();
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Log.e("VendorSettings", "******************当前手机型号为：" + android.os.Build.MANUFACTURER);

            // Uses a similar manufacturer list to openAutoStartSettings but with different target
            // screens, and some strings differ, so a device may match in one method and fall
            // through to the default in the other.
            if (getManufacturer().equals("Xiaomi")) {
                componentName = new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity");
            } else if (getManufacturer().equals("LeMobile")) {
                componentName = new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.BackgroundAppManageActivity");
            } else if (getManufacturer().equals("samsung")) {
                componentName = ComponentName.unflattenFromString("com.samsung.android.sm_cn/com.samsung.android.sm.ui.battery.AppSleepListActivity");
            } else if (getManufacturer().equals("HUAWEI")) {
                componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
            } else if (getManufacturer().equals("vivo")) {
                componentName = new ComponentName("com.vivo.abe", "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity");
            } else if (getManufacturer().equals("Meizu")) {
                // For this manufacturer, the target screen depends on the exact model string.
                if (android.os.Build.MODEL.equals("M5 Note")) {
                    componentName = ComponentName.unflattenFromString("com.meizu.safe/.powerui.PowerAppPermissionActivity");
                } else {
                    componentName = ComponentName.unflattenFromString("com.meizu.safe/.permission.SmartBGActivity");
                }
            } else if (getManufacturer().equals("OPPO")) {
                componentName = new ComponentName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity");
            } else if (getManufacturer().equals("ulong")) {
                componentName = new ComponentName("com.yulong.android.coolsafe", ".ui.activity.autorun.AutoRunListActivity");
            } else {
                if (android.os.Build.VERSION.SDK_INT >= 9) {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                } else if (android.os.Build.VERSION.SDK_INT <= 8) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
                }
            }
            intent.setComponent(componentName);
            context.startActivity(intent);
        } catch (Exception e) {//抛出异常就直接打开设置页面
            intent = new Intent(Settings.ACTION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 功能：跳转后台设置提示
     */
    public static String getBatteryTip(Context context) {

        // This is the instruction for any manufacturer not matched below; the matches use the same
        // exact, case-sensitive comparison as the settings methods.
        String tip = "设置->电池->Try->取消后台冻结、取消异常自动优化";

        if (getManufacturer().equals("Xiaomi")) {
            tip = "设置->电量和性能->应用智能省电->Try->设置为无限制 ";
        } else if (getManufacturer().equals("HUAWEI")) {
            tip = "设置->电池->锁屏清理应用->设置为不清理 ";
        } else if (getManufacturer().equals("vivo")) {
            tip = "设置->电池->后台高耗电->允许在后台高耗电时继续运行 ";
        } else if (getManufacturer().equals("Meizu")) {
            tip = "设置->电量管理->耗电排行->Try->权限设置为允许待机运行";
        } else if (getManufacturer().equals("samsung")) {
            tip = "设置->常规管理->电池->未监视的应用程序->添加应用程序-Try ";
        } else if (getManufacturer().equals("OPPO")) {
            tip = "设置->电池->耗电保护->关闭后台冻结、关闭检测到异常时自动优化";
        }

        return tip;
    }
}

/*
 * Requests Android runtime permissions through RxPermissions and turns the result for each
 * permission into calls on a PermissionResultListener. Each denial gets a message, and
 * onAllGranted is called once when the number of grants reaches the number of names requested.
 * getDeniedMessage picks the message from the permission name.
 */
package com.pelrorex.tryfits.common.permission;

import android.Manifest;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * Requests each permission; reports every denied one and calls
     * onAllGranted once all of them have been granted.
     *
     * @return the Disposable of the subscription
     */
    public static Disposable requestPermissions(RxPermissions rxPermission,
                                                final PermissionResultListener result,
                                                String... permissions) {
        // count and grantedList are created fresh on every call and captured by the consumer, so
        // separate requests keep separate tallies.
        final int count = permissions.length;
        final List<Permission> grantedList = new ArrayList();
        // The listener is checked before anything is requested, so a null listener throws before
        // any permission prompt is shown.
        if (result == null) {
            throw new NullPointerException("PermissionResult 不能为null");
        }
        // requestEach emits one Permission result per requested name. The returned Disposable lets
        // the caller end the subscription.
        return rxPermission
                .requestEach(permissions)
                .subscribe(new Consumer<Permission>() {

                     @Override
                     public void accept(Permission permission) throws Exception {
                         // A denial goes to onDenied at once and is never added to grantedList, so
                         // one refusal keeps onAllGranted from firing for this request.
                         if (!permission.granted) {
                             result.onDenied(getDeniedMessage(permission.name));
                         } else {
                             grantedList.add(permission);
                             // Example: three names with two granted and one denied give one
                             // onDenied call and a list size of 2, never 3, so onAllGranted is
                             // skipped. If all three are granted, it fires once, on the third.
                             // onAllGranted is only reached after an add, so a request that emits
                             // nothing never calls it.
                             if (grantedList.size() == count) {
                                 result.onAllGranted();
                             }

                         }
                     }
                 }
                );
    }


    /**
     * Compares the name case-insensitively against known permission names and one permission group
     * name. It returns the message of the first match, or the default text when the name is not
     * listed.
     */
    private static String getDeniedMessage(String permission) {
        String PERMISSION_DEFAULT_ERROR_TIP = "未获取到权限";
        String PERMISSION_READ_PHONE_STATE_ERROR_TIP = "未获取到设备信息权限";
        String PERMISSION_WRITE_EXTERNAL_READ_ERROR_TIP = "未获取到读文件权限";
        String PERMISSION_WRITE_EXTERNAL_WRITE_ERROR_TIP = "未获取到写文件权限";
        String PERMISSION_CAMERA_ERROR_TIP = "未获取相机权限";
        String PERMISSION_STORAGE_ERROR_TIP = "未获取到读写文件权限";
        String PERMISSION_ACCESS_COARSE_LOCATION_ERROR_TIP = "未获取到网络定位权限";
        String PERMISSION_ACCESS_FINE_LOCATION_ERROR_TIP = "未获取到GPS定位权限";
        String PERMISSION_ACCESS_LOCATION_ERROR_TIP = "未获取到定位权限";

        String permissionInfo = PERMISSION_DEFAULT_ERROR_TIP;
        if (Manifest.permission.READ_PHONE_STATE.equalsIgnoreCase(permission)) {
            permissionInfo = PERMISSION_READ_PHONE_STATE_ERROR_TIP;
        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
            permissionInfo = PERMISSION_WRITE_EXTERNAL_READ_ERROR_TIP;
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
            permissionInfo = PERMISSION_WRITE_EXTERNAL_WRITE_ERROR_TIP;
        } else if (Manifest.permission.CAMERA.equalsIgnoreCase(permission)) {
            permissionInfo = PERMISSION_CAMERA_ERROR_TIP;
        } else if (Manifest.permission_group.STORAGE.equalsIgnoreCase(permission)) {
            permissionInfo = PERMISSION_STORAGE_ERROR_TIP;
        } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equalsIgnoreCase(permission)) {
            permissionInfo = PERMISSION_ACCESS_COARSE_LOCATION_ERROR_TIP;
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equalsIgnoreCase(permission)) {
            permissionInfo = PERMISSION_ACCESS_FINE_LOCATION_ERROR_TIP;
        } else if (Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS.equalsIgnoreCase(permission)) {
            permissionInfo = PERMISSION_ACCESS_LOCATION_ERROR_TIP;
        }
        return permissionInfo;
    }
}

/*
 * Callbacks for requestPermissions: one message per denied permission, one call when all are
 * granted.
 */
package com.pelrorex.tryfits.common.permission;

public interface PermissionResultListener {

    void onAllGranted();

    void onDenied(String msg);
}

/*
 * Base listener with a do-nothing onDenied, so subclasses only implement onAllGranted.
 */
package com.pelrorex.tryfits.common.permission;

public abstract class PermissionResultAdapter implements PermissionResultListener {
    @Override
    public void onDenied(String msg) {

    }
}

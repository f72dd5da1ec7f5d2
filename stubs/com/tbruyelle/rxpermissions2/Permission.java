// Replacement for com.tbruyelle.rxpermissions2.Permission (RxPermissions, not served here):
// the answer for one runtime permission.
package com.tbruyelle.rxpermissions2;

/**
 * Lacks the shouldShowRequestPermissionRationale field of the RxPermissions class.
 */
public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted + '}';
    }
}

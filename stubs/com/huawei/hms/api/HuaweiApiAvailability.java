// Stand-in for the Huawei HMS class com.huawei.hms.api.HuaweiApiAvailability (not served here):
// there is no HMS Core app to install or update here, so no error can be resolved by the user.
package com.huawei.hms.api;

public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability instance = new HuaweiApiAvailability();

    public interface OnUpdateListener {
        void onUpdateFailed(ConnectionResult result);
    }

    public static HuaweiApiAvailability getInstance() {
        return instance;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }
}

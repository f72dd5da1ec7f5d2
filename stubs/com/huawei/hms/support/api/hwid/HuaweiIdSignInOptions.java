// Stand-in for the Huawei HMS class com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions (not
// served here): options for the Huawei ID API a client is built with.
package com.huawei.hms.support.api.hwid;

public class HuaweiIdSignInOptions {
    public static final HuaweiIdSignInOptions DEFAULT_SIGN_IN = new HuaweiIdSignInOptions();

    HuaweiIdSignInOptions() {
    }

    public static class Builder {
        /**
         * The given options are ignored, unlike the HMS builder, which starts from them.
         */
        public Builder(HuaweiIdSignInOptions options) {
        }

        public HuaweiIdSignInOptions build() {
            return new HuaweiIdSignInOptions();
        }
    }
}

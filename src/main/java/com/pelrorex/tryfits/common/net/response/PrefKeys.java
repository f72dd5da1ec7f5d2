package com.pelrorex.tryfits.common.net.response;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelrorex.tryfits.common.application.CommonApplication;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;

/**
 * Preference keys shared by the network layer, and the base URL they select.
 */
public class PrefKeys {

    /** Cleared at every process start; not the session token TokenManager keeps. */
    public static final String TOKEN_KEY = "TOKEN_KEY";
    /** Base URL chosen on the debug screen; "" means the release route. */
    public static final String KEY_BASE_URL = "KEY_BASE_URL";
    /** Online domain found by CheckDomainService. */
    public static final String DOMAIN_KEY = "DOMAIN_KEY";

    /**
     * Release route; also returned before the application context exists.
     */
    public static final String DEFAULT_BASE_URL = "https://app.service.example";

    /**
     * volatile so the double-checked locking below never hands out a partly built instance.
     */
    private static volatile PrefKeys instance;

    private PrefKeys() {
    }

    public static PrefKeys getInstance() {
        if (instance == null) {
            synchronized (PrefKeys.class) {
                if (instance == null) {
                    instance = new PrefKeys();
                }
            }
        }
        return instance;
    }

    /**
     * The URL set on the debug screen wins, then the online domain saved by CheckDomainService,
     * then the release route. Never empty.
     */
    public String getBaseUrl() {
        Context context = CommonApplication.getAppContext();
        // Without the application context the preferences cannot be read, so the release route is
        // returned.
        if (context == null) {
            return DEFAULT_BASE_URL;
        }
        SharedPreferences prefs = PreferenceUtils.getInstance(context).getPreferences();
        String url = prefs.getString(KEY_BASE_URL, null);
        // An empty string counts as unset, so a debug URL cleared to "" falls back to the online
        // domain.
        if (TextUtils.isEmpty(url)) {
            url = prefs.getString(DOMAIN_KEY, null);
        }
        return TextUtils.isEmpty(url) ? DEFAULT_BASE_URL : url;
    }
}

/*
 * Persists OkHttp cookies in a private preferences file. saveAll and removeAll write or delete one
 * entry per cookie under GsonConverter.keyOf, and loadAll rebuilds the cookie list from those
 * entries.
 */
package com.pelrorex.tryfits.common.http.retry;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrorex.tryfits.common.http.converter.GsonConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps persistent cookies in shared preferences so they survive a restart. Each cookie is stored
 * in its Set-Cookie form under the key GsonConverter.keyOf gives it.
 */
public class NetworkMonitor {

    private static final String PREFS_NAME = "CookiePersistence";

    private final SharedPreferences preferences;

    public NetworkMonitor(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            String key = entry.getKey();
            // A key is the cookie's URL, then '|', then its name; cutting at the last '|' gives
            // back a URL that Cookie.parse can check the stored text against.
            int split = key.lastIndexOf('|');
            HttpUrl url = split > 0 ? HttpUrl.parse(key.substring(0, split)) : null;
            // Entries whose key holds no URL, or whose value is not a string, are skipped, and so
            // are strings that Cookie.parse rejects.
            if (url == null || !(entry.getValue() instanceof String)) {
                continue;
            }
            Cookie cookie = Cookie.parse(url, (String) entry.getValue());
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            // There is one entry per key, so a cookie with the same scheme, domain, path and name
            // overwrites the earlier entry.
            editor.putString(GsonConverter.keyOf(cookie), cookie.toString());
        }
        // apply writes to disk in the background and returns at once.
        editor.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(GsonConverter.keyOf(cookie));
        }
        editor.apply();
    }
}

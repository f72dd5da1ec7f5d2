/*
 * Keeps OkHttp cookies in two stores: every received cookie goes into cache, and only those marked
 * persistent also go to persistor. The constructor seeds cache from persistor, so what persistor
 * returns is offered from the first request on. Each request gets the unexpired cookies that match
 * its URL, and expired ones are purged from both stores as they are found.
 */
package com.pelrorex.tryfits.common.http.retry;

import com.pelrorex.tryfits.common.http.converter.GsonConverter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookie jar of the HTTP client: cookies are kept in memory and the persistent ones also in
 * shared preferences, so a session survives a restart. Expired cookies are dropped when found.
 */
public class RetryPolicy implements CookieJar {

    private final GsonConverter cache;
    private final NetworkMonitor persistor;

    public RetryPolicy(GsonConverter cache, NetworkMonitor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        cache.addAll(persistor.loadAll());
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);
        List<Cookie> persistent = new ArrayList<>();
        // Session cookies stay in cache only, so a new instance starts without them.
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) {
                persistent.add(cookie);
            }
        }
        persistor.saveAll(persistent);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> expired = new ArrayList<>();
        List<Cookie> valid = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            // Expiry is checked before the URL match, so an expired cookie is purged even when it
            // belongs to another host; one expiring exactly now is still sent.
            if (cookie.expiresAt() < now) {
                expired.add(cookie);
            } else if (cookie.matches(url)) {
                valid.add(cookie);
            }
        }
        if (!expired.isEmpty()) {
            cache.removeAll(expired);
            persistor.removeAll(expired);
        }
        return valid;
    }
}

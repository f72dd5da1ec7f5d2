package com.pelrorex.tryfits.common.http.converter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * In-memory cookie store for RetryPolicy. A cookie replaces an earlier one with the same name,
 * domain and path.
 */
public class GsonConverter implements Iterable<Cookie> {

    /**
     * Insertion-ordered. Replacing a cookie keeps the position of the one it replaces.
     */
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public static String keyOf(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    public synchronized void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            cookies.put(keyOf(cookie), cookie);
        }
    }

    public synchronized void removeAll(Collection<Cookie> oldCookies) {
        for (Cookie cookie : oldCookies) {
            cookies.remove(keyOf(cookie));
        }
    }

    public synchronized void clear() {
        cookies.clear();
    }

    /**
     * Iterates over a copy, so the store may be changed while iterating.
     */
    @Override
    public synchronized Iterator<Cookie> iterator() {
        // A snapshot taken under the lock; later changes do not show in it.
        List<Cookie> copy = new ArrayList<>(cookies.values());
        return copy.iterator();
    }
}

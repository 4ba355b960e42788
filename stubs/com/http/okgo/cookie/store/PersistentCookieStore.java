/*
 * Stand-in for the app's repackaged HTTP client (not served under this name): a cookie store kept
 * in SharedPreferences, so a login session outlives the process.
 */
package com.http.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Each cookie is saved under "domain|path|name" in its Set-Cookie form and read back with the
 * okhttp3 parser, so its expiry and flags survive.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String PREFS_NAME = "okgo_cookie_store";

    private final SharedPreferences prefs;
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Cookie cookie = decode(entry.getKey(), String.valueOf(entry.getValue()));
            if (cookie != null) {
                cookies.put(entry.getKey(), cookie);
            }
        }
    }

    @Override
    public synchronized void saveCookies(HttpUrl url, List<Cookie> newCookies) {
        SharedPreferences.Editor editor = prefs.edit();
        long now = System.currentTimeMillis();
        for (Cookie cookie : newCookies) {
            String key = cookie.domain() + "|" + cookie.path() + "|" + cookie.name();
            if (cookie.expiresAt() <= now) {
                cookies.remove(key);
                editor.remove(key);
            } else {
                cookies.put(key, cookie);
                editor.putString(key, cookie.toString());
            }
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadCookies(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie cookie : cookies.values()) {
            if (cookie.expiresAt() > now && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized boolean removeAllCookie() {
        cookies.clear();
        return prefs.edit().clear().commit();
    }

    /** Parses a saved cookie against a url on its own domain and path. */
    private static Cookie decode(String key, String setCookie) {
        String[] parts = key.split("\\|", 3);
        if (parts.length != 3) {
            return null;
        }
        HttpUrl url = HttpUrl.parse("http://" + parts[0] + parts[1]);
        return url == null ? null : Cookie.parse(url, setCookie);
    }
}

/*
 * Stand-in for the app's repackaged HTTP client (not served under this name): where the client
 * keeps the cookies that servers set.
 */
package com.http.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    /** Keeps the cookies an answer from this url set; an expired one removes the kept one. */
    void saveCookies(HttpUrl url, List<Cookie> cookies);

    /** The unexpired cookies that go out with a request to this url. */
    List<Cookie> loadCookies(HttpUrl url);

    /** Forgets every cookie; true when the store is empty afterwards. */
    boolean removeAllCookie();
}

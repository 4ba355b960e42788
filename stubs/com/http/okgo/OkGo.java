/*
 * Stand-in for the app's repackaged HTTP client (not served under this name): a small working
 * replacement on real okhttp3. OkGo holds the one shared OkHttpClient; post/get start a request
 * whose getCall(converter, adapter) runs it. The app adds its cookie store and interceptors here.
 */
package com.http.okgo;

import com.http.okgo.cookie.CookieJarImpl;
import com.http.okgo.cookie.store.CookieStore;
import com.http.okgo.request.GetRequest;
import com.http.okgo.request.PostRequest;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Entry point of the client. The shared OkHttpClient is rebuilt after a configuration change, so a
 * cookie store or interceptor added later applies to every request made from then on.
 */
public class OkGo {

    private static OkGo instance;

    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private OkHttpClient client;

    private OkGo() {
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /**
     * Cookies of every answer go into the store, and the stored cookies that match a request go
     * out with it.
     */
    public synchronized OkGo setCookieStore(CookieStore cookieStore) {
        builder.cookieJar(new CookieJarImpl(cookieStore));
        client = null;
        return this;
    }

    public synchronized OkGo addInterceptor(Interceptor interceptor) {
        builder.addInterceptor(interceptor);
        client = null;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = builder.build();
        }
        return client;
    }
}

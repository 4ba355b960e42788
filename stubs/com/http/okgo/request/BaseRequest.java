/*
 * Stand-in for the app's repackaged HTTP client (not served under this name): the part every
 * request shares. It gathers the url and parameters, builds the okhttp3 request and hands the call
 * to an adapter together with the converter for the answer.
 */
package com.http.okgo.request;

import com.http.okgo.OkGo;
import com.http.okgo.adapter.CallAdapter;
import com.http.okgo.convert.Converter;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;
import rx.Observable;

/**
 * T is the type the converter makes of the answer; R is the concrete request, returned by the
 * chained setters.
 */
public abstract class BaseRequest<T, R extends BaseRequest> {

    protected final String url;
    /** Parameters in the order they were added; a later value for the same name replaces it. */
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    /**
     * Adds every entry of the map. Names and values are sent as their text; an entry with a null
     * name or value is not sent. Map<?, ?> also takes a raw HashMap without an unchecked call, so
     * the request keeps its type.
     */
    @SuppressWarnings("unchecked")
    public R params(Map<?, ?> map) {
        if (map != null) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                if (key != null && value != null) {
                    params.put(String.valueOf(key), String.valueOf(value));
                }
            }
        }
        return (R) this;
    }

    /** Builds the okhttp3 request from the url and parameters. */
    protected abstract Request generateRequest();

    /**
     * Makes the call on the shared client; the adapter decides when it runs and how the converted
     * answer is delivered. The adapter gives the stream its type; the converter decides what the
     * answer is parsed into, and the two need not be declared alike.
     */
    public <E> Observable<E> getCall(Converter<?> converter, CallAdapter<E> adapter) {
        Request request = generateRequest();
        return adapter.adapt(OkGo.getInstance().getOkHttpClient().newCall(request), converter);
    }
}

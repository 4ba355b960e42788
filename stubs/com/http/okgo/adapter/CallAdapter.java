/*
 * Stand-in for the app's repackaged HTTP client (not served under this name): decides how a
 * prepared call runs and how its converted answer reaches the caller.
 */
package com.http.okgo.adapter;

import com.http.okgo.convert.Converter;

import okhttp3.Call;
import rx.Observable;

public interface CallAdapter<T> {

    Observable<T> adapt(Call call, Converter<?> converter);
}

/*
 * Stand-in for the app's repackaged HTTP client (not served under this name): turns a successful
 * okhttp3 answer into the value a request emits.
 */
package com.http.okgo.convert;

import okhttp3.Response;

public interface Converter<T> {

    /** Reads the answer's body; the caller closes the response. */
    T convertSuccess(Response response) throws Exception;
}

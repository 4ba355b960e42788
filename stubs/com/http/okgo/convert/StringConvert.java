/*
 * Stand-in for the app's repackaged HTTP client (not served under this name): gives the answer's
 * body as text.
 */
package com.http.okgo.convert;

import okhttp3.Response;

public class StringConvert implements Converter<String> {

    public static StringConvert create() {
        return new StringConvert();
    }

    @Override
    public String convertSuccess(Response response) throws Exception {
        return response.body().string();
    }
}

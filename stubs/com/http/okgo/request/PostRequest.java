/*
 * Stand-in for the app's repackaged HTTP client (not served under this name): a POST request. Its
 * body is the JSON text given to upJson, or else a form of the parameters; either is wrapped in a
 * ProgressRequestBody, which is what the app's interceptors look for.
 */
package com.http.okgo.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> extends BaseRequest<T, PostRequest<T>> {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");

    private String json;

    public PostRequest(String url) {
        super(url);
    }

    /** Sends the text as an application/json body; the form parameters are then not sent. */
    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected Request generateRequest() {
        RequestBody body;
        if (json != null) {
            body = RequestBody.create(MEDIA_TYPE_JSON, json);
        } else {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
            body = formBuilder.build();
        }
        return new Request.Builder().url(url).post(new ProgressRequestBody(body)).build();
    }
}

/*
 * OkHttp interceptor that adds a "sign" parameter to requests whose URL contains
 * UserUrl.IS_BINDING_BY_SIGN. intercept collects the parameters, sorted by name, from the query
 * string for GET or from a ProgressRequestBody-wrapped FormBody for POST, leaving out format=json.
 * encryptionParams then hashes them together with SIGN_KEY. Any other URL, method or body type
 * passes through unchanged.
 */
package com.lanvovia.appdlg.utils;

import com.common.utils.MD5Utils;
import com.lanvovia.data.user.url.UserUrl;
import com.http.okgo.request.ProgressRequestBody;

import java.io.IOException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 功能描述：请求加签拦截器
 */


public class EncryptionInterceptor implements Interceptor {

    /**
     * Placed both before and after the joined parameter string when hashing, so the sign depends
     * on this value as well as on the parameters.
     */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        String method = request.method();
        //只对绑定校验接口加签
        try {
            if (request.url().toString().contains(UserUrl.IS_BINDING_BY_SIGN)){
                // A TreeMap with plain String ordering keeps names sorted, which fixes their
                // concatenation order. If a name is put twice, only the last value is kept.
                Map<String, String> mMap = new TreeMap<>(new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {

                        return o1.compareTo(o2);
                    }
                });
                if (method.equals("GET")) {
                    HttpUrl httpUrl = request.url();
                    Set<String> parameterNames = httpUrl.queryParameterNames();
                    for (String name : parameterNames) {
                        // format=json is left out of the signature but stays in the URL, because
                        // the builder below starts from the full original URL. For a repeated
                        // name, queryParameter gives only its first value.
                        if(name.equals("format")&&httpUrl.queryParameter(name).equals("json")){
                            continue;
                        }
                        mMap.put(name, httpUrl.queryParameter(name));
                    }
                    HttpUrl.Builder urlBuilder = httpUrl.newBuilder();

                    urlBuilder.addQueryParameter("sign", encryptionParams(mMap));
                    request = requestBuilder.url(urlBuilder.build()).build();
                } else if (method.equals("POST") && request.body() instanceof ProgressRequestBody
                        && ((ProgressRequestBody) request.body()).getRequestBody() instanceof FormBody) {
                    FormBody.Builder newFormBuilder = new FormBody.Builder();
                    FormBody oldFormBody = (FormBody) ((ProgressRequestBody) request.body()).getRequestBody();
                    for (int i = 0; i < oldFormBody.size(); i++) {
                        // Each field is copied into the new form before the format check. So
                        // format=json still reaches the server but is not signed. Names and values
                        // are used in their encoded form.
                        newFormBuilder.addEncoded(
                                oldFormBody.encodedName(i),
                                oldFormBody.encodedValue(i));
                        if (oldFormBody.encodedName(i).equals("format")&&oldFormBody.encodedValue(i).equals("json")){
                            continue;
                        }
                        mMap.put(oldFormBody.encodedName(i), oldFormBody.encodedValue(i));

                    }
                    // The rebuilt body is a plain FormBody, so the ProgressRequestBody wrapper is
                    // not carried into the new request.
                    newFormBuilder.add("sign", encryptionParams(mMap));
                    request = requestBuilder.post(newFormBuilder.build())
                            .build();
                }
            }
        } catch (Exception e) {
            // request is reassigned only after a sign is built, so on any exception the call
            // proceeds with the original, unsigned request instead of failing.
            e.printStackTrace();
        }
        return chain.proceed(request);
    }

    /**
     * Joins key=value pairs in map order with no separator, wraps the result in SIGN_KEY on both
     * sides, MD5-hashes it with MD5Utils and uppercases it. For example, a=1 and b=2 give
     * "a=1b=2", so the hash input is SIGN_KEY + "a=1b=2" + SIGN_KEY. A null value makes toString
     * throw, which intercept catches.
     */
    private String encryptionParams(Map mMap) {

        String sign = "";
        StringBuffer waitSignValue = new StringBuffer();

        Iterator it = mMap.keySet().iterator();
        String key;
        String value;
        while (it.hasNext()) {
            key = it.next().toString();
            value = mMap.get(key).toString();

            waitSignValue.append(key + "=" + value);
        }
        sign = MD5Utils.MD5Encode(SIGN_KEY + waitSignValue.toString() + SIGN_KEY).toUpperCase();
        return sign;
    }


}

/*
 * Stand-in for the Baidu OCR SDK's client, whose token comes from Baidu's servers. The stand-in
 * service issues a token (a new random one each time) unless a test made it unavailable with
 * setAvailable(false); with API key and secret key, both must be given. The answer reaches the
 * listener on the main looper.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;

import java.util.UUID;

public class OCR {

    /** Error code for a token request that the service refuses. */
    private static final int TOKEN_ERROR = 110;
    private static final OCR INSTANCE = new OCR();
    private static volatile boolean available = true;

    private OCR() {
    }

    public static OCR getInstance() {
        return INSTANCE;
    }

    public static void setAvailable(boolean isAvailable) {
        available = isAvailable;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        answer(listener, available ? null : new OCRError(TOKEN_ERROR, "token service unavailable"));
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        OCRError error = null;
        if (TextUtils.isEmpty(ak) || TextUtils.isEmpty(sk)) {
            error = new OCRError(TOKEN_ERROR, "empty ak or sk");
        } else if (!available) {
            error = new OCRError(TOKEN_ERROR, "token service unavailable");
        }
        answer(listener, error);
    }

    private static void answer(final OnResultListener<AccessToken> listener, final OCRError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onResult(new AccessToken(UUID.randomUUID().toString().replace("-", "")));
                }
            }
        });
    }
}

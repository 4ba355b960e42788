/*
 * Stand-in for the iFlytek speech SDK's text-to-speech engine, which speaks through iFlytek's
 * service. Nothing is played here: startSpeaking records the text (see getLastSpokenText) and
 * tells the listener on the main looper that it was spoken; an empty text is refused.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    /** Code of the real SDK for an invalid parameter. */
    private static final int ERROR_INVALID_PARAM = 20012;
    private static SpeechSynthesizer instance;
    private static String lastSpokenText;

    private final Map<String, String> parameters = new HashMap<>();

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return instance;
    }

    public static synchronized String getLastSpokenText() {
        return lastSpokenText;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        final int code = TextUtils.isEmpty(text) ? ERROR_INVALID_PARAM : 0;
        if (code == 0) {
            synchronized (SpeechSynthesizer.class) {
                lastSpokenText = text;
            }
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onCompleted(code == 0 ? null : new SpeechError(code, "empty text"));
                }
            });
        }
        return code;
    }
}

/*
 * Speaks text aloud with the iFlytek speech synthesizer: null or empty text returns at once,
 * otherwise a synthesizer is obtained on the application context, given a voice name and started
 * with no listener, so callers learn nothing of progress or errors.
 */
package com.lanvovia.appdlg.iflytalk;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechSynthesizer;

/**
 * 讯飞语音播报
 */
public class IflyTekUtils {

    /**
     * 播报一段文字，空文字不播报
     *
     * @param text    播报内容
     * @param context 上下文
     */
    public static void playIfly(String text, Context context) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SpeechSynthesizer synthesizer = SpeechSynthesizer.createSynthesizer(context.getApplicationContext(), null);
        synthesizer.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");
        synthesizer.startSpeaking(text, null);
    }
}

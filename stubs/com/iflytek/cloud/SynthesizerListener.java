/*
 * Stand-in for the iFlytek speech SDK's speaking listener: told when a text has been spoken
 * (error null) or could not be.
 */
package com.iflytek.cloud;

public interface SynthesizerListener {
    void onCompleted(SpeechError error);
}

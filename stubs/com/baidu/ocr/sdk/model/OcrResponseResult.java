/*
 * Stand-in for the Baidu OCR SDK's answer of a recognition: the service's JSON text and its log id.
 */
package com.baidu.ocr.sdk.model;

public class OcrResponseResult {

    private final long logId;
    private final String jsonRes;

    public OcrResponseResult(long logId, String jsonRes) {
        this.logId = logId;
        this.jsonRes = jsonRes;
    }

    public long getLogId() {
        return logId;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}

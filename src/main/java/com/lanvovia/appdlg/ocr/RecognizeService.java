/*
 * Sends an image file to the Baidu OCR SDK for business-licence recognition and hands the listener
 * exactly one JSON string either way. On success the SDK's JSON text passes through unchanged. On
 * failure the error is logged and rewritten as a two-key JSON object, so a caller tells the cases
 * apart by whether words_result is present.
 */
package com.lanvovia.appdlg.ocr;

import com.alibaba.fastjson.JSON;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.common.string.LogUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * OCR 识别服务
 */
public class RecognizeService {

    public interface ServiceListener {
        /**
         * 识别结果的json; 识别失败时是 {"error_code", "error_msg"}, 其中没有 words_result
         */
        void onResult(String result);
    }

    /**
     * 识别营业执照, 结果在主线程回调
     */
    public static void recBusinessLicense(String filePath, final ServiceListener listener) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance().recognizeBusinessLicense(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                listener.onResult(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                LogUtils.e("营业执照识别失败: " + error.getMessage());
                // LinkedHashMap keeps error_code ahead of error_msg in the serialized text.
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("error_code", error.getErrorCode());
                json.put("error_msg", error.getMessage());
                listener.onResult(JSON.toJSONString(json));
            }
        });
    }
}

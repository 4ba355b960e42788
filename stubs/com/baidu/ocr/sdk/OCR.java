/*
 * Stand-in for the Baidu OCR SDK's client, whose token and recognitions come from Baidu's servers.
 * The stand-in service issues a token (a new random one each time) unless a test made it
 * unavailable with setAvailable(false); with API key and secret key, both must be given.
 * Recognitions need a token issued before, as the real client does.
 * Business-licence recognition reads the image file and answers the words that the service knows
 * to be printed on that picture (a test tells it with putLicence, keyed by the picture's bytes);
 * the licence fields that a picture does not show read "无", as the real service answers them. A
 * file that is missing or is no image is an error. Every answer reaches the listener on the main
 * looper.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class OCR {

    /** Error code for a token request that the service refuses. */
    private static final int TOKEN_ERROR = 110;
    private static final OCR INSTANCE = new OCR();
    /** Error code for an image the service cannot read. */
    private static final int IMAGE_ERROR = 216201;
    /** The fields of a business licence, in the order the service lists them. */
    private static final String[] LICENCE_FIELDS = {"单位名称", "类型", "法人", "地址", "有效期", "证件编号", "社会信用代码", "成立日期", "注册资本", "经营范围"};
    private static volatile boolean available = true;
    /** SHA-256 of a picture's bytes -> the licence words printed on it */
    private static final Map<String, Map<String, String>> licences = new ConcurrentHashMap<>();
    /** Set once a token was issued to this client. */
    private volatile boolean hasToken;
    private static final AtomicLong logIds = new AtomicLong(System.currentTimeMillis());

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

    /**
     * Tells the service what a business licence picture shows: field name (e.g. "单位名称") ->
     * words. The picture is known by its bytes, so a copy of the file is recognised alike.
     */
    public static void putLicence(File picture, Map<String, String> words) throws IOException {
        licences.put(digest(Files.readAllBytes(picture.toPath())), new LinkedHashMap<>(words));
    }

    public void recognizeBusinessLicense(OcrRequestParams params, final OnResultListener<OcrResponseResult> listener) {
        OcrResponseResult result = null;
        OCRError error = null;
        File file = params == null ? null : params.getImageFile();
        try {
            if (!hasToken) {
                throw new OCRError(TOKEN_ERROR, "token not initialized");
            }
            if (file == null || !file.isFile()) {
                throw new OCRError(IMAGE_ERROR, "image file not found");
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new OCRError(IMAGE_ERROR, "image format error");
            }
            Map<String, String> known = licences.get(digest(Files.readAllBytes(file.toPath())));
            Map<String, Object> wordsResult = new LinkedHashMap<>();
            int found = 0;
            for (String field : LICENCE_FIELDS) {
                String words = known == null ? null : known.get(field);
                if (words == null || words.isEmpty()) {
                    words = "无";
                } else {
                    found++;
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("words", words);
                wordsResult.put(field, item);
            }
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("log_id", logIds.incrementAndGet());
            json.put("words_result_num", found);
            json.put("words_result", wordsResult);
            result = new OcrResponseResult(JSON.toJSONString(json));
        } catch (OCRError e) {
            error = e;
        } catch (IOException e) {
            error = new OCRError(IMAGE_ERROR, "image read error: " + e.getMessage());
        }
        final OcrResponseResult answer = result;
        final OCRError failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    listener.onError(failure);
                } else {
                    listener.onResult(answer);
                }
            }
        });
    }

    private static String digest(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(final OnResultListener<AccessToken> listener, final OCRError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                } else {
                    INSTANCE.hasToken = true;
                    listener.onResult(new AccessToken(UUID.randomUUID().toString().replace("-", "")));
                }
            }
        });
    }
}

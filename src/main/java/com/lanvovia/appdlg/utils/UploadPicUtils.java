/*
 * Each path flows through an RxJava chain: fromCallable reads and encodes the file on an IO
 * thread, a nested concatMap posts the Base64 string with the type and cached access token, and
 * toList gathers the returned URLs into one list. The outer concatMap subscribes to a path's inner
 * chain only after the previous one completes, which keeps uploads sequential and the list in
 * input order. Any exception, from a missing file to a reply without a URL, goes to the error
 * action, whose message is passed to uploadError.
 */
package com.lanvovia.appdlg.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.common.cache.ACache;
import com.common.string.LogUtils;
import com.http.okgo.OkGo;
import com.lanvovia.data.common.url.CommonUrl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp.rx.JsonConvert;
import okhttp.rx.JsonResponse;
import okhttp.rx.RxAdapter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 上传图片: 按顺序一张一张上传到 CommonUrl.UPLOAD_PIC (图片为Base64的JPEG), 已是网址的不再上传, 全部
 * 成功后按原顺序回调图片地址; 有一张失败就回调失败, 不再上传后面的图片. 回调都在主线程.
 */
public class UploadPicUtils {

    /**
     * 图片用途, 服务器按用途分开保存
     */
    public enum uploadType {
        //企业LOGO
        LOGO,
        //营业执照
        LICENSE,
        //零工图片
        JOB,
        //服务图片
        SERVICE,
        //个人头像
        HEAD
    }

    public interface UploadPicCallBack {
        /**
         * 回调  上传  多个图片地址
         */
        void uploadSuccess(List<String> success_paths);

        /**
         * 回调  上传 失败
         */
        void uploadError(String error);
    }

    /**
     * 压缩后长边最多的像素数
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality from 0 to 100 used when compressing.
     */
    private static final int QUALITY = 80;

    private Context mContext;
    /**
     * Sent as the type form field unchanged; the constructor does not check it against uploadType.
     */
    private String type;
    /**
     * Chooses in getImageStr between decoding, downscaling and re-encoding as JPEG, and sending
     * the file bytes untouched.
     */
    private boolean isCompress;
    private UploadPicCallBack callBack;

    /**
     * @param type       uploadType 的名字
     * @param isCompress 是否先压缩图片; 已经压缩过的图片(如营业执照)传false, 原样上传
     */
    public UploadPicUtils(Context context, String type, boolean isCompress, UploadPicCallBack callBack) {
        this.mContext = context;
        this.type = type;
        this.isCompress = isCompress;
        this.callBack = callBack;
    }

    /**
     * 上传本地图片
     *
     * @param paths 本地图片路径
     */
    public void uploadPics(List<String> paths) {
        final String access_token = ACache.get(mContext).getAsString("access_token");
        // An empty list completes at once and toList then emits an empty list, so uploadSuccess is
        // called with no URLs.
        Observable.from(paths)
                .concatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(final String path) {
                        // 编辑时格子里已上传过的图片是网址, 原样保留
                        if (path.startsWith("http://") || path.startsWith("https://")) {
                            return Observable.just(path);
                        }
                        // Deferred, so a file is read and encoded only when its turn comes, and
                        // subscribeOn moves that work off the main thread.
                        return Observable.fromCallable(new Callable<String>() {
                            @Override
                            public String call() throws Exception {
                                return getImageStr(path);
                            }
                        }).subscribeOn(Schedulers.io()).concatMap(new Func1<String, Observable<String>>() {
                            @Override
                            public Observable<String> call(String image) {
                                return uploadPic(image, access_token);
                            }
                        });
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> urls) {
                        LogUtils.i("图片上传成功: " + urls);
                        // Runs on the main thread because of observeOn; the list holds one URL for
                        // each input path, in the same order.
                        callBack.uploadSuccess(urls);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.e("图片上传失败: " + throwable.getMessage());
                        // A throwable with a null or empty message falls back to the generic text,
                        // so the callback never receives an empty string.
                        callBack.uploadError(TextUtils.isEmpty(throwable.getMessage()) ? "图片上传失败" : throwable.getMessage());
                    }
                });
    }

    /**
     * 上传一张图片, 返回它的地址
     */
    private Observable<String> uploadPic(String image, String access_token) {
        // Form fields for the upload request; the token travels in the body with the other fields.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("image", image);
        map.put("access_token", access_token);
        return OkGo.<JsonResponse<String>>post(CommonUrl.UPLOAD_PIC)
                .params(map)
                .getCall(new JsonConvert<JsonResponse<String>>() {
                }, RxAdapter.<JsonResponse<String>>create())
                .map(new Func1<JsonResponse<String>, String>() {
                    @Override
                    public String call(JsonResponse<String> jsonResponse) {
                        // 地址在 data 里, 没有时在 body.data 里; 都没有就是上传失败
                        String url = jsonResponse.getData();
                        if (TextUtils.isEmpty(url) && jsonResponse.getBody() != null) {
                            url = jsonResponse.getBody().getData();
                        }
                        if (TextUtils.isEmpty(url)) {
                            // The error text comes from the nested body's msg whenever a body
                            // exists, even if that msg is empty, in which case the generic text is
                            // used.
                            String msg = jsonResponse.getBody() != null ? jsonResponse.getBody().getMsg() : jsonResponse.getMsg();
                            // Throwing inside map becomes onError for the whole chain, so the
                            // remaining paths are not uploaded.
                            throw new IllegalStateException(TextUtils.isEmpty(msg) ? "图片上传失败" : msg);
                        }
                        return url;
                    }
                });
    }

    /**
     * 图片转成Base64: 要压缩时缩小到长边不超过MAX_SIDE并存成JPEG, 否则是文件的原始内容
     */
    private String getImageStr(String path) throws IOException {
        File file = new File(path);
        // Also rejects directories, so a wrong path fails the whole batch with this message.
        if (!file.isFile()) {
            throw new IOException("图片不存在");
        }
        byte[] bytes;
        if (isCompress) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the dimensions, without allocating pixel memory.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // Doubles the sample size until the long side fits; e.g. 4000x3000 checks 4000, then
            // 2000, then 1000, giving sample 4 and about 1000x750. With integer division an exact
            // fit counts, e.g. 2560 at sample 2 is 1280. If the bounds read fails the sizes are
            // -1, the loop never runs and the decode below returns null.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // A null bitmap means the file could not be decoded as an image.
            if (bitmap == null) {
                throw new IOException("图片格式错误");
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, bos);
            // Recycled right after encoding, to free the pixel memory before the Base64 string is
            // built.
            bitmap.recycle();
            bytes = bos.toByteArray();
        } else {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Raw file bytes are sent unchanged, so the file keeps whatever format it already has.
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bos.write(buffer, 0, n);
                }
            } finally {
                // Closed in finally so a read error does not leak the file handle; the IOException
                // still reaches onError.
                in.close();
            }
            bytes = bos.toByteArray();
        }
        // NO_WRAP leaves out line breaks, so the value is one unbroken string in the form field.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}

/*
 * Keeps one shared instance that asks the OCR SDK for an access token and records in a single flag
 * whether that request succeeded. One of the init methods should be called before
 * checkTokenStatus, which returns that flag and shows a toast while it is false.
 */
package com.lanvovia.appdlg.ocr;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.common.string.LogUtils;
import com.lanvovia.appdlg.utils.ToastUtils;

/**
 *  OCR 识别的配置类
 *
 */
public class ORCManger {

    /**
     * Only the SDK callbacks write this, so it can change after the init call has returned. An
     * error from initAccessToken leaves it unchanged, while an error from initAccessTokenWithAkSk
     * sets it to false.
     */
    private boolean hasGotToken = false;

    private ORCManger(){

    };

    /**
     * Created eagerly when the class loads, and the private constructor keeps this the only
     * instance.
     */
    private static final ORCManger instance = new ORCManger();

    public static ORCManger getInstance(){
        return instance;
    }

    public void initAccessToken(Context mContext){
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                accessToken.getAccessToken();
                hasGotToken = true;
                LogUtils.i("hasGotToken==ture");
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, mContext);
    }

    public void initAccessTokenWithAkSk(Context mContext,String AK,String SK) {
        OCR.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                result.getAccessToken();
                hasGotToken = true;
                LogUtils.i("hasGotToken==ture");
            }
            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                hasGotToken = false;
                LogUtils.i("hasGotToken==false");
            }
        }, mContext, AK, SK);
    }


    public boolean checkTokenStatus(Context mContext) {
        if (!hasGotToken) {
            ToastUtils.showLong(mContext, "token还未成功获取");
            LogUtils.i("aaaaaaaaa");
        }
        return hasGotToken;
    }
}

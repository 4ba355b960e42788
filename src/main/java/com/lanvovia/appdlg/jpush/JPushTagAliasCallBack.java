/*
 * Logs the result of a JPush tag/alias request. Code 0 is logged as success, 6002 as a timeout
 * with retry advice, and any other code as an error. Nothing is retried, and the alias and tags
 * arguments are ignored.
 */
package com.lanvovia.appdlg.jpush;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * @ClassName: JPushTagAliasCallBack
 * @Description: 推送设置别名和标签的回调类
 */
public class JPushTagAliasCallBack implements TagAliasCallback {

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        switch (code) {
            case 0:
                Log.i("JPush-----", "Set tag and alias success");
                break;
            case 6002:
                Log.i("JPush-----", "Failed to set alias and tags due to timeout. Try again after 60s.");
                break;
            default:
                Log.e("JPush-----", "Failed with errorCode = " + code);
        }
    }
}

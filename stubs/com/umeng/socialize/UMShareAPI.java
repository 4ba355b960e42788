/*
 * Stand-in for the Umeng social SDK's sign-in with another platform (WeChat, QQ, Weibo), which goes
 * through that platform's app. No such app is installed here: getPlatformInfo answers onError
 * ("没有安装应用", as the real SDK does then) unless a test gave the platform a user with
 * setPlatformUser; then onComplete carries that user's data. The answer comes on the main looper.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** The action number of a profile request. */
    private static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> USERS = new EnumMap<>(SHARE_MEDIA.class);

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * The user signed in on the platform's app (e.g. openid, unionid, screen_name); null removes it.
     */
    public static synchronized void setPlatformUser(SHARE_MEDIA platform, Map<String, String> data) {
        if (data == null) {
            USERS.remove(platform);
        } else {
            USERS.put(platform, new HashMap<>(data));
        }
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> user;
        synchronized (UMShareAPI.class) {
            user = USERS.containsKey(platform) ? new HashMap<>(USERS.get(platform)) : null;
        }
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (user != null) {
                    listener.onComplete(platform, ACTION_GET_PROFILE, user);
                } else {
                    listener.onError(platform, ACTION_GET_PROFILE, new Throwable("没有安装应用"));
                }
            }
        });
    }

    /**
     * The answer does not come back through another app's activity result, so there is nothing to
     * take from it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

/*
 * Lazily created singleton for IM state. It passes the current user name to DemoDBManager, reports
 * login from EMClient, and closes the user database after a successful logout.
 */
package com.lanvovia.appdlg.hxim;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lanvovia.appdlg.hxim.db.DemoDBManager;

/**
 * 环信全局状态: 当前用户和登录状态
 */
public class DemoHelper {

    private static DemoHelper instance;

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * Switching to a different name closes the previous user's database in DemoDBManager.
     */
    public void setCurrentUserName(String userName) {
        DemoDBManager.getInstance().setCurrentUserName(userName);
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * The outer callback may be null; each event is forwarded only when it is not.
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The local database is closed only on a successful logout, before the caller is
                // told.
                DemoDBManager.getInstance().closeDB();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }
}

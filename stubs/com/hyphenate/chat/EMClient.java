/*
 * Stand-in for the Hyphenate IM SDK's client. No IM server is reached: login with a non-empty
 * user name succeeds (the callback's onSuccess is called before login returns) and makes that user
 * the current, connected one; an empty name gets onError. logout ends the session and calls
 * onSuccess; the messages stay with the stand-in IM service (the chat manager) for the next login.
 */
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;

public class EMClient {

    /** Error code of the real SDK for an invalid user name. */
    private static final int INVALID_USER_NAME = 101;

    /** One per process, as the SDK's; a new process (a test's fresh start) makes a new one. */
    private static EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void login(String userName, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(userName)) {
            if (callback != null) {
                callback.onError(INVALID_USER_NAME, "invalid user name");
            }
            return;
        }
        synchronized (this) {
            currentUser = userName;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized boolean isConnected() {
        return currentUser != null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}

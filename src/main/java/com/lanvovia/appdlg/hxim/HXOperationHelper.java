/*
 * Wraps the Hyphenate chat client to log the cached user in, log out and open a chat screen. A
 * single instance keeps the application context, which each method uses to read the ACache store
 * or start activities. Login closes the local database and sets the current user in DemoHelper
 * before calling EMClient. On success it caches the user's display name and avatar, then loads
 * groups and conversations.
 */
package com.lanvovia.appdlg.hxim;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.cache.ACache;
import com.common.string.LogUtils;
import com.lanvovia.appdlg.hxim.cache.UserCacheManager;
import com.lanvovia.appdlg.hxim.db.DemoDBManager;
import com.lanvovia.appdlg.hxim.ui.activity.ChatActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 环信操作类
 */
public class HXOperationHelper {

    private static volatile HXOperationHelper instance = null;

    private Context mContext;
    /**
     * Every user logs in with this same password; only the user id varies.
     */
    private static final String HX_PASS_WORD="HX_PASSWORD_PLACEHOLDER";
    private HXOperationHelper(Context context) {
        // The application context is kept because the singleton outlives any Activity passed in.
        this.mContext=context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls create one instance; the context passed on later
     * calls is ignored.
     */
    public static synchronized HXOperationHelper getInstance(Context context){
        if (instance==null){
            instance=new HXOperationHelper(context);
        }
        return instance;
    }
    /**
     * 登录环信
     */
    public void hxLogin(){
        final String userId = ACache.get(mContext).getAsString("my_user_id");
        DemoDBManager.getInstance().closeDB();
        DemoHelper.getInstance().setCurrentUserName(userId);
        EMClient.getInstance().login(userId, HX_PASS_WORD, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                String currentUser = EMClient.getInstance().getCurrentUser();
                String name = ACache.get(mContext).getAsString("name");
                String avatarUrl = ACache.get(mContext).getAsString("user_logo");
                // The cached phone number is used as the display name when no name is cached.
                if (TextUtils.isEmpty(name)){
                    name = ACache.get(mContext).getAsString("user_phone");
                }
                UserCacheManager.save(currentUser,name,avatarUrl);
                // Loads the locally stored groups and conversations into the client once the
                // session is up.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                LogUtils.e("环信登录成功");
            }
            @Override
            public void onProgress(int progress, String status) {

            }
            @Override
            public void onError(int code, String message) {
                // Failures are only logged; the caller gets no signal.
                LogUtils.e("环信登录失败"+"code:"+code+"message:"+message);
            }
        });
    }
    /**
     * 注销环信
     */
    public void logout(){
        DemoHelper.getInstance().logout(false,new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtils.e("环信退出成功");
            }
            @Override
            public void onProgress(int progress, String status) {

            }
            @Override
            public void onError(int code, String message) {
                LogUtils.e("环信退出失败"+"code:"+code+"message:"+message);
            }
        });
    }

    /**
     * 会话界面跳转
     */
    public void goToChatActivity(String userId, String name, String avatarUrl){
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("userId", userId);
        // Required because mContext is the application context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Caches the peer's name and avatar under userId before the chat screen starts.
        UserCacheManager.save(userId, name, avatarUrl);
        mContext.startActivity(intent);
    }

    public void setMessage(String hxUserId, String hxName, String messgae ,String msgFrom){
    }



}

/*
 * Static lookups of chat partners' nickname and avatar, stored and read through DemoDBManager.
 */
package com.lanvovia.appdlg.hxim.cache;

import com.lanvovia.appdlg.hxim.db.DemoDBManager;

/**
 * 聊天对象资料缓存, 会话列表和聊天页面按环信id显示昵称和头像
 */
public class UserCacheManager {

    public static void save(String userId, String nickName, String avatarUrl) {
        DemoDBManager.getInstance().saveUser(userId, nickName, avatarUrl);
    }

    public static String getNickName(String userId) {
        String[] user = DemoDBManager.getInstance().getUser(userId);
        // Falls back to the id itself when no row exists or the nickname is null.
        return user == null || user[0] == null ? userId : user[0];
    }

    /**
     * @return 头像地址, 没有保存过时为null
     */
    public static String getAvatarUrl(String userId) {
        String[] user = DemoDBManager.getInstance().getUser(userId);
        return user == null ? null : user[1];
    }
}

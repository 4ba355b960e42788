/*
 * Singleton over one SQLite file per logged-in user, named currentUserName + "_demo.db". It holds
 * one hx_user table keyed by userid, with nickname and avatar. The helper is opened lazily on
 * first use and dropped by closeDB or a user change, so the next access opens the current user's
 * file. Every public method is synchronized on the instance.
 */
package com.lanvovia.appdlg.hxim.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvovia.appdlg.app.MApp;

/**
 * 环信用户资料库: 聊天对象的昵称和头像, 每个登录用户一个库
 */
public class DemoDBManager {

    private static final String TABLE_USER = "hx_user";
    private static DemoDBManager instance = new DemoDBManager();
    private SQLiteOpenHelper dbHelper;
    private String currentUserName;

    public static DemoDBManager getInstance() {
        return instance;
    }

    public synchronized void setCurrentUserName(String userName) {
        // Only a different non-null name closes the open helper. Setting null keeps the helper
        // open but clears the name.
        if (userName != null && !userName.equals(currentUserName)) {
            closeDB();
        }
        this.currentUserName = userName;
    }

    private synchronized SQLiteDatabase getDB() {
        if (dbHelper == null) {
            Context context = MApp.getInstance().getApplicationContext();
            // The file name is fixed when the helper is created. For example, user "u1" gets
            // "u1_demo.db", and a null name gives "null_demo.db".
            dbHelper = new SQLiteOpenHelper(context, currentUserName + "_demo.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE_USER + " (userid TEXT PRIMARY KEY, nickname TEXT, avatar TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return dbHelper.getWritableDatabase();
    }

    public synchronized void saveUser(String userId, String nickName, String avatarUrl) {
        ContentValues values = new ContentValues();
        values.put("userid", userId);
        values.put("nickname", nickName);
        values.put("avatar", avatarUrl);
        // replace inserts, or overwrites the existing row with the same userid, so saving a user
        // again updates it.
        getDB().replace(TABLE_USER, null, values);
    }

    /**
     * @return {昵称, 头像}, 没有保存过时为null
     */
    public synchronized String[] getUser(String userId) {
        Cursor cursor = getDB().query(TABLE_USER, new String[]{"nickname", "avatar"}, "userid = ?", new String[]{userId}, null, null, null);
        try {
            // Element 0 is the nickname and element 1 is the avatar, matching the query's column
            // order.
            return cursor.moveToFirst() ? new String[]{cursor.getString(0), cursor.getString(1)} : null;
        } finally {
            // The cursor is closed in finally, whether a row was found or not.
            cursor.close();
        }
    }

    public synchronized void closeDB() {
        if (dbHelper != null) {
            dbHelper.close();
            // Cleared so the next getDB opens a fresh helper for the current user.
            dbHelper = null;
        }
    }
}

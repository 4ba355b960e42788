package com.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * <p>Description: 本地配置文件保存</p>
 */
public class ShareUtil {

    /**
     * Every helper reads and writes this one private file, so renaming it leaves previously saved
     * values unreachable.
     */
    public static final String NAME = "DLG";// 保存配置文件的名字

    /**
     * 向SharedPreferences写初始化数据
     *
     * @param context Context
     * @param key     String
     * @param object  Object
     */
    public static void setValue(Context context, String key, Object object) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Set) {
            editor.putStringSet(key, (Set) object);
        } else {
            // Any other type, including null, returns here without writing, so nothing is saved
            // and no error is raised.
            return;
        }
        // commit writes synchronously and blocks the caller until the change is on disk.
        editor.commit();
    }

    /**
     * 获取String类型数据
     *
     * @param context Context
     * @param key     String
     * @return String
     */
    public static String getStringValue(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // A missing key yields the empty string, so absence can't be told apart from a stored
        // empty value.
        return sharedPreferences.getString(key, "");
    }

    /**
     * 获取boolean类型
     *
     * @param context Context
     * @param key     String
     * @return boolean
     */
    public static boolean getBooleanValue(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // Missing keys read as false, and getIntValue, getLongValue and getFloatValue likewise
        // fall back to 0.
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * 获取int类型数据
     *
     * @param context Context
     * @param key     String
     * @return int
     */
    public static int getIntValue(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, 0);
    }

    /**
     * 获取long类型数据
     *
     * @param context Context
     * @param key     String
     * @return long
     */
    public static long getLongValue(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, 0);
    }

    /**
     * 获取float类型数据
     *
     * @param context Context
     * @param key     String
     * @return float
     */
    public static float getFloatValue(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getFloat(key, 0);
    }

    /**
     * 获取Set<String>类型数据
     *
     * @param context Context
     * @param key     String
     * @return Set<String>
     */
    public static Set<String> getSetValue(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // Returns null when the key is absent, so callers must check before use.
        return sharedPreferences.getStringSet(key, null);
    }
}

/*
 * Stores and reads single values in one private preferences file, picking the typed
 * SharedPreferences call from the runtime class of the value or of the default. A key must be read
 * back with a default of the type it was saved with, since a typed getter fails on a value stored
 * under another type.
 */
package com.quavabex.kfzvnig.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取，按值的类型选择存取方法
 */
public class SharedPreferencesUtil {
    /**
     * 保存在手机里面的文件名
     */
    private static final String FILE_NAME = "share_data";

    /**
     * 保存数据：String、Integer、Boolean、Float、Long 各按其类型存入，其他类型按 toString 存入
     */
    public static void setParam(Context context, String key, Object object) {
        // Each call opens a fresh editor on the same file. apply() writes to disk asynchronously
        // but updates memory at once, so a getParam right after already sees the new value.
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, Double included, is stored as text: a Double 2.5 becomes the String
            // "2.5", and null becomes the String "null".
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    /**
     * 读取数据：按默认值的类型读取，返回值的类型与默认值相同
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Reached for a String default and for a null default; with a null default, an absent key
        // returns null.
        return sp.getString(key, (String) defaultObject);
    }
}

/*
 * Reads and writes string values in one private SharedPreferences file, which holds keys such as
 * gaid and loginsign. Each call looks the file up again, and every write is committed
 * synchronously before the method returns.
 */
package com.galtetec.interactivesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用SharedPreferences工具
 */
public class SharedPreferencesUtils {
    /**
     * Every method uses this same file, so keys from all callers share one namespace.
     */
    private static final String FILE_NAME = "share_date";

    /**
     * 存储数据
     *
     * @param context
     * @param key
     * @param values
     */
    public static void setParam(Context context, String key, String values) {
        // values must not be null, because getClass on null throws before anything is written.
        String type = values.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // values is declared String, so this check holds for every non-null value.
        if ("String".equals(type)) {
            editor.putString(key, values);
        }
        editor.commit();
    }

    /**
     * 获取保存的数据
     *
     * @param context
     * @param key
     * @param defaultObject
     * @return
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        // defaultObject must be a non-null String, because getClass and the cast below throw
        // otherwise.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, (String) defaultObject);
    }

    /**
     * 清除所有数据
     *
     * @param context
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().clear().commit();
    }

    /**
     * 清除当个数据
     *
     * @param context
     * @param key
     */
    public static void clearAll(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

}

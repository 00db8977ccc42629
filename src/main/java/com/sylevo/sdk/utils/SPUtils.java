/*
 * Wraps one private SharedPreferences file for the SDK. A typed put/get pair picks the
 * SharedPreferences method from the runtime type of the value or default, and plain string
 * accessors hold JSON records for LoginInfoUtils and UserUtils.
 */
package com.sylevo.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's SharedPreferences. A value is stored with the type it has, and read with the type of
 * the default value given.
 */
public class SPUtils {

    private static final String FILE_NAME = "sylevo_share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Strings and every other type fall through to here and are stored as their toString
            // text; a null value is passed on as a null string.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory map at once and writes to disk in the background, so a read
        // right after this already sees the value.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Reading a key that was stored with a different type from the default's throws
        // ClassCastException in SharedPreferences, so callers must use the same type for put and
        // get.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    /**
     * The text stored under key, or "".
     */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    /**
     * Stores the text under key; null removes it.
     */
    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }
}

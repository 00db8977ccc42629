/*
 * Stores an SDKUser as a JSON string in SPUtils under a key the caller chooses, and reads it back.
 * The caller's default is returned when the entry is missing or does not parse.
 */
package com.sylevo.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.sylevo.sdk.model.SDKUser;

/**
 * Keeps the logged-in user as JSON in the SDK's preferences (SPUtils), so it survives a restart.
 */
public class UserUtils {

    /**
     * The user saved under key, or def when there is none.
     */
    public static SDKUser getUserData(String key, Context context, SDKUser def) {
        String json = SPUtils.getString(context, key);
        if (TextUtils.isEmpty(json)) {
            return def;
        }
        SDKUser user = JsonUtils.fromJson(json, SDKUser.class);
        // JsonUtils returns null on malformed JSON, so a corrupted entry reads as def instead of
        // throwing.
        return user != null ? user : def;
    }

    /**
     * Saves the user under key; a null user removes the entry (logout).
     */
    public static void saveUserData(String key, SDKUser user, Context context) {
        SPUtils.putString(context, key, user == null ? null : JsonUtils.toJson(user));
    }
}

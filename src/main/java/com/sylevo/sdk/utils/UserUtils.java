package com.sylevo.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sylevo.sdk.model.SDKUser;

/**
 * Keeps the logged-in user as JSON in the SDK's own preferences, so it survives a restart.
 */
public class UserUtils {
    private static final String PREFS = "sylevo_user";

    /**
     * The user saved under key, or def when there is none.
     */
    public static SDKUser getUserData(String key, Context context, SDKUser def) {
        String json = prefs(context).getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return def;
        }
        SDKUser user = JsonUtils.fromJson(json, SDKUser.class);
        return user != null ? user : def;
    }

    /**
     * Saves the user under key; a null user removes the entry (logout).
     */
    public static void saveUserData(String key, SDKUser user, Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (user == null) {
            editor.remove(key);
        } else {
            editor.putString(key, JsonUtils.toJson(user));
        }
        editor.apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

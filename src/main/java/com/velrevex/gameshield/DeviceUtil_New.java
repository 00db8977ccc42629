/*
 * Builds a device id from the manufacturer, hardware, bootloader and Android ID, joined by
 * hyphens. The id is cached in memory and in a SharedPreferences file of its own, separate from
 * DeviceUtil's, so the two ids never overwrite each other. setContext must run first.
 */
package com.velrevex.gameshield;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil_New  {
    private static final String KEY_UDID = "KEY_UDID_NEW";

    private static String uuid = null;

    private static Context context = null;

    /**
     * Substitutes a fresh 16-character random code for the singled-out value, so on such devices
     * the final id differs for each install.
     */
    public static String getAndroidID() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if ("9774d56d682e549c".equals(androidId)) {
            // This value is treated as invalid, so a random one is used instead
            return DeviceUtil.generateCheckCodeWithLength(16);
        }
        return androidId;
    }

    private static String getLocalDeviceId() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_UDID, Context.MODE_PRIVATE);
        if (sharedPreferences != null)
            return sharedPreferences.getString(KEY_UDID, null);
        return null;
    }

    public static String getUniqueDeviceId() {
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }

        String deviceId = getLocalDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            uuid = deviceId;
            return uuid;
        }

        // Starts empty so that an exception during the concatenation leaves an empty value.
        deviceId = "";
        try {
            deviceId = Build.MANUFACTURER + "-" + Build.HARDWARE + "-" + Build.BOOTLOADER+ "-"+getAndroidID();
        } catch (Exception ignored) {
        }
        // The concatenation always contains three hyphens and so is never empty; a random UUID is
        // therefore used only when an exception occurred.
        if (deviceId.isEmpty())
            deviceId = UUID.randomUUID().toString();
        if (!TextUtils.isEmpty(deviceId)) {
            saveDeviceId(deviceId);
        }
        uuid = deviceId;
        return uuid;
    }

    private static void saveDeviceId(String deviceId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_UDID, Context.MODE_PRIVATE);
        if (sharedPreferences != null)
            sharedPreferences.edit().putString(KEY_UDID, deviceId).apply();
    }

    public static void setContext(Context context) {
        DeviceUtil_New.context = context.getApplicationContext();
    }
}

/*
 * Loads the native library when the class is first used and declares the four native entry points
 * that the manager calls.
 */
package com.velrevex.gameshield;

public class NativeUtils {
    static {
        System.loadLibrary("QianNiaoShield");
    }

    public static native int start(String appKey, String appSecret, String gameDir, String udid, String appName, int language);

    public static native void tryTestConnectivity();

    public static native void tryGetDynamicIP();

    public static native void stop();
}

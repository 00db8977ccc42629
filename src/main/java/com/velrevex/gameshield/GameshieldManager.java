/*
 * Wires the host app to a native service. start records the context and configures both id
 * helpers. It then passes the external files path, a hashed device id, the app label and a
 * language code to NativeUtils.start. A flag allows only one start until stop clears it. The class
 * also hands out MD5-hashed device ids and shows one shared alert dialog on the UI thread, which
 * can end the session.
 */
package com.velrevex.gameshield;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Objects;

public class GameshieldManager {
    /**
     * Latches true once an end-session dialog is shown; it then stays true, because
     * showAlertDialog returns before reaching its assignment.
     */
    private static boolean s_IsClose = false;

    private static Context s_Context = null;

    // region Java UDID 管理

    public static String getMd5Hash(final String input) {
        // Returns 32 lowercase hex characters for the UTF-8 bytes of input, and "" for null or
        // empty input or any digest failure.
        if (input == null || input.isEmpty())
            return "";

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(input.getBytes(Charset.forName("UTF-8")));
            final StringBuilder sb = new StringBuilder();

            for (final byte a : array)
                sb.append(String.format("%02x", a));

            return sb.toString();
        }
        catch (Exception e) {
            return "";
        }
    }

    /**
     * Null until start or an overload has supplied a context; otherwise the MD5 of
     * DeviceUtil_New's id.
     */
    public static String getUniqueID() {
        if (s_Context == null)
            return null;
        
        return getMd5Hash(DeviceUtil_New.getUniqueDeviceId());
    }
    
    /**
     * Configures only DeviceUtil_New, which is the only helper this path reads.
     */
    public static String getUniqueID(Context context) {
        s_Context = context;
        DeviceUtil_New.setContext(context);
        
        return getUniqueID();
    }

    public static String getUniqueID_OBSOLETE() {
        if (s_Context == null)
            return null;
        
        String _deviceId = DeviceUtil.getUniqueDeviceId();
        String _hashedId = getMd5Hash(_deviceId);
        
        // Short raw ids are replaced by a stored 32-character random code; for example, the fixed
        // ten-character fallback from DeviceUtil.getDeviceId fails this length test.
        if (isNullOrEmpty(_deviceId) || _deviceId.length() < 12) {
            _deviceId = DeviceUtil.getRandomUDID();
            _hashedId = getMd5Hash(_deviceId);
        }
        
        // A hash equal to this fixed value is also replaced, with the hash of a new random id.
        if ("5d3ae5fd1fd252644a4aa0d6873e86ca".equals(_hashedId)) {
            _hashedId = getMd5Hash(DeviceUtil.getRandomUDID());
        }
        
        return _hashedId;
    }
    
    public static String getUniqueID_OBSOLETE(Context context) {
        s_Context = context;
        DeviceUtil.setContext(context);
        
        return getUniqueID_OBSOLETE();
    }

    // endregion Java UDID 管理

    // region AlertDialog 统一管理

    private static AlertDialog s_Dialog = null;

    /**
     * Bound to the main looper so that the delayed dismiss runs on the UI thread alongside the
     * dialog.
     */
    private static final Handler s_Handler = new Handler(Looper.getMainLooper());

    /**
     * Shared by the end-session buttons: it stops the native service, then, when the context is an
     * Activity, finishes it together with the activities below it in its task.
     */
    private static final DialogInterface.OnClickListener close = (dialogInterface, which) -> {
        stop();

        // Finish activity
        if (s_Context instanceof Activity)
            ((Activity)s_Context).finishAffinity();
    };

    /**
     * Does nothing unless the stored context is an Activity. duration is in milliseconds; zero or
     * less keeps the dialog open until the user dismisses it. With isEndSession the button reads
     * close and ends the session; otherwise it reads confirm and only dismisses the dialog.
     */
    public static void showAlertDialog(final String title, final String message, final boolean isEndSession, final int duration) {
        if (s_Context instanceof Activity) {
            if (s_IsClose) {
                return;
            }

            s_IsClose = isEndSession;

            final Activity _activity = (Activity) s_Context;
            _activity.runOnUiThread(() -> {
                // Cancels any pending auto-dismiss from an earlier call, so it cannot close the
                // content shown now.
                s_Handler.removeCallbacksAndMessages(null);

                // An already visible dialog is updated in place instead of a second one being
                // stacked over it.
                if (s_Dialog != null && s_Dialog.isShowing()) {
                    s_Dialog.setTitle(title);
                    s_Dialog.setMessage(message);
                    s_Dialog.setButton(DialogInterface.BUTTON_POSITIVE, isEndSession ? "关闭" : "确认", isEndSession ? close : null);
                }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
                    builder.setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(isEndSession ? "关闭" : "确认", isEndSession ? close : null);

                    s_Dialog = builder.create();
                    s_Dialog.show();
                }

                if (duration > 0) {
                    s_Handler.postDelayed(() -> {
                        if (s_Dialog != null && s_Dialog.isShowing())
                            s_Dialog.dismiss();
                    }, duration);
                }
            });
        }
    }

    // endregion AlertDialog 统一管理

    // region 启动 游盾 服务

    public static String getHostAppName(Context context) {
        // Returns "" when the package cannot be found.
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0))
                    .toString();
        }
        catch (final PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getHostPackageName(Context context) {
        return context.getPackageName();
    }

    private static Locale getCurrentLocale() {
        return Locale.getDefault();
    }

    /**
     * Maps the locale to the code passed to NativeUtils.start: 1 for zh-CN, 2 for zh-TW or zh-HK,
     * and 3 for anything else, so zh-SG and en-US both give 3.
     */
    private static int getCurrentLanguage() {
        Locale _currentLocale = getCurrentLocale();
        String _lan = _currentLocale.getLanguage();
        String _country = _currentLocale.getCountry();
        if (!"zh".equals(_lan)) {
            return 3;
        }
        if ("CN".equals(_country)) {
            return 1;
        }
        else if ("TW".equals(_country) || "HK".equals(_country)) {
            return 2;
        }
        else {
            return 3;
        }
    }

    private static boolean s_HasStarted = false;

    public static int start(Context context, String appKey) {
        return start(context, appKey, "");
    }

    /**
     * Returns -1 with no side effects when already started; otherwise returns the native result.
     */
    public static int start(Context context, String appKey, String appSecret) {
        if (s_HasStarted)
            return -1;

        s_HasStarted = true;

        // Must come before getUniqueID below, which returns null while s_Context is unset.
        s_Context = context;

        DeviceUtil.setContext(context);
        DeviceUtil_New.setContext(context);

        // requireNonNull throws when no external files directory is available.
        return NativeUtils.start(appKey, appSecret, Objects.requireNonNull(context.getExternalFilesDir(null)).getAbsolutePath()
                , getUniqueID(), getHostAppName(context), getCurrentLanguage());
    }

    /**
     * Clears the flag so that start can run again; does nothing when not started.
     */
    public static void stop() {
        if (!s_HasStarted)
            return;

        s_HasStarted = false;

        NativeUtils.stop();
    }

    // endregion 启动 游盾 服务

    public static void tryTestConnectivity() {
        // Forwarded to native code without checking whether start has run.
        NativeUtils.tryTestConnectivity();
    }

    public static void tryGetDynamicIP() {
        NativeUtils.tryGetDynamicIP();
    }

    private static boolean isNullOrEmpty(String value) { return value == null || value.isEmpty(); }

}

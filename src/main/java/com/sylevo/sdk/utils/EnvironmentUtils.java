/*
 * Decides by API level whether shared external storage can be used and picks the directory for SDK
 * files. From API 30 access means all-files access (isExternalStorageManager). On API 23–29 it
 * means the runtime read and write permissions, and below 23 it is assumed. getOutDir uses this
 * choice to return either a path under the storage root or the app-specific "sylevo" directory.
 */
package com.sylevo.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.sylevo.sdk.log.Logger;

import java.io.File;

public class EnvironmentUtils {
    private static final String TAG = "EnvironmentUtils";

    /**
     * 获取root路径
     */
    public static String getESDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * With base "sylevo" and isNeedPackage, the result is "<root>/sylevo/<package>/", ending with
     * "/"; with an empty base, "<root>/<package>/".
     */
    public static String getESDirPackageName(Context context, String base, boolean isNeedPackage) {
        String esDir = getESDir();
        if (!TextUtils.isEmpty(base)) {
            esDir += "/" + base + "/";
        }
        // Other cases: base "sylevo" without the package gives "<root>/sylevo/", and an empty base
        // without the package gives "<root>" with no trailing separator.
        return (isNeedPackage) ? esDir + (TextUtils.isEmpty(base) ? "/" : "") + context.getPackageName() + "/" : esDir;
    }

    /**
     * 找到对应sdk指定的外部文件路径
     */
    public static String getExtDir(Context context) {
        if (context == null) {
            return null;
        }

        // This path has no trailing separator. Without external storage it is the internal
        // directory of the same name.
        File extDir = context.getExternalFilesDir("sylevo");
        String userExtDir = (extDir != null ? extDir : context.getDir("sylevo", Context.MODE_PRIVATE)).getAbsolutePath();
        Logger.i(TAG, "getExtDir: userExtDir= " + userExtDir);

        return userExtDir;
    }

    /**
     * 是否可读写sd卡
     */
    public static boolean isReadAndWrite(Context context) {
        // True only when both read and write access hold.
        if (isRead(context) && isWrite(context))
            return true;
        else return false;
    }

    public static boolean isSdkVersion(int version) {
        // Example: on API 29, isSdkVersion(Q) is true and isSdkVersion(R) is false.
        return Build.VERSION.SDK_INT >= version;
    }

    /**
     * 是否可读外部sd
     */
    public static boolean isRead(Context context) {
        if (isSdkVersion(Build.VERSION_CODES.R)) {
            // From API 30 read access means all-files access, not READ_EXTERNAL_STORAGE; below 23
            // permissions are install-time, so true is returned.
            return Environment.isExternalStorageManager();
        } else if (isSdkVersionQ()) {
            return isRP(context);
        } else if (isSdkVersion(Build.VERSION_CODES.M)) {
            return isRP(context);
        }
        return true;
    }

    private static boolean isRP(Context context) {
        int hasPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        return hasPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否可写在外部sd
     */
    public static boolean isWrite(Context context) {
        if (isSdkVersion(Build.VERSION_CODES.R)) {
            return Environment.isExternalStorageManager();
        } else if (isSdkVersionQ()) {
            return isWP(context);
        } else if (isSdkVersion(Build.VERSION_CODES.M)) {
            return isWP(context);
        }
        return true;
    }

    private static boolean isWP(Context context) {
        int hasPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return hasPermission == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * media 是否存在
     */
    public static boolean isESMediaMounten(Context context) {
        if (isSdkVersion(Build.VERSION_CODES.R)) {
            // From API 30 this always reports false. On API 23–29 it compares the storage state to
            // MEDIA_MOUNTED, and below 23 it returns true.
            return false;
        } else if (isSdkVersion(Build.VERSION_CODES.M)) {
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }
        return true;
    }

    /**
     * 有权限写入外部目录，否则返回内部目录
     */
    public static String getOutDir(Context context, String base, boolean isNeedPackage) {
        // Shared paths from getESDirPackageName end with "/" when a base or the package is added,
        // while getExtDir's path has no trailing separator.
        if (isSdkVersion(Build.VERSION_CODES.R)) {
            // 安卓11
            if (!Environment.isExternalStorageManager()) {
                // 没有管理文件的权限，存储在私有目录
                return getExtDir(context);
            } else {
                // 拥有管理文件的权限，存储在外部目录
                return getESDirPackageName(context, base, isNeedPackage);
            }
        } else if (isSdkVersion(Build.VERSION_CODES.M)) {
            // 安卓6.0
            if (isRead(context) && isWrite(context)) {
                return getESDirPackageName(context, base, isNeedPackage);
            } else {
                return getExtDir(context);
            }
        } else {
            // 安卓6.0以下默认权限
            return getESDirPackageName(context, base, isNeedPackage);
        }
    }

    /**
     * Android Q ==> SDK 29
     */
    private static boolean isSdkVersionQ() {
        return isSdkVersion(Build.VERSION_CODES.Q);
    }
}

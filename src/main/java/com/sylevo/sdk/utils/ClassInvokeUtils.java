package com.sylevo.sdk.utils;

import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ClassInvokeUtils {

    /**
     * 关闭反馈问题弹窗: Android 9 warns with a dialog when an app uses hidden APIs; marking the
     * warning as shown keeps that dialog away. Does nothing on other versions or when the framework
     * differs.
     */
    public static void closeAndroidPDialog() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method current = activityThread.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            Object thread = current.invoke(null);
            Field shown = activityThread.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            shown.setBoolean(thread, true);
        } catch (Exception e) {
            // the framework has no such warning
        }
    }
}

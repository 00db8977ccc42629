package com.sylevo.sdk.statistics.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.sylevo.TlSdk;

/**
 * Toasts on the given context (the SDK's application when none is given). An empty message shows
 * nothing.
 */
public class ToastUtils {

    public static void toastShow(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void toastLongShow(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Context ctx = context != null ? context : TlSdk.getInstance().application;
        if (ctx == null) {
            return;
        }
        Toast.makeText(ctx, msg, duration).show();
    }
}

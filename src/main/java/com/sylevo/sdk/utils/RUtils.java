/*
 * Looks up resource ids by type and name at run time through Resources.getIdentifier, because the
 * SDK's ids live in whatever package it is merged into. It also converts between dp and pixels
 * using the display density.
 */
package com.sylevo.sdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.sylevo.TlSdk;
import com.sylevo.sdk.net.status.BaseInfo;

/**
 * Resources by name (the SDK's resources are merged into the game's package), and screen sizes.
 */
public class RUtils {

    /**
     * The id of the resource of that type ("layout", "id", "drawable", "string", "style",
     * "color") and name in the application's package, or 0.
     */
    public static int addRInfo(String type, String name) {
        // Prefers TlSdk's application and falls back to BaseInfo.gContext; one of them must be
        // set, or the lookup below fails on a null context.
        Context context = TlSdk.getInstance().application != null ? TlSdk.getInstance().application : BaseInfo.gContext;
        return addRInfo(context, type, name);
    }

    public static int addRInfo(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: at density
        // 2.75, 10 dp gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}

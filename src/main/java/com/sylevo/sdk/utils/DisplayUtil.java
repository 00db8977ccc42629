package com.sylevo.sdk.utils;

import android.content.Context;

/**
 * dp to px; the work is RUtils.dip2px.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        return RUtils.dip2px(context, dpValue);
    }
}

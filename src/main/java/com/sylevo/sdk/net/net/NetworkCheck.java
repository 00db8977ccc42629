package com.sylevo.sdk.net.net;

import android.content.Context;

import com.sylevo.sdk.utils.CommonUtils;

public class NetworkCheck {

    /**
     * 是否有可用的网络连接 (CommonUtils.isNetWorkAvailable)
     */
    public static boolean isNetworkAvailable(Context context) {
        return CommonUtils.isNetWorkAvailable(context);
    }
}

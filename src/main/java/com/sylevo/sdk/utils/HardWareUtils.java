/*
 * Reports the device's preferred CPU ABI, which is the first entry of the platform's ordered list,
 * or "" when that list is empty.
 */
package com.sylevo.sdk.utils;

import android.os.Build;

public class HardWareUtils {

    /**
     * The CPU's instruction set (the first ABI the device supports, e.g. "arm64-v8a").
     */
    public static String getCPU() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 ? abis[0] : "";
    }
}

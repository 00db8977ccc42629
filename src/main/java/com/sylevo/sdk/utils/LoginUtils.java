/*
 * Parses a JSON array of {"u","p"} objects into LoginInfo beans, and falls back to a new empty
 * list when the text does not parse.
 */
package com.sylevo.sdk.utils;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylevo.sdk.model.LoginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版本保存的账号（SharedPreferences 的 "lh_info"）
 */
public class LoginUtils {

    /**
     * 解析旧版本的账号记录：JSON 数组 [{"u":"账号","p":"密码"}, ...]，解析不了时为空列表
     */
    public static List<LoginInfo> getLoginInfo(Context context, String lhInfo) {
        // The anonymous TypeToken subclass keeps the List<LoginInfo> element type, so Gson builds
        // LoginInfo objects instead of maps.
        List<LoginInfo> list = JsonUtils.fromJson(lhInfo, new TypeToken<List<LoginInfo>>() {
        }.getType());
        return list != null ? list : new ArrayList<LoginInfo>();
    }
}

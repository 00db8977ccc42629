/*
 * Keeps the device's account history as one JSON array in the SDK's SharedPreferences. Every
 * operation reads the whole list through LoginUtils.getLoginInfo, changes it in memory and writes
 * it back whole with JsonUtils.toJson. The list order is the login order, so the last entry is the
 * most recent account, and getAccountFromSp and getPasswordFromSp read that entry. Methods without
 * a Context use TlSdk's application, which must be set before they are called.
 */
package com.sylevo.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.sylevo.TlSdk;
import com.sylevo.sdk.model.LoginInfo;
import com.sylevo.sdk.net.utilss.MD5;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 本机登录过的账号（最新的在最后），存在 SharedPreferences 里。密码只在要求记住时保存，且只存
 * 它的 MD5（32 位，登录时以 type=2 发送）。
 */
public class LoginInfoUtils {
    private static final String KEY_LOGIN_HISTORY = "sylevo_login_history";

    /**
     * 保存（或移到最新）一个账号；savePwd 为 false 时不保存密码
     */
    public static void saveLoginInfoToCache(Context context, String uname, String pwd, boolean savePwd) {
        List<LoginInfo> list = read(context);
        // Removing any earlier entry with the same name first keeps names unique and moves the
        // account to the end.
        remove(list, uname);
        String p = "";
        if (savePwd && !TextUtils.isEmpty(pwd)) {
            // A 32-character value is taken as an already hashed password and kept as it is;
            // anything else is hashed, so saving a remembered hash again does not hash it twice.
            p = pwd.length() == 32 ? pwd : MD5.getMD5String(pwd);
        }
        // With savePwd false the new entry has "" as its password, so a password remembered
        // earlier for this account is dropped.
        list.add(new LoginInfo(uname, p));
        write(context, list);
    }

    /**
     * 最后登录的账号，没有时为 ""
     */
    public static String getAccountFromSp(Context context) {
        List<LoginInfo> list = read(context);
        return list.isEmpty() ? "" : valueOf(list.get(list.size() - 1).getU());
    }

    /**
     * 最后登录账号保存的密码，没有时为 ""
     */
    public static String getPasswordFromSp(Context context) {
        List<LoginInfo> list = read(context);
        return list.isEmpty() ? "" : valueOf(list.get(list.size() - 1).getP());
    }

    public static boolean hasAccountFormCache(String account) {
        for (LoginInfo info : read(TlSdk.getInstance().application)) {
            if (TextUtils.equals(account, info.getU())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 所有账号，最早的在前
     */
    public static List<LoginInfo> getLoginInfoFormCache() {
        return read(TlSdk.getInstance().application);
    }

    /**
     * 返回最新的账号密码：列表里最后登录的那个账号，不在列表里时取列表的最后一个
     */
    public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        String last = getAccountFromSp(context);
        for (LoginInfo info : list) {
            // The list is scanned from its start, and the first entry whose name equals the last
            // stored account wins.
            if (!TextUtils.isEmpty(last) && last.equals(info.getU())) {
                return info;
            }
        }
        return list.get(list.size() - 1);
    }

    public static void delAccountFormSDCard(String account) {
        Context context = TlSdk.getInstance().application;
        List<LoginInfo> list = read(context);
        remove(list, account);
        write(context, list);
    }

    private static void remove(List<LoginInfo> list, String account) {
        Iterator<LoginInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(account, iterator.next().getU())) {
                iterator.remove();
            }
        }
    }

    private static List<LoginInfo> read(Context context) {
        String json = SPUtils.getString(context, KEY_LOGIN_HISTORY);
        return TextUtils.isEmpty(json) ? new ArrayList<LoginInfo>() : LoginUtils.getLoginInfo(context, json);
    }

    private static void write(Context context, List<LoginInfo> list) {
        SPUtils.putString(context, KEY_LOGIN_HISTORY, JsonUtils.toJson(list));
    }

    private static String valueOf(String s) {
        return s == null ? "" : s;
    }
}

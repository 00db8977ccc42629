package com.sylevo.sdk.net.status;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.sylevo.sdk.model.Initialation;
import com.sylevo.sdk.model.LoginReturn;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's global state: the game's ids from the manifest, the device ids, the session, and the
 * switches of the server's init and login config.
 */
public class BaseInfo {

    /** The game's activity (set at init), used wherever a context is needed. */
    public static Context gContext;

    // 游戏参数 (manifest meta-data)
    public static String gAppId;
    public static String gAppKey;
    public static String gChannelId;

    // 设备信息
    public static String gOAId;
    public static String gDes;
    public static String ipv4;
    public static String ipv6;
    public static String media_site_id;

    /** The session id of the last successful reply; sent as phpsessid with every request. */
    public static String tempPhpsessid;

    /** The last login's reply. */
    public static LoginReturn loginReturn;

    /** The server's init config. */
    public static Initialation initialation;

    /** The emulator switch of the server's config (virtual 1: one-key login allowed). */
    public static Emulator emulator;

    /** 内测白名单 (device ids allowed the test pay report). */
    public static List<String> internal_imei = new ArrayList<>();

    // 登录配置
    public static int can_normal_login;
    public static int can_normal_reg;
    public static int can_mobile_login;
    public static int can_one_click_login;
    public static int check_login_virtual;
    public static int virtual_check_type;
    public static String check_login_virtual_url;

    // 用户中心配置
    public static int is_show_account_cancel;
    public static String account_cancel_url;
    public static int isHaveAccountUpgrade;
    public static String agreement_url;

    // 活动配置
    public static int activity_status;
    public static int status;
    public static int sdk_show_type;
    public static String activity_url;
    public static String activity_type;
    public static String logo_url_big;
    public static String logo_url_big_red;
    public static String logo_url_small;
    public static String logo_url_small_red;
    public static String logo_name;

    public static int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    // 悬浮球与红点
    public static boolean isShowFloatView = true;
    public static boolean isMsgShow;
    public static boolean isCustomShow;
    public static boolean isMsgRedPoint;
    public static boolean isCustomRedPoint;

    public static boolean isChannelId_1() {
        return "1".equals(gChannelId);
    }

    public static boolean isChannelId_68() {
        return "68".equals(gChannelId);
    }

    /**
     * 模拟器配置
     */
    public static class Emulator {
        private int virtual;

        public int getVirtual() {
            return virtual;
        }
    }
}

/*
 * Defines the contract for a carrier one-tap login. init supplies the Activity, the app
 * credentials and the Handler that later receives the results of autoLogin and login.
 */
package com.sylevo.sdk.utils.phoneverify;

import android.app.Activity;
import android.os.Handler;

/**
 * 运营商一键登录的实现，由调用方通过 PhoneLoginManager.setPhoneImpl 提供。
 * 结果发给 init 传入的 handler：Message.what 1 成功 / 0 失败，
 * Message.obj 为 JSONObject {"token": 运营商token(成功时), "jsonObject": 运营商返回的原始信息}
 */
public interface PhoneImpl {

    void init(Activity activity, String appId, String appKey, Handler handler);

    void autoLogin();

    void login();
}

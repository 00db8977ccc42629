/*
 * Receives the outcome of a WeChat or QQ authorization, tagged with one of the two login type
 * constants.
 */
package com.sylevo.sdk.utils.oauth;

/**
 * 微信/QQ授权结果
 */
public interface OauthAPICallback {

    String LOGIN_TYPE_WX = "wx";
    String LOGIN_TYPE_QQ = "qq";

    /**
     * @param openId    第三方平台返回的用户 open id
     * @param loginType LOGIN_TYPE_WX 或 LOGIN_TYPE_QQ
     */
    void onSuccess(String openId, String loginType);

    void onFail(String loginType, String msg);
}

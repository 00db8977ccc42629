/*
 * An immutable pair of the carrier's raw response and the login token from one one-tap login
 * attempt.
 */
package com.sylevo.sdk.utils.phoneverify;

import org.json.JSONObject;

/**
 * 一键登录结果：运营商返回的原始信息和登录token(失败时为null)
 */
public class PhoneVerifyResp {

    public final JSONObject jsonObject;
    public final String token;

    public PhoneVerifyResp(JSONObject jsonObject, String token) {
        this.jsonObject = jsonObject;
        this.token = token;
    }
}

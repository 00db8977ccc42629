/*
 * Read-only view of the logged-in account delivered through onLoginResult and onAuthentication.
 * Any field the copy does not fill keeps its Java default: null for the strings and 0 for the two
 * flags, which reads as not verified and not bound.
 */
package com.solvovex.sdk.bean;

/**
 * The logged-in user as the game gets it from ICommonSDKCallBack. The field names are those of
 * com.sylevo.sdk.model.SDKUser, which the SDK copies from.
 */
public class CommonSdkUser {
    private String userID;
    private String username;
    private String token;
    private String sessionid;
    // 是否已实名认证，1 已认证
    private int fcm;
    // 是否已绑定手机，1 已绑定
    private int bindPhone;

    public CommonSdkUser() {
    }

    public String getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getSessionid() {
        return sessionid;
    }

    public int getFcm() {
        return fcm;
    }

    public int getBindPhone() {
        return bindPhone;
    }
}

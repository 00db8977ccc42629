/*
 * Mutable holder: the login path fills it through setters, while the extLogin answer fills the
 * same fields from its info object. token and sessionid are separate fields, so setting one leaves
 * the other unchanged.
 */
package com.sylevo.sdk.model;

/**
 * The logged-in user handed to the game. Built from the login answer (TlSdk.loginResult) or read
 * as the `info` object of the extLogin answer; saved as JSON by UserUtils.
 */
public class SDKUser {
    private String userID;
    private String username;
    private String token;
    private String sessionid;
    // 是否已实名认证，1 已认证
    private int fcm;
    // 是否已绑定手机，1 已绑定
    private int bindPhone;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    /**
     * fcm and bindPhone start at 0, which reads as not verified and not bound until they are set.
     */
    public void setFcm(int fcm) {
        this.fcm = fcm;
    }

    public void setBindPhone(int bindPhone) {
        this.bindPhone = bindPhone;
    }
}

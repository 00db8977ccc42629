/*
 * Only constructors and getters exist, so an entry is fixed once it is built or parsed.
 */
package com.sylevo.sdk.model;

/**
 * One remembered account: u = 账号, p = 密码 (empty when not remembered; a 32-character value is
 * the password's MD5), is_yyb = 1 for an account made through the app store's guide.
 */
public class LoginInfo {
    private String u;
    private String p;
    private int is_yyb;

    public LoginInfo() {
    }

    /**
     * Leaves is_yyb at 0, so an entry built here never counts as an app-store account.
     */
    public LoginInfo(String u, String p) {
        this.u = u;
        this.p = p;
    }

    public String getU() {
        return u;
    }

    public String getP() {
        return p;
    }

    public int getIs_yyb() {
        return is_yyb;
    }
}

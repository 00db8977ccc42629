/*
 * Serializable root of all reply models, which add their own info or data object. sessionid has
 * only a getter, so it is filled by parsing and never by callers.
 */
package com.sylevo.sdk.model;

import java.io.Serializable;

/**
 * The fields of every server reply: ret (1 = success), msg, and the session id.
 */
public class BaseData implements Serializable {

    private static final long serialVersionUID = 1L;

    private int ret;
    private String msg;
    private String sessionid;

    public BaseData() {
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSessionid() {
        return sessionid;
    }
}

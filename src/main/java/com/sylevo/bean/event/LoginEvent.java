/*
 * An immutable int code; only the two values in the class comment are described.
 */
package com.sylevo.bean.event;

/**
 * 登录窗口的事件：1 = 关闭登录窗口，2 = 回到手机号登录
 */
public class LoginEvent {
    private int code;

    public LoginEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

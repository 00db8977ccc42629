package com.sylevo.bean.event;

/**
 * 账号已变更（如修改密码后需重新登录），打开着的用户中心和账号窗口收到后关闭
 */
public class AccountChangeEvent {
    private String uname;

    public AccountChangeEvent(String uname) {
        this.uname = uname;
    }
}

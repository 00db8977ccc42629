package com.sylevo.bean.event;

/**
 * 账号已变更（如修改密码后需重新登录），打开着的用户中心和账号窗口收到后关闭
 */
public class AccountChangeEvent {

    /**
     * @param uname 变更的账号；收到的一方只看事件本身，不读它
     */
    public AccountChangeEvent(String uname) {
    }
}

package com.sylevo.bean.event;

/**
 * 实名认证成功，账号窗口据此刷新实名入口
 */
public class AuthenticationEvent {
}

package com.sylevo.bean.event;

/**
 * 账号升级成功：账号窗口收到后关闭并提示重新登录，用户中心收到后关闭
 */
public class AccountUpgradeEvent {
}

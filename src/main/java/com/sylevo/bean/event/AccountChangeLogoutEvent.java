package com.sylevo.bean.event;

/**
 * 切换账号：用户中心收到后关闭并登出
 */
public class AccountChangeLogoutEvent {
}

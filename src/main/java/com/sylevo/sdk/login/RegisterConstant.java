package com.sylevo.sdk.login;

/**
 * 注册相关的值
 */
public class RegisterConstant {
    /**
     * 刚完成的注册方式（"account" = 快速注册），随后的登录据此上报注册；没有注册时为空
     */
    public static String register_way = "";
}

package com.sylevo.sdk.model;

/**
 * 绑定手机（bind_phone）和验证旧手机（change_mobile_check）的返回
 */
public class BindPhoneResult extends BaseData {
}

package com.sylevo.sdk.dialog.callback;

/**
 * 自动登录提示条（SwiAccountLoadingPop）的回调
 */
public interface SwiAccountCallBack {
    /**
     * 倒计时结束，开始自动登录
     */
    void timeOutLogin();

    /**
     * 点了切换账号
     */
    void swiAccount();
}

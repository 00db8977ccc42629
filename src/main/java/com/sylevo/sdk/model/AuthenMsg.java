/*
 * Read-only carrier of the popup flag, message and button list. With no setters, values come only
 * from parsing, and an unfilled instance has is_sm_pop 0, meaning no popup.
 */
package com.sylevo.sdk.model;

import java.util.List;

/**
 * 实名/防沉迷弹窗的内容：登录和实名认证的返回里都带着它，AuthenticationNoticeDialogn 据此决定是否弹出
 */
public class AuthenMsg {
    /**
     * 1 = 需要弹出实名提示
     */
    private int is_sm_pop;
    /**
     * 提示内容
     */
    private String sm_message;
    /**
     * 要显示的按钮：btn_wait_autonym、btn_autonym、btn_submit_logout、btn_submit_close_dialog
     */
    private List<String> sm_buttons;

    public int getIs_sm_pop() {
        return is_sm_pop;
    }

    public String getSm_message() {
        return sm_message;
    }

    public List<String> getSm_buttons() {
        return sm_buttons;
    }
}

/*
 * InfoBean repeats AuthenMsg's three popup fields in a separate class that has setters, so values
 * from a login or real-name answer can be copied in one at a time. use_heart has only a getter, so
 * it is set only by parsing.
 */
package com.sylevo.sdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * 防沉迷提示：心跳的返回，或由登录/实名的返回拼成，放进 Bundle 交给 AuthenticationNoticeDialogn
 */
public class HeartBeat extends BaseData implements Serializable {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Must be Serializable as well, because serializing a HeartBeat also serializes its info
     * field, and writing would fail otherwise.
     */
    public static class InfoBean implements Serializable {
        private int is_sm_pop;
        private String sm_message;
        private List<String> sm_buttons;
        /**
         * 1 = 继续心跳
         */
        private int use_heart;

        public int getIs_sm_pop() {
            return is_sm_pop;
        }

        public void setIs_sm_pop(int is_sm_pop) {
            this.is_sm_pop = is_sm_pop;
        }

        public String getSm_message() {
            return sm_message;
        }

        public void setSm_message(String sm_message) {
            this.sm_message = sm_message;
        }

        public List<String> getSm_buttons() {
            return sm_buttons;
        }

        public void setSm_buttons(List<String> sm_buttons) {
            this.sm_buttons = sm_buttons;
        }

        public int getUse_heart() {
            return use_heart;
        }
    }
}

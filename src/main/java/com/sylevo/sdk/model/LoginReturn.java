/*
 * The info object extends AuthenMsg, so one login answer carries both the account state and the
 * real-name popup fields. fcm, bindPhone, phone and adult have setters, so callers can change
 * these four in place, while uid, uname and the callback type stay as parsed.
 */
package com.sylevo.sdk.model;

/**
 * Answer of do=login: the logged-in account. The session id (BaseData.sessionid) becomes the
 * user's token.
 */
public class LoginReturn extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean extends AuthenMsg {
        private String uid;
        private String uname;
        /**
         * 1 = 已实名认证
         */
        private int fcm;
        /**
         * 1 = 已绑定手机
         */
        private int bindPhone;
        private String phone;
        /**
         * 1 = 已成年
         */
        private int adult;
        /**
         * 2 = 开启实名回调开关时允许回调给游戏
         */
        private int cp_login_callback_type;

        public String getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public int getFcm() {
            return fcm;
        }

        public void setFcm(int fcm) {
            this.fcm = fcm;
        }

        public int getBindPhone() {
            return bindPhone;
        }

        public void setBindPhone(int bindPhone) {
            this.bindPhone = bindPhone;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setAdult(int adult) {
            this.adult = adult;
        }

        public int getCp_login_callback_type() {
            return cp_login_callback_type;
        }
    }
}

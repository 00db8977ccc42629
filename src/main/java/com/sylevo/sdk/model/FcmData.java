/*
 * Real-name reply whose info extends AuthenMsg, so one object carries both the popup fields and
 * the adult flag and age.
 */
package com.sylevo.sdk.model;

/**
 * Answer of do=setFcm (实名认证).
 */
public class FcmData extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean extends AuthenMsg {
        /**
         * 1 = 已成年
         */
        private int adult;
        private int age;

        public int getAdult() {
            return adult;
        }

        public int getAge() {
            return age;
        }
    }
}

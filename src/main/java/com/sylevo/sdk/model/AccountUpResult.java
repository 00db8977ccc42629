/*
 * Upgrade-check reply; its info holds one int state, which stays 0, meaning no upgrade, when not
 * parsed.
 */
package com.sylevo.sdk.model;

/**
 * 账号升级（accountUp）的返回
 */
public class AccountUpResult extends BaseData {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * 1：可以升级（显示升级入口），其他：不可升级
         */
        private int state;

        public InfoBean() {
        }

        public int getState() {
            return state;
        }
    }
}

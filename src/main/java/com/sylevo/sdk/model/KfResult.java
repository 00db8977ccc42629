/*
 * Every contact is a string, the QQ number and phone included, so the "0" check is a text
 * comparison. Each entry is decided by its own field, so kfq decides the QQ entry while kfq_url
 * only supplies its link.
 */
package com.sylevo.sdk.model;

/**
 * Answer of do=kf: the customer-service contacts. An empty value or "0" hides its entry.
 */
public class KfResult extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * 玩家交流QQ群的链接
         */
        private String pyq_url;
        /**
         * 客服QQ号，决定是否显示客服QQ
         */
        private String kfq;
        /**
         * 客服QQ的链接
         */
        private String kfq_url;
        /**
         * 人工服务电话
         */
        private String kft;
        /**
         * 在线客服页面
         */
        private String contactURL;

        public String getPyq_url() {
            return pyq_url;
        }

        public String getKfq() {
            return kfq;
        }

        public String getKfq_url() {
            return kfq_url;
        }

        public String getKft() {
            return kft;
        }

        public String getContactURL() {
            return contactURL;
        }
    }
}

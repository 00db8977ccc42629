/*
 * Groups the post-login switches under data: the activity toggle and its display data, a device
 * whitelist, H5 menu entries and the root check. Both lists start empty, so their getters return
 * an empty list rather than null unless parsing replaces them. Only getters exist, so all values
 * come from the reply.
 */
package com.sylevo.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of do=loginInitConfig, asked for after every login.
 */
public class LoginIntConfig extends BaseData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 活动（红包）开关
         */
        private int activity_status;
        private ActivityDataBean activity_data;
        /**
         * 内测白名单设备号
         */
        private List<String> internal_imeis = new ArrayList<>();
        /**
         * 悬浮菜单里的 H5 入口
         */
        private List<SdkConfigBean> h5_config = new ArrayList<>();
        /**
         * 1 = 禁止已 root 的设备（ConnectSdk.checkRoot）
         */
        private int check_root;

        public int getActivity_status() {
            return activity_status;
        }

        public ActivityDataBean getActivity_data() {
            return activity_data;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it show up in this object.
         */
        public List<String> getInternal_imeis() {
            return internal_imeis;
        }

        public List<SdkConfigBean> getH5_config() {
            return h5_config;
        }

        public int getCheck_root() {
            return check_root;
        }

        /**
         * All fields are strings, so flags such as status and sdk_show_type are compared as text
         * like "1", unlike the int activity_status.
         */
        public static class ActivityDataBean {
            private String status;
            /**
             * "1" = 在 WebViewDialog 里打开活动页
             */
            private String sdk_show_type;
            private String url;
            private String logo_url_big;
            private String logo_url_big_red;
            private String logo_url_small;
            private String logo_url_small_red;
            private String logo_name;
            private String type;

            public String getStatus() {
                return status;
            }

            public String getSdk_show_type() {
                return sdk_show_type;
            }

            public String getUrl() {
                return url;
            }

            public String getLogo_url_big() {
                return logo_url_big;
            }

            public String getLogo_url_big_red() {
                return logo_url_big_red;
            }

            public String getLogo_url_small() {
                return logo_url_small;
            }

            public String getLogo_url_small_red() {
                return logo_url_small_red;
            }

            public String getLogo_name() {
                return logo_name;
            }

            public String getType() {
                return type;
            }
        }
    }
}

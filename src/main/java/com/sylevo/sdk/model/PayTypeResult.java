/*
 * platform is kept as a string, so the "1" check is a text comparison, not a number.
 */
package com.sylevo.sdk.model;

/**
 * 支付方式查询结果（lyZt.php do=pay）：info.platform 为 "1" 时使用 SDK 收银台
 */
public class PayTypeResult extends BaseData {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String platform;

        public InfoBean() {
        }

        public String getPlatform() {
            return platform;
        }
    }
}

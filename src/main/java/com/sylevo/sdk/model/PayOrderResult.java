/*
 * Wraps the order reply's info, whose single string discount is read through
 * getInfo().getDiscount().
 */
package com.sylevo.sdk.model;

/**
 * 下单结果（pm.php op=Paycreate）：info.discount 为收银台显示的折扣，空表示无折扣
 */
public class PayOrderResult extends BaseData {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String discount;

        public InfoBean() {
        }

        public String getDiscount() {
            return discount;
        }
    }
}

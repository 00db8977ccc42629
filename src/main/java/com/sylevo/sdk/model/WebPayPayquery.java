package com.sylevo.sdk.model;

/**
 * 订单查询结果（pm.php op=Payquery）：info.success "1" 已支付，"0" 未支付
 */
public class WebPayPayquery extends BaseData {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String success;

        public InfoBean() {
        }

        public String getSuccess() {
            return success;
        }
    }
}

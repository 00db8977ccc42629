package com.sylevo.sdk.sql.dao;

/**
 * 订单库中的一条订单：游戏订单号、支付参数 JSON（含 paymentChannel）、支付是否已被服务器确认、媒体上报是否失败
 */
public class Order {
    public static final int PAY_UNCONFIRMED = 0;
    public static final int PAY_CONFIRMED = 1;
    public static final int REPORT_OK = 0;
    public static final int REPORT_FAILED = 1;

    private String orderId;
    private String payParams;
    private int payState;
    private int reportState;

    public Order(String orderId, String payParams, int payState, int reportState) {
        this.orderId = orderId;
        this.payParams = payParams;
        this.payState = payState;
        this.reportState = reportState;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayParams() {
        return payParams;
    }

    public int getPayState() {
        return payState;
    }

    public int getReportState() {
        return reportState;
    }
}

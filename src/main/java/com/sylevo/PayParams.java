/*
 * Several fields (productDesc, coinNum, the server, role and vip fields, and extension) have
 * getters only, so only the by-name JSON fill can set them. ConnectSdk.sdkPay reads every getter
 * into the Paycreate request, one parameter each.
 */
package com.sylevo;

/**
 * What the game pays for. Filled from the game's CommonPayParams by field name (JSON), stored as
 * JSON with the order and sent with the order request.
 */
public class PayParams {
    // 游戏订单号
    private String orderID;
    // 商品ID
    private String productId;
    // 商品名称
    private String productName;
    // 商品描述
    private String productDesc;
    // 价格，单位元
    private int price;
    // 购买数量
    private int buyNum;
    // 当前游戏币数量
    private int coinNum;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    /**
     * vip stays a String all the way into the vip request parameter.
     */
    private String vip;
    // 透传参数，原样回调给游戏服务器
    private String extension;

    /**
     * Sent as oi, and also used as the id of the locally saved order.
     */
    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    /**
     * Whole yuan as an int. sdkPay sends it through String.valueOf, so 6 becomes "6".
     */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * Sent as buy_num next to price; the total is not computed here.
     */
    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    /**
     * 0 unless the fill set it, in which case sdkPay sends "0".
     */
    public int getCoinNum() {
        return coinNum;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getVip() {
        return vip;
    }

    public String getExtension() {
        return extension;
    }
}

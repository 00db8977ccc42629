/*
 * Game-side order description with setters only; nothing in the game reads it back. Its private
 * field names are the contract for the by-name fill of PayParams, so renaming a field leaves that
 * value unset in the order.
 */
package com.solvovex.sdk.bean;

/**
 * What the game pays for, handed to ApiCommon.pay. The field names are those of
 * com.sylevo.PayParams, which the SDK copies it to.
 */
public class CommonPayParams {
    // 游戏订单号
    private String orderID;
    private String productId;
    private String productName;
    private String productDesc;
    // 价格，单位元
    private int price;
    /**
     * buyNum and price travel as separate request values; no total is computed from them.
     */
    private int buyNum;
    /**
     * Stays 0 unless the game sets it, and that 0 is what goes out as coin_num.
     */
    private int coinNum;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    /**
     * vip is a String here but an int in CommonUserExtraBean.
     */
    private String vip;
    // 透传参数
    private String extension;

    /**
     * The order id is used twice: as oi in the create request, and as the id of the order record
     * saved once the server accepts it.
     */
    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}

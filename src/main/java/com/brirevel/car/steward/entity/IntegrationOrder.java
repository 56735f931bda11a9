/*
 * Carries an order number and a callback address on top of the SimpleResult base, with setters
 * that return this for chaining.
 */
package com.brirevel.car.steward.entity;

public class IntegrationOrder extends SimpleResult {
    /**
     * 订单号
     */
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public IntegrationOrder setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    /**
     * 远程回调的地址
     */
    private String callBackUrl;

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public IntegrationOrder setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
        return this;
    }
}

/*
 * Holds the reply to a violation-handling submission: a result code, an order number and a
 * callback URL. Each field is null until set, unknown JSON keys are skipped by Jackson, and every
 * setter returns the instance for chaining.
 */
package com.brirevel.car.steward.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubmitIllegalHandleResult extends SimpleResult {
    private Integer resultCode;
    private String orderNo;
    private String callBackUrl;

    public Integer getResultCode() {
        return resultCode;
    }

    public SubmitIllegalHandleResult setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public SubmitIllegalHandleResult setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public SubmitIllegalHandleResult setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
        return this;
    }
}

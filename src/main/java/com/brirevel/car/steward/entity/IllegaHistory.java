/*
 * Extends a violation record with a handling result text, a handling date and a points-spent
 * amount.
 */
package com.brirevel.car.steward.entity;

import java.util.Date;

public class IllegaHistory extends Illega {
    /**
     * 处理结果
     */
    private String handleResult;

    private Date handleDate;

    public Date getHandleDate() {
        return handleDate;
    }

    /**
     * Returns IllegaHistory, while inherited setters such as setId return Illega, so chaining a
     * setter of this class after an inherited one needs a cast.
     */
    public IllegaHistory setHandleDate(Date handleDate) {
        this.handleDate = handleDate;
        return this;
    }

    public String getHandleResult() {
        return handleResult;
    }

    public IllegaHistory setHandleResult(String handleResult) {
        this.handleResult = handleResult;
        return this;
    }

    public Integer getScoreCostAndPay() {
        return scoreCostAndPay;
    }

    public IllegaHistory setScoreCostAndPay(Integer scoreCostAndPay) {
        this.scoreCostAndPay = scoreCostAndPay;
        return this;
    }

    /**
     * 消费积分金额
     */
    private Integer scoreCostAndPay;
}

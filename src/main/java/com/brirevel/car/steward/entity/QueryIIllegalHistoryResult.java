/*
 * Carries one page of handled violation records, as IllegaHistory entries, for a licence, together
 * with points totals and paging figures, on top of the SimpleResult base. Every value is stored as
 * set; totalPage and finalHistoryHandlesCount are not computed here from the list, pageNo or
 * pageSize. Unknown JSON properties are ignored when deserializing.
 */
package com.brirevel.car.steward.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryIIllegalHistoryResult extends SimpleResult {

    public List<IllegaHistory> getIllegalHandleHistoryDTOs() {
        return illegalHandleHistoryDTOs;
    }

    public QueryIIllegalHistoryResult setIllegalHandleHistoryDTOs(List<IllegaHistory> illegalHandleHistoryDTOs) {
        this.illegalHandleHistoryDTOs = illegalHandleHistoryDTOs;
        return this;
    }

    /**
     * Each entry keeps its own scoreCostAndPay, separate from the userCostScore and
     * userAllCostScore totals below.
     */
    private List<IllegaHistory> illegalHandleHistoryDTOs;

    /**
     * 牌照
     */
    private String license;

    public String getLicense() {
        return license;
    }

    public QueryIIllegalHistoryResult setLicense(String license) {
        this.license = license;
        return this;
    }

    /**
     * 用户所有的消费积分数量
     */
    public Integer getUserAllCostScore() {
        return userAllCostScore;
    }

    /**
     * Stored as given; it is not summed from the entries' scoreCostAndPay values.
     */
    public QueryIIllegalHistoryResult setUserAllCostScore(Integer userAllCostScore) {
        this.userAllCostScore = userAllCostScore;
        return this;
    }

    /**
     * 用户所有的消费积分数量
     */
    private Integer userAllCostScore;

    /**
     * 本次消费的积分数量
     */
    public Integer getUserCostScore() {
        return userCostScore;
    }

    public QueryIIllegalHistoryResult setUserCostScore(Integer userCostScore) {
        this.userCostScore = userCostScore;
        return this;
    }

    /**
     * 本次消费的积分数量
     */
    private Integer userCostScore;

    /**
     * 当前请求页
     */
    private Integer pageNo;
    /**
     * 当前请求每页多少条
     */
    private Integer pageSize;
    /**
     * 总页数
     */
    private Integer totalPage;
    /**
     * 最终结果处理总数
     */
    private Integer finalHistoryHandlesCount;

    public Integer getPageNo() {
        return pageNo;
    }

    /**
     * No range check: pageNo and pageSize may be null, zero or negative, and no relation to
     * totalPage is enforced.
     */
    public QueryIIllegalHistoryResult setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public QueryIIllegalHistoryResult setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    public QueryIIllegalHistoryResult setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
        return this;
    }

    public Integer getFinalHistoryHandlesCount() {
        return finalHistoryHandlesCount;
    }

    /**
     * Set independently of the list, so it can differ from the size of illegalHandleHistoryDTOs on
     * this page.
     */
    public QueryIIllegalHistoryResult setFinalHistoryHandlesCount(Integer finalHistoryHandlesCount) {
        this.finalHistoryHandlesCount = finalHistoryHandlesCount;
        return this;
    }


}

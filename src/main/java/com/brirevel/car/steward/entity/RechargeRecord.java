/*
 * Carries one page of a user's score change history: a state code, the current user score, the
 * paging values pageNo, pageSize and totalPage, and a list of ScoreChangeLogDtos entries. Unknown
 * JSON keys are skipped by Jackson, and every setter returns the instance for chaining.
 */
package com.brirevel.car.steward.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RechargeRecord extends SimpleResult {

    private Integer stateCode;
    private Integer userScore;
    /**
     * The paging values are stored exactly as received; nothing here checks that pageNo lies
     * within totalPage.
     */
    private Integer pageNo;
    private Integer pageSize;
    private Integer totalPage;
    @JsonIgnoreProperties("scoreChangeLogDTOs")
    private List<ScoreChangeLogDtos> scoreChangeLogDTOs;

    public Integer getStateCode() {
        return stateCode;
    }

    public RechargeRecord setStateCode(Integer stateCode) {
        this.stateCode = stateCode;
        return this;
    }

    public Integer getUserScore() {
        return userScore;
    }

    public RechargeRecord setUserScore(Integer userScore) {
        this.userScore = userScore;
        return this;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public RechargeRecord setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public RechargeRecord setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    public RechargeRecord setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
        return this;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this object; it is null until set.
     */
    public List<ScoreChangeLogDtos> getScoreChangeLogDTOs() {
        return scoreChangeLogDTOs;
    }

    public RechargeRecord setScoreChangeLogDTOs(List<ScoreChangeLogDtos> scoreChangeLogDTOs) {
        this.scoreChangeLogDTOs = scoreChangeLogDTOs;
        return this;
    }
}

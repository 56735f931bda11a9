/*
 * Holds the main traffic-violation query reply for one plate: a safety score, a user type, custody
 * and clean-record flags, the plate, and three counts of pending or historical violations. The
 * class annotation tells Jackson to skip JSON keys that have no matching property when it reads
 * the object. Each setter returns the same instance, so several fields can be set in one chained
 * expression.
 */
package com.brirevel.car.steward.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Without ignoreUnknown, a reply that gained a new key would make deserialization fail instead of
 * dropping that key.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryIllegalUserMainResult extends SimpleResult {

    /**
     * Every field is a boxed type that starts null, so a value that was never set stays null
     * rather than 0, and callers must check before unboxing.
     */
    private Integer score;//交通安全积分（基础分）
    private Integer userType;//0为学习期用户，1为毕业用户
    private Integer illegalIsTuoGuan;//是否被托管，0为未被托管（用户可用查询功能给自己托管），1为该用户被别人添加托管
    private Integer illegalIsClean;//是否10年内清白
    private String license;//违章车牌号
    private Integer notCheckNotFinalIllegalCount;//学习期用户在这个车牌下的 还没有最终结果的 待查询 违章条数
    private Integer notFinalIllegalCount;//这个车牌下的还没有最终结果的待缴费违章条数
    private Integer notCheckHistoryIllegalCount;//这个车牌下的历史违章条数

    public Integer getScore() {
        return score;
    }

    /**
     * Returns this rather than void, so calls chain, e.g. new
     * QueryIllegalUserMainResult().setScore(12).setUserType(1) sets both fields in one expression.
     */
    public QueryIllegalUserMainResult setScore(Integer score) {
        this.score = score;
        return this;
    }

    public Integer getUserType() {
        return userType;
    }

    public QueryIllegalUserMainResult setUserType(Integer userType) {
        this.userType = userType;
        return this;
    }

    public Integer getIllegalIsTuoGuan() {
        return illegalIsTuoGuan;
    }

    public QueryIllegalUserMainResult setIllegalIsTuoGuan(Integer illegalIsTuoGuan) {
        this.illegalIsTuoGuan = illegalIsTuoGuan;
        return this;
    }

    public Integer getIllegalIsClean() {
        return illegalIsClean;
    }

    public QueryIllegalUserMainResult setIllegalIsClean(Integer illegalIsClean) {
        this.illegalIsClean = illegalIsClean;
        return this;
    }

    public String getLicense() {
        return license;
    }

    public QueryIllegalUserMainResult setLicense(String license) {
        this.license = license;
        return this;
    }

    public Integer getNotCheckNotFinalIllegalCount() {
        return notCheckNotFinalIllegalCount;
    }

    public QueryIllegalUserMainResult setNotCheckNotFinalIllegalCount(Integer notCheckNotFinalIllegalCount) {
        this.notCheckNotFinalIllegalCount = notCheckNotFinalIllegalCount;
        return this;
    }

    public Integer getNotFinalIllegalCount() {
        return notFinalIllegalCount;
    }

    public QueryIllegalUserMainResult setNotFinalIllegalCount(Integer notFinalIllegalCount) {
        this.notFinalIllegalCount = notFinalIllegalCount;
        return this;
    }

    public Integer getNotCheckHistoryIllegalCount() {
        return notCheckHistoryIllegalCount;
    }

    public QueryIllegalUserMainResult setNotCheckHistoryIllegalCount(Integer notCheckHistoryIllegalCount) {
        this.notCheckHistoryIllegalCount = notCheckHistoryIllegalCount;
        return this;
    }
}

/*
 * Carries one self-check result for a vehicle: its licence, car type, mileage, fault text in
 * Chinese and English, fault code, a score, a fault count, the check time as both a Date and a
 * string, an add-score flag, and a list of FaultInfo entries in errorDTOs. The single-fault fields
 * repeat the shape of FaultInfo. Two properties each have two accessor spellings that share one
 * field, so a value set through either name is read back through both. Unknown JSON properties are
 * ignored when deserializing.
 */
package com.brirevel.car.steward.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckSeftCarResult extends SimpleResult {

    public String getType() {
        return type;
    }

    public CheckSeftCarResult setType(String type) {
        this.type = type;
        return this;
    }

    public String getBeijing() {
        return beijing;
    }

    public CheckSeftCarResult setBeijing(String beijing) {
        this.beijing = beijing;
        return this;
    }

    public String getFanchou() {
        return fanchou;
    }

    public CheckSeftCarResult setFanchou(String fanchou) {
        this.fanchou = fanchou;
        return this;
    }

    /**
     * Reads the same isAddScore field as getIsAddScore; setAddScore is the one setter for it, so
     * the flag stays null until that setter is called.
     */
    public Boolean getAddScore() {
        return isAddScore;
    }

    /**
     * Returns serchTimeStr, the same field that getSearchTimeStr reads; setSerchTimeStr and
     * setSearchTimeStr both overwrite it, so the last call wins.
     */
    public String getSerchTimeStr() {
        return serchTimeStr;
    }

    public CheckSeftCarResult setSerchTimeStr(String serchTimeStr) {
        this.serchTimeStr = serchTimeStr;
        return this;
    }

    /**
     * 数据库主键ID
     */
    private Integer id;

    /**
     * 牌照号
     */
    private String license;

    /**
     * 车型
     */
    private String cartype;

    /**
     * 故障里程数
     */
    private String mileage;

    /**
     * 故障原因
     */
    private String failMsg;

    /**
     * 故障原因中文
     */
    private String chinese;

    /**
     * 故障原因英文
     */
    private String english;

    /**
     * 故障码
     */
    private String errorcode;

    /**
     * 故障类型
     */
    private String type;

    /**
     * 北京
     */
    private String beijing;

    /**
     * 范围
     */
    private String fanchou;

    /**
     * 根据故障码生成的分数
     */
    private Integer score;

    /**
     * 故障项数量
     */
    private Integer errNum;

    /**
     * 检测时间
     */
    private Date searchTime;

    /**
     * 检测时间
     */
    private String serchTimeStr;

    /**
     * 增加分数（是否增加分数）
     */
    private Boolean isAddScore;

    /**
     * Second getter for the flag, under the field's own name; it returns the same value as
     * getAddScore.
     */
    public Boolean getIsAddScore() {
        return isAddScore;
    }

    public CheckSeftCarResult setAddScore(Boolean addScore) {
        isAddScore = addScore;
        return this;
    }

    public Integer getId() {
        return id;
    }

    public CheckSeftCarResult setId(Integer id) {
        this.id = id;
        return this;
    }

    public String getLicense() {
        return license;
    }

    public CheckSeftCarResult setLicense(String license) {
        this.license = license;
        return this;
    }

    public String getCartype() {
        return cartype;
    }

    public CheckSeftCarResult setCartype(String cartype) {
        this.cartype = cartype;
        return this;
    }

    public String getMileage() {
        return mileage;
    }

    public CheckSeftCarResult setMileage(String mileage) {
        this.mileage = mileage;
        return this;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public CheckSeftCarResult setFailMsg(String failMsg) {
        this.failMsg = failMsg;
        return this;
    }

    public String getChinese() {
        return chinese;
    }

    public CheckSeftCarResult setChinese(String chinese) {
        this.chinese = chinese;
        return this;
    }

    public String getEnglish() {
        return english;
    }

    public CheckSeftCarResult setEnglish(String english) {
        this.english = english;
        return this;
    }

    public Integer getScore() {
        return score;
    }

    /**
     * Stored as given; no value is computed from errorcode in this class.
     */
    public CheckSeftCarResult setScore(Integer score) {
        this.score = score;
        return this;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public CheckSeftCarResult setErrorcode(String errorcode) {
        this.errorcode = errorcode;
        return this;
    }

    public Integer getErrNum() {
        return errNum;
    }

    public CheckSeftCarResult setErrNum(Integer errNum) {
        this.errNum = errNum;
        return this;
    }

    public Date getSearchTime() {
        return searchTime;
    }

    /**
     * searchTime and serchTimeStr are set independently; setting one does not update the other.
     */
    public CheckSeftCarResult setSearchTime(Date searchTime) {
        this.searchTime = searchTime;
        return this;
    }

    /**
     * This pair also works on serchTimeStr, so it and the getSerchTimeStr pair are
     * interchangeable.
     */
    public String getSearchTimeStr() {
        return serchTimeStr;
    }

    public CheckSeftCarResult setSearchTimeStr(String searchTimeStr) {
        this.serchTimeStr = searchTimeStr;
        return this;
    }

    /**
     * Holds FaultInfo entries, each with its own code and texts, alongside the single-fault fields
     * above; errNum is set separately and is not derived from this list's size.
     */
    private List<FaultInfo> errorDTOs;

    public List<FaultInfo> getErrorDTOs() {
        return errorDTOs;
    }

    public CheckSeftCarResult setErrorDTOs(List<FaultInfo> errorDTOs) {
        this.errorDTOs = errorDTOs;
        return this;
    }
}

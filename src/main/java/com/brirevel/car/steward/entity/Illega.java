/*
 * Models one traffic-violation record for a licence, with time, area, text, fine, points, fee and
 * a numeric state, and offers getStateStr to turn that state into a display label. The STATE_
 * constants name the codes 0 to 6 that the state field and the switch in getStateStr use. Setters
 * return this, so a record can be built in one chained expression.
 */
package com.brirevel.car.steward.entity;

import java.util.Date;

/**
 * 违章代办DTO模型
 */
public class Illega {
    /**
     * Holds the literal name of the id field.
     */
    public static final String INDEX_ID = "id";
    /**
     * 未选中
     */
    public static final int STATE_NOT_ADD = 0;
    /**
     * 普通处理
     */
    public static final int STATE_COMMON_HANDLE = 1;
    /**
     * 托管处理
     */
    public static final int STATE_TRUSTEESHIP_HANDLE = 2;
    /**
     * 消清处理
     */
    public static final int STATE_CLEAR_HANDLE = 3;
    /**
     * 处理完成
     */
    public static final int STATE_HANDLED = 4;
    /**
     * 处理失败
     */
    public static final int STATE_FAILURE = 5;
    /**
     * 已删除(用户删掉的)
     */
    public static final int STATE_DELETE = 6;

    public Integer getId() {
        return id;
    }

    public Illega setId(Integer id) {
        this.id = id;
        return this;
    }

    public String getLicense() {
        return license;
    }

    public Illega setLicense(String license) {
        this.license = license;
        return this;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * The getter for this flag is isCheck while the setter is setIsCheck; the primitive boolean
     * defaults to false.
     */
    public Illega setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
        return this;
    }

    public Date getOccurDate() {
        return occurDate;
    }

    public Illega setOccurDate(Date occurDate) {
        this.occurDate = occurDate;
        return this;
    }

    public String getOccurArea() {
        return occurArea;
    }

    public Illega setOccurArea(String occurArea) {
        this.occurArea = occurArea;
        return this;
    }

    public String getInfo() {
        return info;
    }

    public Illega setInfo(String info) {
        this.info = info;
        return this;
    }

    private Integer id;

    private String license;

    private boolean isCheck;

    private Date occurDate;

    private String occurArea;

    private String info;

    /**
     * 0---->未操作
     * 1---->普通代办
     * 2---->托管代办
     * 3---->消清代办
     * 4---->代办完成
     * 5---->处理失败
     * 6---->删除
     *
     */
    private Integer state;

    public Integer getState() {
        return state;
    }

    public Illega setState(Integer state) {
        this.state = state;
        return this;
    }

    /**
     * Fine, points and fee are boxed Integers stored as given; no total or unit conversion is done
     * here.
     */
    public Integer getIllegalMoney() {
        return illegalMoney;
    }

    public Illega setIllegalMoney(Integer illegalMoney) {
        this.illegalMoney = illegalMoney;
        return this;
    }

    public Integer getFen() {
        return fen;
    }

    public Illega setFen(Integer fen) {
        this.fen = fen;
        return this;
    }

    public Integer getPoundage() {
        return poundage;
    }

    public Illega setPoundage(Integer poundage) {
        this.poundage = poundage;
        return this;
    }

    /**
     * 罚款
     */
    private Integer illegalMoney;
    /**
     * 扣分
     */
    private Integer fen;

    /**
     * 手续费
     */
    private Integer poundage;

    /**
     * Maps codes through the switch below; codes 1 and 3 both give 处理中, so the label alone cannot
     * tell a common case from a clear case. For example, state 2 gives 托管中 and state 6 gives 已删除.
     */
    public String getStateStr() {
        String stateStr = "";
        // A state never set, or a value outside 0 to 6, returns the empty string.
        switch (getState() == null ? -1 : getState()) {
            // Code 0 matches STATE_NOT_ADD; each case ends with break so the next case does not
            // overwrite the label.
            case 0:
                stateStr = "未处理";
                break;
            case 1:
                stateStr = "处理中";
                break;
            case 2:
                stateStr = "托管中";
                break;
            case 3:
                stateStr = "处理中";
                break;
            case 4:
                stateStr = "已处理";
                break;
            case 5:
                stateStr = "处理失败";
                break;
            case 6:
                stateStr = "已删除";
                break;
        }
        return stateStr;
    }

}

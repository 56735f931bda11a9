/*
 * Holds a vehicle status reply for one plate: the ACC state, two fuel consumption figures kept as
 * strings, the mileage, and a Res value and a Score value for each of four rates. Because
 * primitive ints cannot be null, accType, mileage and the four scores start at -1, while the Res
 * values start at 0. getMax reduces the four scores to their largest, so a caller can work from a
 * single number.
 */
package com.brirevel.car.steward.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VehicleStatusResult extends SimpleResult {
    private String license;

    /**
     * A starting value of -1 lies outside the documented 0 and 1, so an unset state can be told
     * apart from OFF.
     */
    private int accType = -1;
    /**
     * Both consumption figures stay strings, so no numeric parsing or rounding happens in this
     * class.
     */
    private String averageoil;
    /**
     * Starts at -1, so a real reading of 0 km stays distinct from a mileage that was never set.
     */
    private int mileage = -1;
    private String rylsr;

    /**
     * The four Res fields have no initializer, so they default to 0, and an unset value looks the
     * same as a reading of 0.
     */
    private int jiyoulvRes;
    private int kongqilvRes;
    private int qiyoulvRes;
    private int kongtiaolvRes;

    /**
     * Scores start at -1, so getMax returns -1 when none of the four was set.
     */
    private int jiyoulvScore = -1;
    private int kongqilvScore = -1;
    private int qiyoulvScore = -1;
    private int kongtiaolvScore = -1;

    public String getLicense() {
        return license;
    }

    public VehicleStatusResult setLicense(String license) {
        this.license = license;
        return this;
    }

    /**
     * @return ACC状态，0:OFF、1:ON
     */
    public int getAccType() {
        return accType;
    }

    /**
     * @param accType 0:OFF、1:ON
     */
    public VehicleStatusResult setAccType(int accType) {
        this.accType = accType;
        return this;
    }

    /**
     * @return 百公里平均油耗
     */
    public String getAverageoil() {
        return averageoil;
    }

    public VehicleStatusResult setAverageoil(String averageoil) {
        this.averageoil = averageoil;
        return this;
    }

    /**
     * @return 里程（单位：公里）
     */
    public int getMileage() {
        return mileage;
    }

    public VehicleStatusResult setMileage(int mileage) {
        this.mileage = mileage;
        return this;
    }

    /**
     * @return 瞬时油耗
     */
    public String getRylsr() {
        return rylsr;
    }

    public VehicleStatusResult setRylsr(String rylsr) {
        this.rylsr = rylsr;
        return this;
    }

    /**
     * @return 机油率
     */
    public int getJiyoulvRes() {
        return jiyoulvRes;
    }

    /**
     * @param jiyoulvRes 机油率
     */
    public VehicleStatusResult setJiyoulvRes(int jiyoulvRes) {
        this.jiyoulvRes = jiyoulvRes;
        return this;
    }

    /**
     * @return 空气率
     */
    public int getKongqilvRes() {
        return kongqilvRes;
    }

    /**
     * @param kongqilvRes 空气率
     */
    public VehicleStatusResult setKongqilvRes(int kongqilvRes) {
        this.kongqilvRes = kongqilvRes;
        return this;
    }

    /**
     * @return 汽油率
     */
    public int getQiyoulvRes() {
        return qiyoulvRes;
    }

    /**
     * @param qiyoulvRes 汽油率
     */
    public VehicleStatusResult setQiyoulvRes(int qiyoulvRes) {
        this.qiyoulvRes = qiyoulvRes;
        return this;
    }

    /**
     * @return 空调率
     */
    public int getKongtiaolvRes() {
        return kongtiaolvRes;
    }

    /**
     * @param kongtiaolvRes 空调率
     */
    public VehicleStatusResult setKongtiaolvRes(int kongtiaolvRes) {
        this.kongtiaolvRes = kongtiaolvRes;
        return this;
    }

    public int getJiyoulvScore() {
        return jiyoulvScore;
    }

    public VehicleStatusResult setJiyoulvScore(int jiyoulvScore) {
        this.jiyoulvScore = jiyoulvScore;
        return this;
    }

    public int getKongqilvScore() {
        return kongqilvScore;
    }

    public VehicleStatusResult setKongqilvScore(int kongqilvScore) {
        this.kongqilvScore = kongqilvScore;
        return this;
    }

    public int getQiyoulvScore() {
        return qiyoulvScore;
    }

    public VehicleStatusResult setQiyoulvScore(int qiyoulvScore) {
        this.qiyoulvScore = qiyoulvScore;
        return this;
    }

    public int getKongtiaolvScore() {
        return kongtiaolvScore;
    }

    public VehicleStatusResult setKongtiaolvScore(int kongtiaolvScore) {
        this.kongtiaolvScore = kongtiaolvScore;
        return this;
    }

    /**
     * Folds the four scores pairwise with Math.max. For example, scores of 20, -1, 55 and 10 give
     * max(20,-1)=20, then max(20,55)=55, then max(55,10)=55. The Res values play no part, and an
     * unset score counts as -1.
     */
    public int getMax() {
        int max = Math.max(jiyoulvScore, kongqilvScore);
        max = Math.max(max, qiyoulvScore);
        max = Math.max(max, kongtiaolvScore);
        return max;
    }
}

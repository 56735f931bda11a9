/*
 * Carries a driving-habit score for a time window: start and end times as both Date and string,
 * five Integer sub-scores, and a total that getScore computes from them rather than reading a
 * stored value. Each Date and its string twin are set separately, and nothing here keeps them in
 * step. Unknown JSON properties are ignored when deserializing.
 */
package com.brirevel.car.steward.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DriveHabitResult extends SimpleResult {

    public Date getStartTime() {
        return startTime;
    }

    public DriveHabitResult setStartTime(Date startTime) {
        this.startTime = startTime;
        return this;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    /**
     * The string is stored as given and is not derived from startTime.
     */
    public DriveHabitResult setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
        return this;
    }

    public Date getEndTime() {
        return endTime;
    }

    public DriveHabitResult setEndTime(Date endTime) {
        this.endTime = endTime;
        return this;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public DriveHabitResult setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
        return this;
    }

    /**
     * 算分开始时间
     */
    private Date startTime;
    /**
     * 算分开始时间
     */
    private String startTimeStr;

    /**
     * 算分结束时间
     */
    private Date endTime;
    /**
     * 算分结束时间
     */
    private String endTimeStr;


    public Integer getAverageSpeedScore() {
        return averageSpeedScore;
    }

    /**
     * Sub-scores have no range check here; whatever is set goes into the total unchanged.
     */
    public DriveHabitResult setAverageSpeedScore(Integer averageSpeedScore) {
        this.averageSpeedScore = averageSpeedScore;
        return this;
    }

    public Integer getAverageOilUpScore() {
        return averageOilUpScore;
    }

    public DriveHabitResult setAverageOilUpScore(Integer averageOilUpScore) {
        this.averageOilUpScore = averageOilUpScore;
        return this;
    }

    public Integer getDrivingHoursScore() {
        return drivingHoursScore;
    }

    public DriveHabitResult setDrivingHoursScore(Integer drivingHoursScore) {
        this.drivingHoursScore = drivingHoursScore;
        return this;
    }

    public Integer getMileageScore() {
        return mileageScore;
    }

    public DriveHabitResult setMileageScore(Integer mileageScore) {
        this.mileageScore = mileageScore;
        return this;
    }

    public Integer getCollideScore() {
        return collideScore;
    }

    public DriveHabitResult setCollideScore(Integer collideScore) {
        this.collideScore = collideScore;
        return this;
    }
    /**
     * Each sub-score is a boxed Integer and starts as null, which getScore treats as a missing
     * part.
     */
    private Integer averageSpeedScore;

    private Integer averageOilUpScore;

    private Integer drivingHoursScore;

    private Integer mileageScore;

    private Integer collideScore;

    /**
     * Jackson merges this field and getScore into one property, so JSON carries the computed
     * total. The field itself is never read.
     */
    private Integer score;

    /**
     * 各项分数之和，任一项缺失时返回null
     */
    public Integer getScore() {
        Integer total;
        try {
            // Unboxing any null sub-score throws NullPointerException, which the catch turns into
            // a null result. With 20, 18, 22, 15 and 25 the total is 100.
            total = getCollideScore() + getAverageOilUpScore() + getAverageSpeedScore() + getDrivingHoursScore() + getMileageScore();
        } catch (Exception e) {
            // The failure is only printed, so a caller sees just the null total.
            e.printStackTrace();
            return null;
        }
        return total;
    }
}

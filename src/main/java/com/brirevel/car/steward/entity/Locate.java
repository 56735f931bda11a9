/*
 * Holds one real-time position report: GPS upload time, ACC state, x and y coordinates and a
 * location state, on top of the SimpleResult base. It has the same fields as LocationResult, but
 * its setters return this and unknown JSON properties are ignored.
 */
package com.brirevel.car.steward.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * 实时设备定位统计DTO模型
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Locate extends SimpleResult {

    /**
     * 上传时间
     */
    private Date gpsdatetime;

    /**
     * ACC状态  0,关;1,开
     */
    private Integer accType;

    /**
     * 经度
     */
    private Double x;

    /**
     * 纬度
     */
    private Double y;

    /**
     * 定位状态  0;未定位;1：已定位
     */
    private Integer locationState;

    public Date getGpsdatetime() {
        return gpsdatetime;
    }

    public Locate setGpsdatetime(Date gpsdatetime) {
        this.gpsdatetime = gpsdatetime;
        return this;
    }

    public Integer getAccType() {
        return accType;
    }

    public Locate setAccType(Integer accType) {
        this.accType = accType;
        return this;
    }

    public Double getX() {
        return x;
    }

    public Locate setX(Double x) {
        this.x = x;
        return this;
    }

    public Double getY() {
        return y;
    }

    public Locate setY(Double y) {
        this.y = y;
        return this;
    }

    /**
     * The state codes 0 and 1 are only documented; any Integer is stored without a check.
     */
    public Integer getLocationState() {
        return locationState;
    }

    public Locate setLocationState(Integer locationState) {
        this.locationState = locationState;
        return this;
    }
}

/*
 * Carries the same position fields as Locate (upload time, ACC state, x, y and location state) on
 * top of SimpleResult, but its setters return void, so values are set one statement at a time
 * rather than chained.
 */
package com.brirevel.car.steward.entity;

import java.util.Date;

public class LocationResult extends SimpleResult {
    /**
     * 上传时间
     */
    private Date gpsdatetime;

    /**
     * ACC状态 0,关;1,开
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
     * 定位状态 0:未定位;1:已定位
     */
    private Integer locationState;

    public Integer getAccType() {
        return accType;
    }

    /**
     * accType takes the documented 0 or 1, but no check enforces it; any Integer, or null, is
     * stored.
     */
    public void setAccType(Integer accType) {
        this.accType = accType;
    }

    public Integer getLocationState() {
        return locationState;
    }

    public void setLocationState(Integer locationState) {
        this.locationState = locationState;
    }

    public Date getGpsdatetime() {
        return gpsdatetime;
    }

    public void setGpsdatetime(Date gpsdatetime) {
        this.gpsdatetime = gpsdatetime;
    }

    public Double getX() {
        return x;
    }

    public void setX(Double x) {
        this.x = x;
    }

    public Double getY() {
        return y;
    }

    public void setY(Double y) {
        this.y = y;
    }
}

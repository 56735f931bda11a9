/*
 * Carries login account details: account name, user id, device id and device type, on top of the
 * SimpleResult base; unknown JSON properties are ignored and setters return this.
 */
package com.brirevel.car.steward.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResult extends SimpleResult {

    /**
     * 登陆的账号
     */
    private String username;

    /**
     * 用户ID
     */
    private Integer userId;

    /**
     * 设备ID
     */
    private String deviceId;

    /**
     * 设备类型
     */
    private Integer deviceStyle;


    public String getUsername() {
        return username;
    }

    public LoginResult setUsername(String username) {
        this.username = username;
        return this;
    }

    public Integer getUserId() {
        return userId;
    }

    public LoginResult setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * The device id is a String while the device type is an Integer; the two are set
     * independently.
     */
    public LoginResult setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public Integer getDeviceStyle() {
        return deviceStyle;
    }

    public LoginResult setDeviceStyle(Integer deviceStyle) {
        this.deviceStyle = deviceStyle;
        return this;
    }

}

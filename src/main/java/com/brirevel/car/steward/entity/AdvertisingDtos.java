/*
 * Holds one advertisement entry, with its id, name, image address and description, as a plain bean
 * whose setters return the same instance. An entry can therefore be filled in one chained
 * expression such as new AdvertisingDtos().setAdId(1).setAdName(name).
 */
package com.brirevel.car.steward.entity;

public class AdvertisingDtos {
    /**
     * 广告ID
     */
    private Integer adId;

    /**
     * 广告名称
     */
    private String adName;

    /**
     * 图片地址
     */
    private String adImg;

    /**
     * 广告描述
     */
    private String adDec;

    public Integer getAdId() {
        return adId;
    }

    public AdvertisingDtos setAdId(Integer adId) {
        this.adId = adId;
        return this;
    }

    public String getAdName() {
        return adName;
    }

    public AdvertisingDtos setAdName(String adName) {
        this.adName = adName;
        return this;
    }

    public String getAdImg() {
        return adImg;
    }

    /**
     * Stores the image address as given; no format check is made here.
     */
    public AdvertisingDtos setAdImg(String adImg) {
        this.adImg = adImg;
        return this;
    }

    public String getAdDec() {
        return adDec;
    }

    public AdvertisingDtos setAdDec(String adDec) {
        this.adDec = adDec;
        return this;
    }
}

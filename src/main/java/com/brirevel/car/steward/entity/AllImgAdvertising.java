/*
 * Wraps a list of advertisement entries in the SimpleResult base, with a chaining setter that
 * returns this result.
 */
package com.brirevel.car.steward.entity;

import java.util.List;

public class AllImgAdvertising extends SimpleResult {
    private List<AdvertisingDtos> advertisingDTOs;

    public List<AdvertisingDtos> getAdvertisingDTOs() {
        return advertisingDTOs;
    }

    public AllImgAdvertising setAdvertisingDTOs(List<AdvertisingDtos> advertisingDTOs) {
        this.advertisingDTOs = advertisingDTOs;
        return this;
    }

}

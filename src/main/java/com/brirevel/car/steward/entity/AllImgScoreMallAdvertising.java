/*
 * Carries two separate lists of advertisement entries, one under topAdDTOs and one under
 * undersideTypeDTOs, on top of the SimpleResult base.
 */
package com.brirevel.car.steward.entity;

import java.util.List;

public class AllImgScoreMallAdvertising extends SimpleResult {
    private List<AdvertisingDtos> topAdDTOs;
    /**
     * Uses the same entry type as the top list; only the field keeps the two groups apart.
     */
    private List<AdvertisingDtos> undersideTypeDTOs;

    public List<AdvertisingDtos> getTopAdDTOs() {
        return topAdDTOs;
    }

    public AllImgScoreMallAdvertising setTopAdDTOs(List<AdvertisingDtos> topAdDTOs) {
        this.topAdDTOs = topAdDTOs;
        return this;
    }

    public List<AdvertisingDtos> getUndersideTypeDTOs() {
        return undersideTypeDTOs;
    }

    public AllImgScoreMallAdvertising setUndersideTypeDTOs(List<AdvertisingDtos> undersideTypeDTOs) {
        this.undersideTypeDTOs = undersideTypeDTOs;
        return this;
    }
}

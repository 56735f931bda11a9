/*
 * Carries a list of track points, each a DeviceHistTrackDTO with a GPS time and an x and y
 * coordinate, on top of the SimpleResult base; unknown JSON properties are ignored.
 */
package com.brirevel.car.steward.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HistoryTrackResult extends SimpleResult {
    private List<DeviceHistTrackDTO> deviceHistTrackDTOs;

    public List<DeviceHistTrackDTO> getDeviceHistTrackDTOs() {
        return deviceHistTrackDTOs;
    }

    public HistoryTrackResult setDeviceHistTrackDTOs(List<DeviceHistTrackDTO> deviceHistTrackDTOs) {
        this.deviceHistTrackDTOs = deviceHistTrackDTOs;
        return this;
    }


    /**
     * Static nested, so points can be created without a HistoryTrackResult; x and y have the same
     * shape as the longitude and latitude pair in Locate.
     */
    public static class DeviceHistTrackDTO {
        /**
         * The fully written java.util.Date here is the same type as the imported Date used by the
         * setter.
         */
        private java.util.Date gpsdatetime;

        private Double x;

        private Double y;

        public java.util.Date getGpsdatetime() {
            return gpsdatetime;
        }

        public DeviceHistTrackDTO setGpsdatetime(Date gpsdatetime) {
            this.gpsdatetime = gpsdatetime;
            return this;
        }

        public Double getX() {
            return x;
        }

        public DeviceHistTrackDTO setX(Double x) {
            this.x = x;
            return this;
        }

        public Double getY() {
            return y;
        }

        public DeviceHistTrackDTO setY(Double y) {
            this.y = y;
            return this;
        }
    }
}

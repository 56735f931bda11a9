/*
 * Stand-in for the Baidu location SDK (a GPS device): after start() it reports one fix, at the
 * position the setting baidu.location ("latitude,longitude") gives, to its listeners.
 */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;

    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Always 0 here; Baidu's SDK gives the fix's accuracy radius.
     */
    public float getRadius() {
        return 0f;
    }
}

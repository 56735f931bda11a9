/*
 * Stand-in for the Baidu location SDK (a GPS device): after start() it reports one fix, at the
 * position the setting baidu.location ("latitude,longitude") gives, to its listeners.
 */
package com.baidu.location;

/**
 * Every setter here stores nothing, unlike Baidu's.
 */
public class LocationClientOption {
    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setCoorType(String coorType) {
    }
}

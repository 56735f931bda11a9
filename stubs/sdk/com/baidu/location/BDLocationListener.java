/*
 * Stand-in for the Baidu location SDK (a GPS device): after start() it reports one fix, at the
 * position the setting baidu.location ("latitude,longitude") gives, to its listeners.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}

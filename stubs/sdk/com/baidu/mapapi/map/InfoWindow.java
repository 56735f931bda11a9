/*
 * Stand-in for the Baidu map SDK (a renderer): it keeps what the app gives it, draws nothing.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    public final BitmapDescriptor view;
    public final LatLng position;

    /**
     * yOffset and listener are dropped here; Baidu's uses both.
     */
    public InfoWindow(BitmapDescriptor view, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.view = view;
        this.position = position;
    }
}

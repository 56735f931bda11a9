/*
 * Stand-in for the Baidu map SDK (a renderer): it keeps what the app gives it, draws nothing.
 */
package com.baidu.mapapi.map;

/**
 * Names the image a marker or line is drawn with.
 */
public class BitmapDescriptor {
    /**
     * Only a name here, not Baidu's loaded image.
     */
    public final String source;

    BitmapDescriptor(String source) {
        this.source = source;
    }
}

/*
 * Stand-in for the Baidu geocoding service (a map service): it answers from a small table of
 * places and finds no other.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}

/*
 * Stand-in for the Baidu geocoding service (a map service): it answers from a small table of
 * places and finds no other.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.HashMap;
import java.util.Map;

public class GeoCoder {
    /**
     * The places this stand-in knows, by address.
     */
    static final Map<String, LatLng> PLACES = new HashMap<String, LatLng>();

    static {
        PLACES.put("上海市人民广场", new LatLng(31.2304, 121.4737));
        PLACES.put("上海市徐家汇", new LatLng(31.1955, 121.4374));
        PLACES.put("上海市陆家嘴", new LatLng(31.2397, 121.4998));
        PLACES.put("上海市虹桥路", new LatLng(31.1962, 121.4180));
        PLACES.put("上海市延安高架", new LatLng(31.2206, 121.4497));
    }

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Releases the listener; an answer still on its way is dropped.
     */
    public void destroy() {
        listener = null;
    }

    /**
     * Answers later on the main thread, as the service does.
     */
    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        result.address = option.address;
        // Only addresses in PLACES resolve, matched exactly, and the city is ignored; the real
        // GeoCoder asks Baidu's online geocoding service instead.
        result.location = option.address == null ? null : PLACES.get(option.address);
        result.error = result.location != null ? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }
}

/*
 * Stand-in for the Baidu map SDK (a renderer): it keeps what the app gives it, draws nothing.
 */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor("resource:" + resId);
    }

    public static BitmapDescriptor fromAsset(String name) {
        return new BitmapDescriptor("asset:" + name);
    }

    public static BitmapDescriptor fromView(View view) {
        // Keeps the view's toString, not a drawn image.
        return new BitmapDescriptor("view:" + view);
    }
}

/*
 * Stand-in for the Baidu map SDK (a renderer): it keeps what the app gives it, draws nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    /**
     * Does nothing here, unlike Baidu's setup call.
     */
    public static void initialize(Context context) {
    }
}

/*
 * Stand-in for the Baidu location SDK (a GPS device): after start() it reports one fix, at the
 * position the setting baidu.location ("latitude,longitude") gives, to its listeners.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * The option is ignored here, so no scan span makes fixes repeat as in the Baidu SDK.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        String[] position = System.getProperty("baidu.location", "31.2304,121.4737").split(",");
        final BDLocation fix = new BDLocation(Double.parseDouble(position[0].trim()), Double.parseDouble(position[1].trim()));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                        listener.onReceiveLocation(fix);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}

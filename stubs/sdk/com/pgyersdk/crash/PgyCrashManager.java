/*
 * Plain stand-in for Pgyer crash reporting: registering reports to no one.
 */
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {
    private static boolean registered;

    public static void register(Context context) {
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }
}

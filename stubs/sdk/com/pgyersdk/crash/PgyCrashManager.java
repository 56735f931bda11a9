/*
 * Plain stand-in for Pgyer crash reporting: registering reports to no one.
 */
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {
    /**
     * Empty here, whereas the real PgyCrashManager installs a handler that collects crash reports.
     */
    public static void register(Context context) {
    }
}

/*
 * Wrappers over android.util.Log in which the varargs choose the tag and a method prefix for the
 * message.
 */
package ico.ico.util;

import android.util.Log;

/**
 * Log helper: a message, then optionally the tag (class) and the method it comes from.
 */
public class LogI {
    public static final String TAG = "ico";

    public static void w(String msg, String... where) {
        Log.w(tag(where), text(msg, where));
    }

    public static void i(String msg, String... where) {
        Log.i(tag(where), text(msg, where));
    }

    public static void ee(String msg, String... where) {
        Log.e(tag(where), text(msg, where));
    }

    /**
     * Example: w("x") logs "x" under tag ico, and w("x", "A", "m") logs "m: x" under tag A;
     * arguments after the second are ignored.
     */
    private static String tag(String[] where) {
        return where.length > 0 ? where[0] : TAG;
    }

    private static String text(String msg, String[] where) {
        return where.length > 1 ? where[1] + ": " + msg : msg;
    }
}

/*
 * Formats epoch milliseconds as text with the given pattern in the device's default locale and
 * time zone.
 */
package ico.ico.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static class Format {
        public static final String YEARTOMM = "yyyy-MM-dd HH:mm";
        public static final String HHTOSS = "HH:mm:ss";
    }

    public static String fromTimestamp(long timestamp, String pattern) {
        // A new SimpleDateFormat per call means no formatter instance is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timestamp));
    }
}

/*
 * Stateless static helpers for network state, whole-file reading and writing, screen metrics, dip
 * conversion and a call intent.
 */
package ico.ico.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Common {
    /**
     * Mainland mobile number: 11 digits starting 13, 14, 15, 17 or 18.
     */
    public static final String REG_PHONE = "^1[34578]\\d{9}$";

    /**
     * A null ConnectivityManager and having no active network both count as offline.
     */
    public static boolean isNetEnable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Reads in 1024-byte chunks and boxes each byte into the list; the stream is closed even if a
     * read throws, and the exception still reaches the caller.
     */
    public static List<Byte> readFile(File file) throws IOException {
        List<Byte> data = new ArrayList<Byte>();
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                for (int i = 0; i < len; i++) {
                    data.add(buffer[i]);
                }
            }
        } finally {
            in.close();
        }
        return data;
    }

    /**
     * Decodes with the platform default charset, the same one writeFile encodes with, so text
     * written by one reads back through the other.
     */
    public static String bytes2Str(List<Byte> data) {
        byte[] bytes = new byte[data.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data.get(i);
        }
        return new String(bytes);
    }

    public static void writeFile(File file, String content, boolean append) throws IOException {
        // With append false the file is truncated first; with true the content goes after the
        // existing bytes.
        FileOutputStream out = new FileOutputStream(file, append);
        try {
            out.write(content.getBytes());
        } finally {
            out.close();
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Example: 10 dip at density 1.5 gives 15 px; the result is not rounded.
     */
    public static float dip2px(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }

    /**
     * ACTION_CALL dials at once rather than opening the dialer, and starting it needs the
     * CALL_PHONE permission.
     */
    public static Intent getIntentByCall(String phone) {
        return new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
    }
}

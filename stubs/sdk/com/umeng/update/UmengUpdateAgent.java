/*
 * Plain stand-in for the Umeng update check: it finds no update, so no dialog ever shows.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
    }

    /**
     * The real agent queries Umeng's server here and may show an update dialog.
     */
    public static void update(Context context) {
    }
}

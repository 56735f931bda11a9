/*
 * Plain stand-in for the Umeng update check: it finds no update, so no dialog ever shows.
 */
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int status);
}

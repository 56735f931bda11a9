/*
 * Small working replacement for the styled-dialogs library (com.avast.android.dialogs), which
 * no registry here serves: written from the app's calls.
 */
package com.avast.android.dialogs.iface;

public interface ISimpleDialogListener {
    void onPositiveButtonClicked(int requestCode);

    void onNegativeButtonClicked(int requestCode);

    void onNeutralButtonClicked(int requestCode);
}

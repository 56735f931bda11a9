/*
 * Small working replacement for the styled-dialogs library (com.avast.android.dialogs), which
 * no registry here serves: written from the app's calls.
 */
package com.avast.android.dialogs.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.avast.android.dialogs.iface.ISimpleDialogListener;

/**
 * A message dialog with up to two buttons; a click goes to the hosting activity's
 * ISimpleDialogListener with the request code.
 */
public class SimpleDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    public static final String TAG = "simple_dialog";

    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(context, fragmentManager);
    }

    public static class SimpleDialogBuilder {
        private final FragmentManager fragmentManager;
        private final Bundle args = new Bundle();
        private boolean cancelable = true;

        SimpleDialogBuilder(Context context, FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            args.putInt("requestCode", -42);
            args.putBoolean("cancelableOnTouchOutside", true);
        }

        public SimpleDialogBuilder useDarkTheme() {
            args.putBoolean("dark", true);
            return this;
        }

        public SimpleDialogBuilder setTitle(CharSequence title) {
            args.putCharSequence("title", title);
            return this;
        }

        public SimpleDialogBuilder setMessage(CharSequence message) {
            args.putCharSequence("message", message);
            return this;
        }

        public SimpleDialogBuilder setPositiveButtonText(CharSequence text) {
            args.putCharSequence("positive", text);
            return this;
        }

        public SimpleDialogBuilder setNegativeButtonText(CharSequence text) {
            args.putCharSequence("negative", text);
            return this;
        }

        public SimpleDialogBuilder setRequestCode(int requestCode) {
            args.putInt("requestCode", requestCode);
            return this;
        }

        public SimpleDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public SimpleDialogBuilder setCancelableOnTouchOutside(boolean cancelable) {
            args.putBoolean("cancelableOnTouchOutside", cancelable);
            return this;
        }

        /**
         * Shows the dialog and returns it.
         */
        public SimpleDialogFragment show() {
            SimpleDialogFragment fragment = new SimpleDialogFragment();
            fragment.setArguments(args);
            fragment.setCancelable(cancelable);
            fragment.show(fragmentManager, TAG);
            return fragment;
        }
    }

    public int getRequestCode() {
        return getArguments().getInt("requestCode");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), args.getBoolean("dark")
                ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(args.getCharSequence("title"));
        builder.setMessage(args.getCharSequence("message"));
        if (args.getCharSequence("positive") != null) {
            // The dialog is a platform AlertDialog with the device-default light or dark theme;
            // the styled-dialogs library draws its own dialog layout instead.
            builder.setPositiveButton(args.getCharSequence("positive"), this);
        }
        if (args.getCharSequence("negative") != null) {
            builder.setNegativeButton(args.getCharSequence("negative"), this);
        }
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(args.getBoolean("cancelableOnTouchOutside"));
        return dialog;
    }

    /**
     * Only the hosting activity is asked here, while the library also tries the target fragment as
     * a listener. Cancelling reaches no listener here, where the library tells its cancel
     * listeners.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (getActivity() instanceof ISimpleDialogListener) {
            ISimpleDialogListener listener = (ISimpleDialogListener) getActivity();
            if (which == DialogInterface.BUTTON_POSITIVE) {
                listener.onPositiveButtonClicked(getRequestCode());
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                listener.onNegativeButtonClicked(getRequestCode());
            } else {
                listener.onNeutralButtonClicked(getRequestCode());
            }
        }
    }
}

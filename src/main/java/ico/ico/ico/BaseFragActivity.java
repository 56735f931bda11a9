/*
 * Base activity that caches the inflater, fragment manager, window manager and resources in
 * onCreate, so subclasses can use them only after super.onCreate. It also tracks one dialog
 * fragment at a time: showDialogFrag closes the previous one before showing and remembering the
 * new one, and dismissDialogFrag closes it and forgets it.
 */
package ico.ico.ico;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Base of every screen: the shared helpers, toasts and the dialog fragment that is showing.
 */
public class BaseFragActivity extends FragmentActivity {
    public LayoutInflater mInflater;
    public FragmentManager mFragMgr;
    public WindowManager mWinMgr;
    public Resources mRes;
    /**
     * Created while the activity is constructed on the main thread, so posted work runs on the UI
     * thread.
     */
    public Handler handler = new Handler();
    /**
     * The dialog fragment shown last; dismissDialogFrag closes it.
     */
    public DialogFragment dialogFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(this);
        mFragMgr = getSupportFragmentManager();
        mWinMgr = getWindowManager();
        mRes = getResources();
    }

    public void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToasts(String text) {
        showToast(text);
    }

    public void onClickBack(View v) {
        finish();
    }

    /**
     * Shows the dialog unless it is showing already (the styled-dialog builder shows its own),
     * and remembers it.
     */
    public void showDialogFrag(DialogFragment dialog, String tag) {
        dismissDialogFrag();
        // A fragment that is already added has a FragmentManager, and calling show on it again
        // would add it a second time.
        if (dialog.getFragmentManager() == null) {
            dialog.show(mFragMgr, tag);
        }
        dialogFrag = dialog;
    }

    public void dismissDialogFrag() {
        if (dialogFrag != null) {
            // The AllowingStateLoss variant still works after onSaveInstanceState, where a plain
            // dismiss would throw.
            dialogFrag.dismissAllowingStateLoss();
            dialogFrag = null;
        }
    }
}

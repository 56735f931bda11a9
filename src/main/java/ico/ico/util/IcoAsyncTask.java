/*
 * Gives AsyncTask the isClosed check that IcoThread has, backed by isCancelled, so loop code tests
 * both the same way.
 */
package ico.ico.util;

import android.os.AsyncTask;

/**
 * An AsyncTask whose loops end once it is cancelled.
 */
public abstract class IcoAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    public boolean isClosed() {
        return isCancelled();
    }
}

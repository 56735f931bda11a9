/*
 * Base fragment that caches resources in onCreate and routes findViewById to contentView.
 * Subclasses must therefore assign contentView in onCreateView before looking up any view.
 */
package ico.ico.ico;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of every fragment: contentView is the view that onCreateView builds.
 */
public class BaseFragment extends Fragment {
    public View contentView;
    public Resources mRes;
    /**
     * When true, a fragment keeps its contentView when its view is created again instead of
     * inflating a new one.
     */
    protected boolean saveStateFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRes = getResources();
    }

    public boolean isSaveStateFlag() {
        return saveStateFlag;
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }
}

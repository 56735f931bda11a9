/*
 * Root layout of an overlay window that offers every key event to its key listener before normal
 * dispatch.
 */
package ico.ico.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

/**
 * Root of an overlay window. Key events go to its key listener, so Back still reaches the screen
 * under the overlay.
 */
public class MyAbsoluteLayout extends AbsoluteLayout {
    private OnKeyListener onKeyListener;

    public MyAbsoluteLayout(Context context) {
        super(context);
    }

    public MyAbsoluteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnKeyListener(OnKeyListener l) {
        super.setOnKeyListener(l);
        onKeyListener = l;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The listener sees each key event before the children and the default handling; returning
        // true stops dispatch there, and anything else falls through to super.
        if (onKeyListener != null && onKeyListener.onKey(this, event.getKeyCode(), event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}

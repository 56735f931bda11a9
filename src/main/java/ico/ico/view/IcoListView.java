/*
 * A ListView that, when auto-adaptive, measures as tall as all its rows together, so it can sit
 * inside a scrolling parent; switching the mode asks for a new layout.
 */
package ico.ico.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that, when auto-adaptive, is as tall as all its rows, so it can sit in a scrolling
 * parent.
 */
public class IcoListView extends ListView {
    private boolean isAutoAdaptive = false;

    public IcoListView(Context context) {
        super(context);
    }

    public IcoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsAutoAdaptive(boolean isAutoAdaptive) {
        this.isAutoAdaptive = isAutoAdaptive;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isAutoAdaptive) {
            // AT_MOST with a huge size lets ListView measure every row and report their total
            // height; MAX_VALUE >> 2 is the largest size that fits in the 30 bits a MeasureSpec
            // keeps for the size.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

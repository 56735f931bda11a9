/*
 * Draws progress as a pie slice from 12 o'clock over a background circle; every setter redraws at
 * once.
 */
package ico.ico.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress drawn as a filled sector over a background circle.
 */
public class SectorProgressView extends View {
    private float max = 100f;
    private float progress = 0f;
    private int fgColor = 0xff33aaff;
    private int bgColor = 0x00000000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public SectorProgressView(Context context) {
        super(context);
    }

    public SectorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is recomputed on each draw from the size and padding, so neither needs a
        // separate update step.
        oval.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        paint.setColor(bgColor);
        canvas.drawOval(oval, paint);
        paint.setColor(fgColor);
        // useCenter true fills a pie slice; example: progress 30 of max 100 sweeps 108 degrees
        // clockwise from the top.
        canvas.drawArc(oval, -90, 360 * progress / max, true, paint);
    }

    public float getMax() {
        return max;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Clamped into 0..max: with max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setFgColor(int fgColor) {
        this.fgColor = fgColor;
        invalidate();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }
}

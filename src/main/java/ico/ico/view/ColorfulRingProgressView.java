/*
 * Draws a full background ring and, over it, a clockwise arc from 12 o'clock that covers progress
 * percent of the circle. refreshTheLayout derives the stroke and oval from the current size and
 * builds both gradient paints; it runs on every size change. The colour setters only store values,
 * so a new colour shows after the next refreshTheLayout call.
 */
package ico.ico.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring: the background ring and, over it, the progress arc, each in a gradient from its start
 * colour to its end colour.
 */
public class ColorfulRingProgressView extends View {
    private float progress = 0f;
    private int fgColorStart = 0xff33aaff, fgColorEnd = 0xff0066cc;
    private int bgColorStart = 0xffdddddd, bgColorEnd = 0xffbbbbbb;
    private final Paint fgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ColorfulRingProgressView(Context context) {
        super(context);
    }

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshTheLayout();
    }

    /**
     * Builds the paints again from the sizes and colours.
     */
    public void refreshTheLayout() {
        // The stroke is a tenth of the shorter side: a 200×300 view gets 20 px.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        // Inset by half a stroke because the stroke is centred on the oval's edge; this keeps it
        // inside the view.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        setUp(fgPaint, stroke, fgColorStart, fgColorEnd);
        setUp(bgPaint, stroke, bgColorStart, bgColorEnd);
        invalidate();
    }

    private void setUp(Paint paint, float stroke, int start, int end) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // The gradient runs from the top to the bottom of the oval, so the ring shades vertically,
        // not along the circle.
        paint.setShader(new LinearGradient(oval.left, oval.top, oval.left, oval.bottom, start, end, Shader.TileMode.MIRROR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        // -90 starts the arc at the top; progress is a percent, so 25 sweeps 90 degrees clockwise.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, fgPaint);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setFgColorStart(int fgColorStart) {
        this.fgColorStart = fgColorStart;
    }

    public void setFgColorEnd(int fgColorEnd) {
        this.fgColorEnd = fgColorEnd;
    }

    public void setBgColorStart(int bgColorStart) {
        this.bgColorStart = bgColorStart;
    }

    public void setBgColorEnd(int bgColorEnd) {
        this.bgColorEnd = bgColorEnd;
    }
}

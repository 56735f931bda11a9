/*
 * Draws each child of the gallery according to an effect value from -1 to 1, taken from where the
 * child's centre sits relative to the view's centre. getChildStaticTransformation turns that value
 * into alpha, a Y-axis rotation and a scale. drawChild turns the same value into desaturation by
 * drawing the child through an offscreen layer. Both read the same unselected* settings and
 * actionDistance, so a setter takes effect on the next draw. The constructors enable static
 * transformations; without that the Gallery would never call getChildStaticTransformation.
 */
package at.technikum.mti.fancycoverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;

import com.brirevel.car.steward.util.MyGallery;

/**
 * Cover flow: the items around the selected one are faded, desaturated, scaled down and rotated,
 * the more the farther they are from the centre, up to actionDistance.
 */
public class FancyCoverFlow extends MyGallery {
    /**
     * Each unselected* value is the one reached at effect ±1 and is interpolated linearly toward 1
     * at the centre, so the default 1 means no change.
     */
    private float unselectedAlpha = 1f;
    private float unselectedSaturation = 1f;
    private float unselectedScale = 1f;
    private int maxRotation = 0;
    /**
     * Fraction of the child's height used as the vertical pivot of the scale: 0.5 shrinks toward
     * the middle, 1 toward the bottom edge.
     */
    private float scaleDownGravity = 0.5f;
    /**
     * MAX_VALUE here means use half the view width as the distance in getEffect.
     */
    private int actionDistance = Integer.MAX_VALUE;
    /**
     * Reused for every child on every frame instead of being allocated per draw.
     */
    private final Camera camera = new Camera();
    private final Paint paint = new Paint();
    private final ColorMatrix colorMatrix = new ColorMatrix();

    public FancyCoverFlow(Context context) {
        super(context);
        setStaticTransformationsEnabled(true);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        // Passed to the superclass as well as kept here for the effect-based fade.
        super.setUnselectedAlpha(unselectedAlpha);
        this.unselectedAlpha = unselectedAlpha;
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    /**
     * -1 for an item at or past actionDistance to the left, 0 at the centre, 1 to the right.
     */
    private float getEffect(View child) {
        int centre = getWidth() / 2;
        // Example: width 800 and no actionDistance give distance 400, so a child centred at x=600
        // gets (600-400)/400 = 0.5; the max(…,1) keeps a zero width from dividing by zero.
        int distance = actionDistance == Integer.MAX_VALUE ? Math.max(getWidth() / 2, 1) : actionDistance;
        float offset = (child.getLeft() + child.getWidth() / 2f - centre) / distance;
        return Math.max(-1f, Math.min(1f, offset));
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        float effect = getEffect(child);
        float amount = Math.abs(effect);
        // The Transformation can hold the previous frame's matrix and alpha, so it is reset before
        // being filled.
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(1f - (1f - unselectedAlpha) * amount);

        Matrix matrix = t.getMatrix();
        camera.save();
        // The minus sign makes right-hand items (effect > 0) rotate the opposite way from
        // left-hand ones; maxRotation 0 gives no rotation.
        camera.rotateY(-maxRotation * effect);
        camera.getMatrix(matrix);
        camera.restore();
        int w = child.getWidth();
        int h = child.getHeight();
        // Camera rotates about the matrix origin, the child's top-left corner, so the centre is
        // moved to the origin first and back afterwards; without these the child would swing
        // around its left edge.
        matrix.preTranslate(-w / 2f, -h / 2f);
        matrix.postTranslate(w / 2f, h / 2f);
        // Example: unselectedScale 0.6 and effect 0.5 give 1 - 0.4 × 0.5 = 0.8.
        float scale = 1f - (1f - unselectedScale) * amount;
        matrix.postScale(scale, scale, w / 2f, h * scaleDownGravity);
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        float saturation = 1f - (1f - unselectedSaturation) * Math.abs(getEffect(child));
        // Fully saturated children skip the offscreen layer, which is the costly path.
        if (saturation >= 1f) {
            return super.drawChild(canvas, child, drawingTime);
        }
        colorMatrix.setSaturation(saturation);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // Everything the child draws inside its bounds goes into this layer, which is composited
        // through the paint's colour filter when restored, so it comes out at the chosen
        // saturation.
        int count = canvas.saveLayer(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), paint);
        boolean result = super.drawChild(canvas, child, drawingTime);
        // Restores to the saved count so the layer is always popped, whatever the child drew.
        canvas.restoreToCount(count);
        return result;
    }
}

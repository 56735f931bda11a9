/*
 * Draws a circular progress indicator in up to five layers: a background (scaled bitmap, colour
 * disc or any other drawable), an inner filled disc, a track ring or track image, a progress arc
 * and an outer contour ring. The constructor copies styled attributes into fields, and
 * onSizeChanged then calls setupBounds, which turns the padded and optionally squared area into
 * the RectF bounds and Paint objects that onDraw reads. A layer whose bounds or paint is left null
 * is skipped when drawing. Width fields use -1 for hidden and 0 for filling the area, and
 * setupBounds may clamp them in place. The arc sweeps progress/max of size degrees, starting at
 * degress.
 */
package ico.ico.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.brirevel.car.steward.R;

public class ProgressWheel extends View {
    /**
     * A track id of -1 means no image. onDraw treats any id above 0 as an image. A width of -1
     * draws nothing and a width of 0 fills the bounds.
     */
    public static final int FLAG_EMPTY = -1;
    public static final int FLAG_FILL = 0;

    /**
     * setupBounds and onDraw handle only this scale type; with any other value the padded area is
     * used as it is and may not be square. For example, a 300x200 area becomes 200x200, centred.
     */
    public static final int SCALETYPE_FITCENTER = 1;
    /**
     * 缩放类型
     */
    private int scaleType;
    /**
     * 组件背景
     */
    private Drawable backgroundDrawable = null;
    /**
     * Background bitmap scaled to the background square; set only when the background is a
     * BitmapDrawable.
     */
    private Bitmap bgBitmap = null;
    /**
     * For a ColorDrawable background, these hold a ring stroked at half the side so that it covers
     * the whole disc.
     */
    private RectF bgBounds = null;
    private Paint bgPaint = null;

    /**
     * 进度条宽度
     */
    private float barWidth = FLAG_EMPTY;

    /**
     * 圆形进度条旋转角度长度
     */
    private int barLength = 60;

    /**
     * 圆形进度条颜色 //70% in alpha
     */
    private int barColor = 0xAA000000;

    /**
     * Bounds and paint of the progress arc; both are null when the arc is hidden.
     */
    private RectF arcBarBounds = null;
    private Paint arcBarPaint = null;

    /**
     * 圆轮廓
     */
    private RectF contourArcBounds = null;
    /**
     * 圆轮廓画笔
     */
    private Paint contourPaint = null;
    /**
     * 圆轮廓颜色
     */
    private int contourColor = 0;

    /**
     * 圆轮廓宽度
     */
    private float contourWidth = FLAG_EMPTY;

    /**
     * 内边缘
     */
    private RectF innerCircleBounds = null;
    /**
     * A colour read with getColor, used to fill the disc inside a paint-drawn track ring.
     */
    private int innerCircle = 0;
    private Paint innerCirclePaint = null;

    /**
     * 进度圆图片
     */
    private int trackDrawable = FLAG_EMPTY;
    /**
     * The trackDrawable image, decoded and scaled to the square inside the contour.
     */
    private Bitmap trackBitmap = null;
    private RectF trackBounds = null;

    /**
     * 进度圆宽度
     */
    private float trackWidth = FLAG_EMPTY;

    /**
     * 进度圆颜色
     */
    private int trackColor = 0xAADDDDDD;

    /**
     * Null when the track is hidden or is drawn as an image.
     */
    private Paint trackPaint = null;

    /**
     * 进度
     */
    private int progress = 0;
    /**
     * 进度最大值
     */
    private int max = 0;
    /**
     * 扫描的起始角度
     */
    private int degress = 0;

    /**
     * 扫描的角度大小
     */
    private int size = 360;

    /**
     * View size from the last onSizeChanged; it stays 0 until the first layout, and
     * setTrackDrawable checks this.
     */
    private int layoutHeight = 0;
    private int layoutWidth = 0;
    /**
     * Content rectangle after padding and squaring, set by setupBounds and read by onDraw to place
     * the track image.
     */
    private int l = 0, t = 0, r = 0, b = 0;
    /**
     * Evaluates to 0 here because the edges are still 0; setupBounds overwrites both values.
     */
    private int w = r - l, h = b - t;

    public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init reads this array and recycles it when done.
        init(context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel));
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWheel(Context context) {
        this(context, null);
    }

    /**
     * Each attribute falls back to the current field value, so an absent attribute keeps the
     * initialiser above. Float widths are cast to int because getLayoutDimension works in whole
     * pixels.
     */
    private void init(TypedArray a) {
        //设置修改后的属性
        progress = a.getInt(R.styleable.ProgressWheel_progress, progress);
        max = a.getInt(R.styleable.ProgressWheel_max, max);
        degress = a.getInt(R.styleable.ProgressWheel_degress, degress);
        size = a.getInt(R.styleable.ProgressWheel_size, size);
        scaleType = a.getInt(R.styleable.ProgressWheel_scaleType, scaleType);

        contourColor = a.getColor(R.styleable.ProgressWheel_contourColor, contourColor);
        contourWidth = a.getLayoutDimension(R.styleable.ProgressWheel_contourWidth, (int) contourWidth);

        innerCircle = a.getColor(R.styleable.ProgressWheel_innerCircle, innerCircle);

        trackWidth = a.getLayoutDimension(R.styleable.ProgressWheel_trackWidth, (int) trackWidth);
        trackColor = a.getColor(R.styleable.ProgressWheel_trackColor, trackColor);
        int _trackDrawable = a.getResourceId(R.styleable.ProgressWheel_trackDrawable, trackDrawable);
        // layoutWidth is still 0 here, so setTrackDrawable only stores the id and setupBounds runs
        // later, from onSizeChanged.
        setTrackDrawable(_trackDrawable);

        barWidth = a.getLayoutDimension(R.styleable.ProgressWheel_barWidth, (int) barWidth);
        // getDimension converts the value to pixels, and the cast truncates it.
        barLength = (int) a.getDimension(R.styleable.ProgressWheel_barLength, barLength);
        barColor = a.getColor(R.styleable.ProgressWheel_barColor, barColor);

        // Null when the attribute is absent; setupBounds chooses how to render the drawable from
        // its class.
        backgroundDrawable = a.getDrawable(R.styleable.ProgressWheel_background);

        a.recycle();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        super.onSizeChanged(width, height, oldwidth, oldheight);
        this.layoutWidth = width;
        this.layoutHeight = height;
        // Every bound depends on the view size, so all of them are rebuilt on each size change.
        setupBounds();
    }

    /**
     * Works out the content square, then the background, contour, track, arc and inner-disc bounds
     * in that order, because each later layer is sized from the earlier ones. Clamped widths are
     * written back to their fields.
     */
    private void setupBounds() {
        //计算各元素的边界
        //位置
        l = getPaddingLeft();
        t = getPaddingTop();
        r = layoutWidth - getPaddingRight();
        b = layoutHeight - getPaddingBottom();
        //宽高
        w = r - l;
        h = b - t;

        //缩放
        switch (scaleType) {
            case SCALETYPE_FITCENTER:
                // With an odd difference, such as 101, each side moves by 50, so the long side
                // stays one pixel longer.
                int diff = Math.abs(w - h);       //图形的长宽之差
                if (w > h) {                    //根据哪边大来进行缩放
                    l += diff / 2;
                    r -= diff / 2;
                } else {
                    t += diff / 2;
                    b -= diff / 2;
                }
                break;
        }
        //更新wh
        w = r - l;
        h = b - t;

        // Background state is cleared first so that a render mode from an earlier layout does not
        // remain.
        bgBounds = null;
        bgPaint = null;
        if (bgBitmap != null) {
            // A background already of the right size is the drawable's own bitmap, kept for later.
            if (bgBitmap != ((BitmapDrawable) backgroundDrawable).getBitmap()) {
                bgBitmap.recycle();
            }
            bgBitmap = null;
        }
        if (backgroundDrawable != null) {
            // The background uses the whole view, ignoring padding, and is squared the same way as
            // the content.
            int _l = 0, _t = 0, _r = layoutWidth, _b = layoutHeight;
            //宽高
            int _w = _r - _l;
            int _h = _b - _t;
            //缩放
            switch (scaleType) {
                case SCALETYPE_FITCENTER:
                    int diff = Math.abs(_w - _h);       //图形的长宽之差
                    if (_w > _h) {                    //根据哪边大来进行缩放
                        _l += diff / 2;
                        _r -= diff / 2;
                    } else {
                        _t += diff / 2;
                        _b -= diff / 2;
                    }
                    break;
            }
            //更新wh
            _w = _r - _l;
            _h = _b - _t;
            float _min = Math.min(_w, _h);
            if (backgroundDrawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) backgroundDrawable;
                bgBitmap = Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(), _w, _h, true);
            } else if (backgroundDrawable instanceof ColorDrawable) {
                ColorDrawable colorDrawable = (ColorDrawable) backgroundDrawable;
                bgPaint = new Paint();
                bgPaint.setColor(colorDrawable.getColor());
                bgPaint.setAntiAlias(true);
                bgPaint.setStyle(Paint.Style.STROKE);
                // A stroke of half the side centred on a circle inset by a quarter reaches from
                // the centre to the edge. With a side of 200, the circle has radius 50 and the
                // 100-wide stroke covers radius 0 to 100.
                bgPaint.setStrokeWidth(_min / 2);
                bgBounds = new RectF(_l + _min / 4,
                        _t + _min / 4,
                        _r - _min / 4,
                        _b - _min / 4);

            }
        }

        //矩形的较短边长
        int min = Math.min(w, h);
        // The paint is built first and dropped again if the contour is hidden.
        contourPaint = new Paint();
        contourPaint.setColor(contourColor);
        contourPaint.setAntiAlias(true);
        contourPaint.setStyle(Paint.Style.STROKE);
        if (contourWidth == FLAG_EMPTY) {                //不显示
            contourArcBounds = null;
            contourPaint = null;
        } else if (contourWidth == FLAG_FILL) {          //圆充满矩形
            // Same quarter-inset and half-side stroke as the colour background, so the contour
            // fills the whole disc.
            contourArcBounds = new RectF(l + min / 4.0F,
                    t + min / 4.0F,
                    r - min / 4.0F,
                    b - min / 4.0F);
            contourPaint.setStrokeWidth(min / 2);
        } else if (contourWidth > 0) {          //圆外环
            // The clamp is written back to the field. For example, with min 200, a width of 150
            // becomes 100, and later layouts use 100.
            if (contourWidth > min / 2.0F) {       //圆半径最大为半个边长
                contourWidth = min / 2.0F;
            }
            // An inset of half the stroke puts the ring's outer edge on the square's edge.
            contourArcBounds = new RectF(l + contourWidth / 2,
                    t + contourWidth / 2,
                    r - contourWidth / 2,
                    b - contourWidth / 2);
            contourPaint.setStrokeWidth(contourWidth);
        }

        // Resource ids above 0 select an image track; -1 and 0 use a paint.
        if (trackDrawable <= 0) {        //trackDrawable为-1或0，没有图片
            trackPaint = new Paint();           //进度条画笔
            trackPaint.setColor(trackColor);
            trackPaint.setAntiAlias(true);
            trackPaint.setStyle(Paint.Style.STROKE);
            if (trackWidth == FLAG_EMPTY) {              //不显示
                trackBounds = null;
                trackPaint = null;
            } else if (trackWidth == FLAG_FILL) {        //圆充满矩形
                // With a visible contour, the filled track is inset by the contour width and its
                // stroke is reduced by twice that width.
                if (contourWidth > 0) {
                    trackBounds = new RectF(l + min / 4.0F + contourWidth,
                            t + min / 4.0F + contourWidth,
                            r - min / 4.0F - contourWidth,
                            b - min / 4.0F - contourWidth);
                    trackPaint.setStrokeWidth(min / 2.0F - contourWidth * 2);
                } else {
                    trackBounds = new RectF(l + min / 4.0F,
                            t + min / 4.0F,
                            r - min / 4.0F,
                            b - min / 4.0F);
                    trackPaint.setStrokeWidth(min / 2.0F);
                }
            } else if (trackWidth > 0) {        //圆实心
                //若有外环，就要加上环的宽度
                if (contourWidth != -1 && contourWidth != 0) {
                    if (trackWidth > min / 2.0F - contourWidth) {      //半径最大为半个边长
                        trackWidth = min / 2.0F - contourWidth;
                    }
                } else {
                    if (trackWidth > min / 2.0F) {      //半径最大为半个边长
                        trackWidth = min / 2.0F;
                    }
                }
                // A hidden contour (-1) takes no room.
                float _contour = contourWidth > 0 ? contourWidth : 0;
                // The track's centreline sits half a track width inside the contour, so the two
                // rings touch without overlapping.
                trackBounds = new RectF(l + _contour + trackWidth / 2,
                        t + _contour + trackWidth / 2,
                        r - _contour - trackWidth / 2,
                        b - _contour - trackWidth / 2);
                trackPaint.setStyle(Paint.Style.STROKE);
                trackPaint.setStrokeWidth(trackWidth);
            }
        } else {
            // The old image is freed before the new one is decoded.
            if (trackBitmap != null) {
                trackBitmap.recycle();
                trackBitmap = null;
            }
            Bitmap tmpBitmap = BitmapFactory.decodeResource(getResources(), trackDrawable);
            int _w;
            // The image covers the square inside the contour, and onDraw offsets it by
            // contourWidth to match.
            if (contourWidth > 0) {
                _w = (int) (w - contourWidth * 2);
            } else {
                _w = w;
            }
            trackBitmap = Bitmap.createScaledBitmap(tmpBitmap,
                    _w,
                    contourWidth > 0 ? (int) (h - contourWidth * 2) : h,
                    true);
            // A decoded image already of the target size is returned as it is, so it stays.
            if (tmpBitmap != trackBitmap) {
                tmpBitmap.recycle();
            }
        }

        arcBarPaint = new Paint();
        arcBarPaint.setColor(barColor);
        arcBarPaint.setAntiAlias(true);
        arcBarPaint.setStyle(Paint.Style.STROKE);
        // The arc is hidden when its width is -1, or when there is neither a track paint nor a
        // track image.
        if (barWidth == FLAG_EMPTY || (trackPaint == null && !(trackDrawable > 0))) {  //不显示：1：没有进度条  2：没有图片
            arcBarBounds = null;
            arcBarPaint = null;
        } else if (barWidth == FLAG_FILL) {          //圆充满
            if (contourWidth > 0) {
                arcBarBounds = new RectF(l + min / 4.0F + contourWidth,
                        t + min / 4.0F + contourWidth,
                        r - min / 4.0F - contourWidth,
                        b - min / 4.0F - contourWidth);
                arcBarPaint.setStrokeWidth(min / 2.0F - contourWidth * 2);
            } else {
                arcBarBounds = new RectF(l + min / 4.0F,
                        t + min / 4.0F,
                        r - min / 4.0F,
                        b - min / 4.0F);
                arcBarPaint.setStrokeWidth(min / 2.0F);
            }
        } else if (barWidth > 0) {          //圆实心
            //若有进度条时，则以进度条为参照物,半径最大为其半径
            if (trackBounds != null) {
                // trackBounds runs along the ring's centreline, so half the track width is added
                // back to get the ring's outer square.
                float _l = trackBounds.left - trackWidth / 2;
                float _t = trackBounds.top - trackWidth / 2;
                float _r = trackBounds.right + trackWidth / 2;
                float _b = trackBounds.bottom + trackWidth / 2;
                float _w = _r - _l;
                float _h = _b - _t;
                float _min = Math.min(_w, _h);
                //条宽（半径）最大为进度圆半径
                if (barWidth > _min / 2) {
                    barWidth = _min / 2;
                }
                //条宽（半径）小于环宽（半径）
                if (barWidth <= trackWidth) {
                    arcBarBounds = new RectF(_l + trackWidth / 2,
                            _t + trackWidth / 2,
                            _r - trackWidth / 2,
                            _b - trackWidth / 2);
                    arcBarPaint.setStrokeWidth(barWidth);
                } else {
                    arcBarBounds = new RectF(_l + barWidth / 2,
                            _t + barWidth / 2,
                            _r - barWidth / 2,
                            _b - barWidth / 2);
                    arcBarPaint.setStrokeWidth(barWidth);
                }
            } else {              //没有进度圆边界
                // With no track bounds, as with an image track, the arc starts from the area
                // inside the contour.
                float _l = (contourWidth > 0) ? l + contourWidth : l;
                float _t = (contourWidth > 0) ? t + contourWidth : t;
                float _r = (contourWidth > 0) ? r - contourWidth : r;
                float _b = (contourWidth > 0) ? b - contourWidth : b;
                //有实心环时
                if (trackWidth > 0) {
                    _l = l + trackWidth;
                    _t = t + trackWidth;
                    _r = r - trackWidth;
                    _b = b - trackWidth;
                }
                float _w = _r - _l;
                float _h = _b - _t;
                float _min = Math.min(_w, _h);
                //条宽（半径）最大为环半径
                if (barWidth > _min / 2) {
                    barWidth = _min / 2;
                }
                arcBarBounds = new RectF(_l + barWidth / 2,
                        _t + barWidth / 2,
                        _r - barWidth / 2,
                        _b - barWidth / 2);
                arcBarPaint.setStrokeWidth(barWidth);
            }
        }

        // The inner disc exists only alongside a paint-drawn track. When trackWidth is 0, it
        // matches trackBounds.
        if (trackPaint != null && trackPaint.getStyle() == Paint.Style.STROKE) {
            innerCirclePaint = new Paint();
            innerCirclePaint.setColor(innerCircle);
            innerCirclePaint.setAntiAlias(true);
            innerCirclePaint.setStyle(Paint.Style.FILL);
            // trackBounds runs through the middle of the ring, so its inner edge is half a width in.
            innerCircleBounds = new RectF(trackBounds.left + trackWidth / 2,
                    trackBounds.top + trackWidth / 2,
                    trackBounds.right - trackWidth / 2,
                    trackBounds.bottom - trackWidth / 2);
        }
    }

    /**
     * Layers are painted back to front: background, inner disc, track, progress arc, then contour,
     * so later layers cover earlier ones.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Filters out the anti-alias flag for every draw on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG));//抗锯齿
        //draw背景
        if (backgroundDrawable != null) {
            // Rebuilds the same background square as setupBounds, so the bitmap lands where it was
            // sized.
            int _l = 0, _t = 0, _r = layoutWidth, _b = layoutHeight;
            //宽高
            int _w = _r - _l;
            int _h = _b - _t;
            //缩放
            switch (scaleType) {
                case SCALETYPE_FITCENTER:
                    int diff = Math.abs(_w - _h);       //图形的长宽之差
                    if (_w > _h) {                    //根据哪边大来进行缩放
                        _l += diff / 2;
                        _r -= diff / 2;
                    } else {
                        _t += diff / 2;
                        _b -= diff / 2;
                    }
                    break;
            }
            if (bgBitmap != null) {
                // bgPaint is null for a bitmap background, and drawBitmap accepts that.
                canvas.drawBitmap(bgBitmap, _l, _t, bgPaint);
            } else if (bgBounds != null) {
                // Draws the stroked ring that fills the colour disc.
                canvas.drawArc(bgBounds, 0, 360, false, bgPaint);
            } else {
                // Any other drawable, such as a shape, draws itself over the same square.
                backgroundDrawable.setBounds(_l, _t, _r, _b);
                backgroundDrawable.draw(canvas);
            }
        }

        //draw内环
        if (innerCircleBounds != null) {
            // Always a full circle, starting at degress.
            canvas.drawArc(innerCircleBounds, degress, 360, false, innerCirclePaint);
        }

        //draw进度圆
        if (trackDrawable > 0) {
            //图片
            canvas.drawBitmap(trackBitmap,
                    (contourWidth > 0) ? l + contourWidth : l,
                    (contourWidth > 0) ? t + contourWidth : t,
                    trackPaint);
        } else if (trackBounds != null) {
            //画笔
            canvas.drawArc(trackBounds, degress, max > 0 ? size : -size, false, trackPaint);
        }

        //for progressbar
        //进度占比
        float endAngle = (float) Math.abs(progress) / max * size;
        // The arc starts at degress, like the track and contour, so all layers begin at the same
        // angle.
        if (arcBarBounds != null) {
            canvas.drawArc(arcBarBounds, degress, endAngle, false, arcBarPaint);
        }

        //draw contour
        if (contourArcBounds != null) {
            // The contour sweeps size degrees, and its direction is reversed when max is 0 or
            // less, as for a paint-drawn track.
            canvas.drawArc(contourArcBounds, degress, max > 0 ? size : -size, false, contourPaint);
        }
    }

    /**
     * 自增一
     */
    public void incrementProgress() {
        // Delegates to the amount form, so a redraw is posted.
        incrementProgress(1);
    }

    /**
     * 自增n
     */
    public void incrementProgress(int amount) {
        // Goes through setProgress, so a redraw is posted; the result is not limited to max.
        this.setProgress(this.getProgress() + amount);
    }

    public int getBarLength() {
        return barLength;
    }

    public void setBarLength(int barLength) {
        this.barLength = barLength;
    }


    public float getBarWidth() {
        return barWidth;
    }

    /**
     * Only the stroke width changes; the bounds stay as the last setupBounds left them, and no
     * redraw is requested here.
     */
    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
        if (arcBarPaint != null) {
            arcBarPaint.setStrokeWidth(this.barWidth);
        }
    }

    public int getBarColor() {
        return barColor;
    }

    /**
     * The paint is updated in place and takes effect on the next draw.
     */
    public void setBarColor(int barColor) {
        this.barColor = barColor;
        if (arcBarPaint != null) {
            arcBarPaint.setColor(this.barColor);
        }
    }

    public int getInnerCircle() {
        return innerCircle;
    }

    /**
     * The fill colour takes effect on the next draw; no redraw is requested here.
     */
    public void setInnerCircle(int innerCircle) {
        this.innerCircle = innerCircle;
        if (innerCirclePaint != null) {
            innerCirclePaint.setColor(this.innerCircle);
        }
    }

    public int getTrackColor() {
        return trackColor;
    }

    public void setTrackColor(int trackColor) {
        this.trackColor = trackColor;
        if (trackPaint != null) {
            trackPaint.setColor(this.trackColor);
        }
    }

    /**
     * Needs a paint-drawn track, because trackPaint is null when the track is hidden or is an
     * image.
     */
    public Shader getTrackShader() {
        return trackPaint.getShader();
    }

    public void setTrackShader(Shader shader) {
        // setupBounds builds a new trackPaint, so a shader set here lasts only until the next size
        // change, or until setTrackDrawable runs after layout.
        trackPaint.setShader(shader);
    }

    public float getTrackWidth() {
        return trackWidth;
    }

    /**
     * The bounds are not recomputed, so the ring keeps its old centreline until the next
     * setupBounds.
     */
    public void setTrackWidth(float trackWidth) {
        this.trackWidth = trackWidth;
        if (trackPaint != null) {
            this.trackPaint.setStrokeWidth(this.trackWidth);
        }
    }

    public int getContourColor() {
        return contourColor;
    }

    public void setContourColor(int contourColor) {
        this.contourColor = contourColor;
        if (contourPaint != null) {
            this.contourPaint.setColor(this.contourColor);
        }
    }

    public float getContourWidth() {
        return contourWidth;
    }

    /**
     * Only the stroke changes; track and arc positions still use the contour width from the last
     * setupBounds.
     */
    public void setContourWidth(float contourWidth) {
        this.contourWidth = contourWidth;
        if (contourPaint != null) {
            this.contourPaint.setStrokeWidth(this.contourWidth);
        }
    }

    public int getTrackDrawable() {
        return trackDrawable;
    }

    /**
     * Returns this for chaining. A repeated id keeps the existing bitmap unless setupBounds runs,
     * and setupBounds frees and decodes it again.
     */
    public ProgressWheel setTrackDrawable(int _trackDrawable) {
        //如果预设图片资源存在，则换掉
        if ((_trackDrawable < 0 || trackDrawable != _trackDrawable) && trackBitmap != null) {
            trackBitmap.recycle();
            trackBitmap = null;
        }
        this.trackDrawable = _trackDrawable;
        // After the first layout the bitmap, or the paint in its place, is made again at once.
        if (layoutWidth > 0) {
            setupBounds();
        }
        return this;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(final int value) {
        // No clamping is done; onDraw scales the value by max and size.
        this.progress = value;
        //ui线程中使用invalid刷新,子线程使用postInvalidate()
        postInvalidate();
    }

    public int getMax() {
        return max;
    }

    public ProgressWheel setMax(int max) {
        // No redraw is requested, so the new max shows on the next draw.
        this.max = max;
        return this;
    }
}

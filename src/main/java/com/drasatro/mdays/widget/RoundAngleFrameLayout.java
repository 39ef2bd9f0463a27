/*
 * Rounds the four corners of a frame layout by erasing them after the children draw. dispatchDraw
 * opens an offscreen layer and lets the children paint into it. It then fills each corner wedge
 * with a DST_OUT paint, which clears the layer wherever the wedge covers. Restoring composites the
 * layer back with transparent corners. Each corner has its own radius, and a radius of zero or
 * less skips that corner.
 */
package com.drasatro.mdays.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.drasatro.mdays.R;

/**
 * 用于实现四个角的圆角
 */
public class RoundAngleFrameLayout extends FrameLayout {

    // for clip
    private Paint cornerPaint;
    /**
     * Composites the offscreen layer back with no transfer mode, so it is drawn as ordinary
     * source-over content.
     */
    private Paint layerPaint;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomRightRadius;
    private float bottomLeftRadius;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each corner radius reads its own attribute and falls back to the shared radius, which
     * defaults to 0; with no attributes all four stay 0 and nothing is erased.
     */
    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray sa = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout);
            float radius = sa.getDimension(R.styleable.RoundAngleFrameLayout_radius, 0.0f);
            topLeftRadius = sa.getDimension(R.styleable.RoundAngleFrameLayout_topLeftRadius, radius);
            topRightRadius = sa.getDimension(R.styleable.RoundAngleFrameLayout_topRightRadius, radius);
            bottomLeftRadius = sa.getDimension(R.styleable.RoundAngleFrameLayout_bottomLeftRadius, radius);
            bottomRightRadius = sa.getDimension(R.styleable.RoundAngleFrameLayout_bottomRightRadius, radius);
            sa.recycle();
        }
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        // DST_OUT keeps the destination scaled by one minus the source alpha, so the opaque fill
        // clears each wedge fully and only the anti-aliased arc edge is partly kept; the colour
        // itself never shows.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer must be open before the children draw, or DST_OUT would also erase whatever
        // the parent had already drawn beneath this view.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        drawTopLeft(canvas);
        drawTopRight(canvas);
        drawBottomLeft(canvas);
        drawBottomRight(canvas);
        canvas.restore();
    }

    private void drawTopLeft(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path path = new Path();
            // The wedge runs from (0, r) to the corner and out to (r, 0), then the arc of the
            // circle centred at (r, r) sweeps counter-clockwise from its top point back to its
            // left point; with r = 16 this is the 16 by 16 square minus a quarter disc.
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(
                    0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawTopRight(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            // Starting at angle 0, the oval's right point (width, r), and sweeping -90 ends at its
            // top point (width - r, 0), closing the top-right wedge.
            path.arcTo(new RectF(
                    width - topRightRadius * 2, 0, width, topRightRadius * 2), 0, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomLeft(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            // Sweeps +90 from the oval's bottom point (r, height) to its left point (0, height -
            // r).
            path.arcTo(new RectF(0, height - bottomLeftRadius * 2,
                    bottomLeftRadius * 2, height), 90, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomRight(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            // Sweeps +90 from the oval's right point (width, height - r) to its bottom point
            // (width - r, height).
            path.arcTo(new RectF(
                    width - bottomRightRadius * 2,
                    height - bottomRightRadius * 2,
                    width,
                    height), 0, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

}

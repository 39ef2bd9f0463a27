/*
 * Draws a circle centred in the view, with an outline paint and a fill paint configured from the
 * CircleView attributes. The radius comes only from the height minus the vertical padding.
 * setColor and setStroke change those paints after construction and invalidate, so the next onDraw
 * uses the new values.
 */
package com.drasatro.mdays.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.drasatro.mdays.R;

public class CircleView extends View {
    private int color;

    private Paint fillPaint;

    private Paint strokePaint;

    public CircleView(Context context){
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleView);
        color = typedArray.getColor(R.styleable.CircleView_circle_color, 0xff24936e);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(color);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Stroke width defaults to 0 when the attribute is not set.
        strokePaint.setStrokeWidth(typedArray.getDimension(R.styleable.CircleView_circle_stroke_width,0f));
        strokePaint.setColor(typedArray.getColor(R.styleable.CircleView_circle_stroke_color, Color.WHITE));
        typedArray.recycle();
    }

    public void setStroke(float width,int color){
        strokePaint.setStrokeWidth(width);
        strokePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int hPadding = getPaddingTop() + getPaddingBottom();

        // Width plays no part here. A view 100 px tall with 10 px top and bottom padding gets
        // radius (100 - 20) / 2 = 40, whatever its width.
        float radius = (getHeight() - hPadding) / 2;

        // The outline is drawn first and the fill over it. The fill covers the inner half of the
        // centred stroke, so only the outer half shows beyond the radius.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, strokePaint);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, fillPaint);
    }

    public void setColor(int color) {
        this.color = color;
        fillPaint.setColor(color);
        invalidate();
    }
}

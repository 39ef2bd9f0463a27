/*
 * Fills a triangle whose base is the view's bottom edge and whose apex is at the top centre, in
 * the triangle_color attribute or black by default.
 */
package com.drasatro.mdays.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.drasatro.mdays.R;

public class TriangleView extends View {

    protected Paint fillPaint;
    private Path path = new Path();

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.TriangleView);
        // 获取用户定义的颜色值，默认为黑色
        fillPaint = new Paint();
        int currentColor = t.getColor(R.styleable.TriangleView_triangle_color, Color.BLACK);
        fillPaint.setColor(currentColor);
        // 设置为填充模式
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        t.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The one Path is reset and rebuilt on every draw, so size changes are picked up; the apex
        // x uses integer division, so a width of 101 puts it at 50.
        path.reset();
        path.moveTo(0, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth() / 2, 0);
        path.close();
        canvas.drawPath(path, fillPaint);
    }

}

/*
 * An EditText that replaces its own background with one horizontal line along its bottom edge. The
 * line's colour and thickness are read from the BottomLineEditText attributes at construction and
 * kept in a single Paint that onDraw reuses.
 */
package com.drasatro.mdays.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.drasatro.mdays.R;

public class BottomLineEditText extends AppCompatEditText {
    private final Paint linePaint;

    public BottomLineEditText(Context context){
        this(context, null);
    }

    public BottomLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomLineEditText);
        // The transparent background hides the default underline, so only the line drawn in onDraw
        // shows.
        setBackgroundColor(Color.TRANSPARENT);
        int color = typedArray.getColor(R.styleable.BottomLineEditText_edit_line_color, 0xff24cf5f);
        // Falls back to 2 px when the attribute is not set.
        float width = typedArray.getDimension(R.styleable.BottomLineEditText_edit_line_height, 2);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(width);
        linePaint.setAntiAlias(true);
        linePaint.setColor(color);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        int paddingRight = getPaddingRight();
        // The line sits on the last pixel row and is inset by the right padding at both ends. A
        // view 300 px wide with 20 px right padding draws from x=20 to x=280.
        canvas.drawLine(paddingRight, height - 1, width - paddingRight, height - 1, linePaint);
    }
}

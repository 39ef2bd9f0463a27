/*
 * Turns a LinearLayout of TextView children into a tab strip with a sliding underline.
 * setOnIndexChangeListener tags each child that is not invisible with its position and makes it
 * clickable. A click recolours the old and new tabs and starts an 800 ms Scroller run from the old
 * tab's left edge to the new one. It then records the index and tells the listener. computeScroll
 * keeps invalidating while the run lasts, and onDraw draws the line at the scroller's current x.
 */
package com.drasatro.mdays.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.drasatro.mdays.R;

public class TabIndexLayout extends LinearLayout {

    private int index;
    private int selectedColor;
    private float bottomOffset;
    private IndexChangeListener listener;
    private Paint indicatorPaint = new Paint();
    private Scroller scroller;

    public TabIndexLayout(Context context) {
        this(context, null);
    }

    public TabIndexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.TabIndexLayout);
        indicatorPaint.setColor(t.getColor(R.styleable.TabIndexLayout_tab_index_color, Color.BLACK));
        selectedColor = t.getColor(R.styleable.TabIndexLayout_tab_index_text_color, Color.BLACK);
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setStrokeWidth(t.getDimension(R.styleable.TabIndexLayout_tab_index_height, 2));
        bottomOffset = t.getDimension(R.styleable.TabIndexLayout_tab_index_bottom_offset, 2);
        t.recycle();
        // LinearLayout skips onDraw unless this flag is cleared, and the underline is drawn there.
        setWillNotDraw(false);
    }

    private void selectTab(View v) {
        int currentPos = (int) v.getTag();
        // Clicks reach here only after setOnIndexChangeListener has tagged the views; the old tab
        // takes the clicked tab's current colours before the clicked tab turns selectedColor,
        // which returns the old tab to the unselected look.
        if (currentPos == index) return;
        ((TextView) getChildAt(index)).setTextColor(((TextView) v).getTextColors());
        ((TextView) v).setTextColor(selectedColor);
        int dx = v.getLeft() - getChildAt(index).getLeft();
        int startX = getChildAt(index).getLeft();
        // Example: the old tab at left 0 and the new one at left 240 give startScroll(0, 0, 240,
        // 0, 800).
        scroller.startScroll(startX, 0, dx, 0, 800);
        index = currentPos;
        // The listener is the one given to setOnIndexChangeListener, the only place clicks are
        // wired.
        listener.onIndexChanged(index);
        invalidate();
    }

    private void resetSelection() {
        ((TextView) getChildAt(0)).setTextColor(selectedColor);
        // Posted from onFinishInflate while index is still 0, so the first child gets the selected
        // colour and the line's x moves to the left padding.
        scroller.setFinalX(getPaddingLeft());
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset())
            invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0) return;
        if (index >= getChildCount()) return;
        View v = getChildAt(index);
        if (v == null) return;
        // The line is as wide as the selected tab and sits bottomOffset above its bottom.
        int bottom = v.getBottom() - (int) bottomOffset;
        int left = scroller.getCurrX();
        // During a slide the line already takes the width of the newly selected tab.
        int right = left + v.getMeasuredWidth();
        canvas.drawLine(left, bottom, right, bottom, indicatorPaint);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() != 0) {
            this.post(this::resetSelection);
        }
    }

    public void setOnIndexChangeListener(IndexChangeListener listener) {
        this.listener = listener;
        View.OnClickListener clickListener = this::selectTab;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v.getVisibility() == View.INVISIBLE) continue;
            v.setTag(i);
            v.setOnClickListener(clickListener);
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        // Goes through performClick so the same recolouring, animation and callback run; it does
        // nothing unless click listeners were set, and the current index is ignored.
        getChildAt(index).performClick();
    }

    public interface IndexChangeListener {

        void onIndexChanged(int index);
    }
}

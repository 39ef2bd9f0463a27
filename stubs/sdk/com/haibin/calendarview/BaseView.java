package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Stand-in for com.haibin.calendarview.BaseView of huanghaibin's CalendarView library (not served
 * here): the paints and cell sizes MonthView and WeekView share, the loop that draws each day,
 * and a tap that selects the day under it.
 */
abstract class BaseView extends View {

    /**
     * The colours and sizes here are fixed, while the library's BaseView takes them from the
     * CalendarView's attributes when it is set up.
     */
    protected Paint mCurMonthTextPaint = newPaint(0xFF333333, 16);
    protected Paint mOtherMonthTextPaint = newPaint(0xFFCCCCCC, 16);
    protected Paint mCurMonthLunarTextPaint = newPaint(0xFF979797, 10);
    protected Paint mOtherMonthLunarTextPaint = newPaint(0xFFDDDDDD, 10);
    protected Paint mSchemePaint = newPaint(0xFF14B4FF, 16);
    protected Paint mSchemeTextPaint = newPaint(0xFF333333, 16);
    protected Paint mSelectTextPaint = newPaint(0xFF14B4FF, 16);
    protected Paint mSelectedLunarTextPaint = newPaint(0xFF14B4FF, 10);

    protected int mItemWidth;
    protected int mItemHeight;
    protected int mTextBaseLine;

    CalendarView calendarView;
    List<Calendar> items;

    BaseView(Context context) {
        super(context);
    }

    private Paint newPaint(int color, float textSp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSp,
                getResources().getDisplayMetrics()));
        return paint;
    }

    /** Shows the given days, seven a row, and lets the subclass restyle its paints. */
    void setup(CalendarView calendarView, List<Calendar> items) {
        this.calendarView = calendarView;
        this.items = items;
        mItemHeight = calendarView.itemHeight;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = (int) (mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2);
        initPaint();
    }

    protected void initPaint() {
    }

    abstract void drawDay(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                items.size() / 7 * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        for (int i = 0; i < items.size(); i++) {
            Calendar calendar = items.get(i);
            Calendar marked = calendarView.schemeDates.get(calendar.toString());
            calendar.setScheme(marked == null ? null : marked.getScheme());
            drawDay(canvas, calendar, i % 7 * mItemWidth, i / 7 * mItemHeight, calendar.hasScheme(),
                    calendar.equals(calendarView.selected));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0) {
            int index = (int) (event.getY() / mItemHeight) * 7 + Math.min((int) (event.getX() / mItemWidth), 6);
            if (index >= 0 && index < items.size()) {
                performClick();
                calendarView.select(items.get(index), true);
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

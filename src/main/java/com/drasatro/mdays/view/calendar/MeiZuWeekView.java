/*
 * Week-row form of MeiZuMonthView with the same paints, text placement, marker dot and today bar.
 * The library passes no y here, so every vertical position is measured from the top of the single
 * row. initPaint gives the marker and selected paints the adjusted theme color.
 */
package com.drasatro.mdays.view.calendar;

import android.content.Context;
import android.graphics.Canvas;

import app.util.ColorUtils;
import app.util.UserManager;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

/**
 * 功能：日历周视图
 */
public class MeiZuWeekView extends WeekView {

    private float dotRadius = dpToPx(getContext(), 3);
    /**
     * dotOffsetY plays the part of the month view's dotGap; at density 2 it is 8 px.
     */
    private int dotOffsetY = dpToPx(getContext(), 4);
    private int rectGap = dpToPx(getContext(), 2); // 矩形的高度
    private int rectWidth = dpToPx(getContext(), 8); // 矩形的宽度

    public MeiZuWeekView(Context context) {
        super(context);
    }

    @Override
    protected void initPaint() {
        super.initPaint();
        mSchemePaint.setColor(ColorUtils.adjustColor(UserManager.getInstance().getThemeColor()));
        mSelectTextPaint.setColor(mSchemePaint.getColor());
        mSelectedLunarTextPaint.setColor(mSchemePaint.getColor());
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // A negative offset lifts the day number above the base line; with mItemHeight 60 it is
        // -10.
        int dayTextY = -mItemHeight / 6;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, dayTextY + mTextBaseLine, mSelectTextPaint);
            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + mItemHeight / 8, mSelectedLunarTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, dayTextY + mTextBaseLine,
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + mItemHeight / 8,
                    mCurMonthLunarTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, dayTextY + mTextBaseLine,
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + mItemHeight / 8,
                    calendar.isCurrentMonth() ? mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
        }
        if (calendar.isCurrentDay()) {
            int minX = x + (mItemWidth / 2 - rectWidth / 2);
            // At density 2 with mItemHeight 60, the today bar spans y 44 to 48.
            float minY = mItemHeight - rectGap * 2 - dotOffsetY;
            int maxX = x + (mItemWidth / 2 + rectWidth / 2);
            int maxY = mItemHeight - rectGap - dotOffsetY;
            canvas.drawRect(minX, minY, maxX, maxY, mSelectTextPaint);
        }
    }

    /**
     * dp单位转换为px
     *
     * @param context
     * @param dpValue dp单位值
     * @return px单位值
     */
    private static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, as in the month view: 8 dp at density 2 gives 16.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        float cx = x + mItemWidth - dotOffsetY * 2 - dotRadius / 2;
        // At density 2 the dot's center is 22 px below the top of the row.
        float cy = dotOffsetY * 2 + dotRadius;
        canvas.drawCircle(cx, cy, dotRadius, mSelectTextPaint);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // The selected cell gets no background; only the text paints mark the selection.
        return true;
    }
}

/*
 * Draws each month cell for the calendar library: the day number and lunar text in paints chosen
 * by selection, marker and current-month state, a theme-colored dot in the top-right corner of
 * marked days, and a short bar under today. Sizes are fixed in dp and converted to pixels when the
 * view is built. initPaint gives the marker, selected text and selected lunar paints the adjusted
 * theme color.
 */
package com.drasatro.mdays.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.util.ColorUtils;
import app.util.UserManager;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

/**
 * 功能：月视图
 */
public class MeiZuMonthView extends MonthView {


    private Paint paint = new Paint();
    /**
     * At density 2 these become 6, 8, 4 and 16 px.
     */
    private float dotRadius = dpToPx(getContext(), 3); // 小黑点半径
    private int dotGap = dpToPx(getContext(), 4); // 小黑点与格子边缘的距离
    private int rectGap = dpToPx(getContext(), 2); // 矩形的高度
    private int rectWidth = dpToPx(getContext(), 8); // 矩形的宽度

    public MeiZuMonthView(Context context) {
        super(context);
    }

    @Override
    protected void initPaint() {
        super.initPaint();
        mSchemePaint.setColor(ColorUtils.adjustColor(UserManager.getInstance().getThemeColor()));
        // The selected paint is also used for the today bar and the marker dot, so all three share
        // the theme color.
        mSelectTextPaint.setColor(mSchemePaint.getColor());
        mSelectedLunarTextPaint.setColor(mSchemePaint.getColor());
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // The day number sits a sixth of the cell height above the base line and the lunar text an
        // eighth below it; with mItemHeight 60 that is 10 px up and 7 px down.
        int dayTextY = y - mItemHeight / 6;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, dayTextY + mTextBaseLine, mSelectTextPaint);
            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 8, mSelectedLunarTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, dayTextY + mTextBaseLine,
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 8,
                    mCurMonthLunarTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, dayTextY + mTextBaseLine,
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 8,
                    calendar.isCurrentMonth() ? mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
        }
        if (calendar.isCurrentDay()) {
            // At density 2 with mItemWidth 60, the bar runs from x+22 to x+38 and from 16 to 12 px
            // above the cell bottom, 4 px tall.
            int minX = x + (mItemWidth / 2 - rectWidth / 2);
            float minY = y + mItemHeight - rectGap * 2 - dotGap;
            int maxX = x + (mItemWidth / 2 + rectWidth / 2);
            int maxY = y + mItemHeight - rectGap - dotGap;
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
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // At density 2 the dot's center is 19 px left of the cell's right edge and 22 px below its
        // top.
        float cx = x + mItemWidth - dotGap * 2 - dotRadius / 2;
        float cy = y + dotGap * 2 + dotRadius;
        canvas.drawCircle(cx, cy,
                dotRadius, mSelectTextPaint);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // No background is drawn for the selected cell; selection shows only through the selected
        // paints in onDrawText.
        return true;
    }
}

package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Stand-in for com.haibin.calendarview.CalendarLayout of huanghaibin's CalendarView library (not
 * served here): a vertical layout of a CalendarView and a content view. Dragging up folds the
 * month to the selected week; dragging down unfolds it once the content (a CalendarScrollView)
 * is scrolled to its top.
 */
public class CalendarLayout extends LinearLayout {

    private final int touchSlop;
    private CalendarView calendarView;
    private CalendarScrollView content;
    private float downY;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content is found here as whichever child is a CalendarScrollView, while the library
        // looks it up by a content view id given in the layout's attributes.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarView) {
                calendarView = (CalendarView) child;
            } else if (child instanceof CalendarScrollView) {
                content = (CalendarScrollView) child;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (calendarView == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            boolean fold = dy < -touchSlop && !calendarView.isWeekShown();
            boolean unfold = dy > touchSlop && calendarView.isWeekShown()
                    && (content == null || content.isScrollToTop());
            if (fold || unfold) {
                // Folding switches pagers at once, while the library animates the collapse and
                // expansion.
                calendarView.showWeek(fold);
                return true;
            }
        }
        return false;
    }

    public interface CalendarScrollView {

        boolean isScrollToTop();
    }
}

/*
 * Wraps the calendar's content area so CalendarLayout can ask whether the inner event list is
 * scrolled to its top. The list is found by id once inflation finishes.
 */
package com.drasatro.mdays.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.drasatro.mdays.R;
import com.haibin.calendarview.CalendarLayout;

/**
 * 功能：日历布局
 */
public class CalendarContentLayout extends LinearLayout implements CalendarLayout.CalendarScrollView {
    private RecyclerView recyclerView;

    public CalendarContentLayout(Context context) {
        this(context, null);
    }

    public CalendarContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up only after the children are inflated; before that, and if no recycler_view
        // child exists, the field stays null.
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public boolean isScrollToTop() {
        // A missing list counts as not at the top; otherwise the result is true only when the
        // vertical scroll offset is exactly 0.
        return recyclerView != null && recyclerView.computeVerticalScrollOffset() == 0;
    }
}

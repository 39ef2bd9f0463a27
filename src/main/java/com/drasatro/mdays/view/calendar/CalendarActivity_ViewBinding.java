/*
 * Binds CalendarActivity's four view fields to views looked up by id in the given source view, and
 * clears them again in unbind. Each lookup fails at once if the id is missing or the view has the
 * wrong type; the field-name string is used only in that error message. unbind may be called once
 * only.
 */
package com.drasatro.mdays.view.calendar;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;
import com.haibin.calendarview.CalendarView;

public class CalendarActivity_ViewBinding implements Unbinder {
    private CalendarActivity target;

    public CalendarActivity_ViewBinding(CalendarActivity target, View source) {
        this.target = target;

        target.mTextCalendar = Utils.findRequiredViewAsType(source, R.id.text_calendar, "field 'mTextCalendar'", TextView.class);
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
        target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calender_view, "field 'mCalendarView'", CalendarView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CalendarActivity target = this.target;
        // A second unbind finds target already null and throws, which catches double clean-up.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the activity no longer holds the views after unbinding.
        target.mTextCalendar = null;
        target.mTextTitle = null;
        target.mCalendarView = null;
        target.mRecyclerView = null;
    }
}

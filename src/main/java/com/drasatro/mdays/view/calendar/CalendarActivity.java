/*
 * Shows a month/week calendar whose days carry event markers, plus a list of the events on the
 * selected day, and opens an event's detail when a row is tapped. CalendarPresenter runs the
 * database queries on a background thread and calls back showSchemeDates for the markers and
 * showDayEvents for the list. Selecting a date sets the header text and asks the presenter for
 * that day's events. EventBus messages trigger reloads while the activity is registered, between
 * initListeners and onDestroy. Month changes only update the "year/month" title.
 */
package com.drasatro.mdays.view.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BackActivity;
import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.view.detail.DetailActivity;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import contract.CalendarDataView;

/**
 * 功能：日历
 */
@SuppressLint("NonConstantResourceId")
public class CalendarActivity extends BackActivity implements CalendarView.OnCalendarSelectListener,
        BaseRecyclerAdapter.OnItemClickListener, CalendarView.OnMonthChangeListener,
        CalendarDataView {

    /**
     * These four views are assigned by CalendarActivity_ViewBinding from activity_calendar; a
     * missing id there makes binding fail rather than leave a null field.
     */
    @BindView(R.id.text_calendar)
    TextView mTextCalendar;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.calender_view)
    CalendarView mCalendarView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private CalendarPresenter presenter;
    private CalendarEventAdapter eventAdapter;

    /**
     * 启动
     *
     * @param activity
     */
    public static void start(Context activity) {
        // No extras are passed; the screen loads all its data itself through the presenter.
        Intent i = new Intent(activity, CalendarActivity.class);
        activity.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar;
    }

    @Override
    protected void initData() {
        // The presenter is built before its first query so the marker callback has a view to
        // reach. The title uses the same unpadded "year/month" form as onMonthChange, so month 3
        // of year Y shows as "Y/3".
        presenter = new CalendarPresenter(this);
        presenter.refreshSchemeDates();
        mTextTitle.setText(String.format("%s/%s", mCalendarView.getCurYear(),
                mCalendarView.getCurMonth()));
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Registration here is paired with unregister in onDestroy; EventBus rejects registering
        // the same subscriber twice, so the pair must stay balanced.
        EventBus.getDefault().register(this);
        mCalendarView.setOnCalendarSelectListener(this);
        eventAdapter = new CalendarEventAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(eventAdapter);
        eventAdapter.setOnItemClickListener(this);
        mCalendarView.setOnMonthChangeListener(this);
    }

    @Override
    public void onItemClick(View itemView, int position, long itemId) {
        // The position indexes the list last handed to replaceAll in showDayEvents.
        DayEvent item = eventAdapter.getItem(position);
        DetailActivity.startWithCategory(this, item, null);
    }

    @Override
    public void onMonthChange(int year, int month) {
        mTextTitle.setText(String.format("%s/%s", year, month));
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Shows the presenter's padded form, for example "Y-03-07 / " followed by that day's name
        // from the week array.
        mTextCalendar.setText(presenter.formatDate(calendar));
        if (presenter == null) {
            return;
        }
        presenter.onDateSelected(calendar);
    }

    /**
     * Dates outside the calendar's range are ignored.
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // Posts are delivered on the main thread and can still land after destruction, so nothing
        // is touched once the activity is gone.
        if (isDestroyed()) {
            return;
        }
        if (presenter == null) {
            return;
        }
        switch (event.getType()) {
            // Events that can change stored data reload both the day markers and the selected
            // day's list.
            case Event.TYPE_EVENT_REFRESH:
            case Event.TYPE_EVENT_ADD:
            case Event.TYPE_EVENT_SYNC_COMPLETE:
                presenter.refreshSchemeDates();
                // The current selection is queried again so the list reflects the change without
                // the user tapping the day again.
                presenter.onDateSelected(mCalendarView.getSelectedCalendar());
                break;
            case Event.TYPE_EVENT_LOGIN:
                // A login only re-reads the selected day's list; the markers are left as they
                // were.
                presenter.onDateSelected(mCalendarView.getSelectedCalendar());
                break;
            default:
                // ignore this
                break;
        }
    }

    @Override
    public void showSchemeDates(Map<String, Calendar> schemeDates) {
        // Results come back asynchronously and may arrive after the screen has closed.
        if (isDestroyed()) {
            return;
        }
        mCalendarView.setSchemeDate(schemeDates);
    }

    @Override
    public void showDayEvents(List<DayEvent> dayEvents) {
        if (isDestroyed()) {
            return;
        }
        // The whole list is replaced; an empty result clears it.
        eventAdapter.replaceAll(dayEvents);
    }

}

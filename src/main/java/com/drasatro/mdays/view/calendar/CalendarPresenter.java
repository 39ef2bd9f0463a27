/*
 * Loads DayEvent rows for the current user on the io scheduler and hands results to the
 * CalendarDataView on the main thread. refreshSchemeDates builds one marker Calendar per event day
 * for the calendar view. onDateSelected keeps only the events whose DayCounter label contains the
 * chosen day. Both queries read pinned rows (isTop '1') first and then the rest, each group sorted
 * by DayEvent's own ordering, and both exclude status '3'.
 */
package com.drasatro.mdays.view.calendar;

import app.api.VipChecker;
import app.dao.DayEventDao;
import app.db.AppDatabase;
import app.db.Query;
import app.util.ColorUtils;
import app.util.DateUtils;
import app.util.DayCounter;
import app.util.UserManager;

import mvp.BasePresenter;

import com.drasatro.mdays.R;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.User;
import com.haibin.calendarview.Calendar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import contract.CalendarDataView;

class CalendarPresenter implements BasePresenter {
    private final User user;
    private final CalendarDataView view;

    CalendarPresenter(CalendarDataView view) {
        this.view = view;
        // The user is read once here and reused by every query this presenter runs.
        user = UserManager.getInstance().getUser();
    }

    public String formatDate(Calendar calendar) {
        // The weekday name comes from the date_array resource, indexed by the calendar's getWeek
        // value.
        String week = ColorUtils.getStringArray(R.array.date_array)[calendar.getWeek()];
        // For month 3 and day 7 this gives "Y-03-07 / " plus the weekday name.
        return String.format("%s-%s-%s / %s", calendar.getYear(), formatTwoDigits(calendar.getMonth()),
                formatTwoDigits(calendar.getDay()), week);
    }

    public void onDateSelected(final Calendar calendar) {
        // Nothing is emitted to the view until the query finishes; each selection starts a new
        // query and its result replaces the list.
        Observable
                .<List<DayEvent>>create(emitter -> queryEventsOnDate(calendar, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::showDayEvents);
    }

    private void queryEventsOnDate(final Calendar day, ObservableEmitter<List<DayEvent>> emitter) {
        String where;
        // With a guid, only that user's rows match; without one, only rows whose userGuid is empty
        // match.
        if (VipChecker.hasGuid(user)) {
            where = String.format("userGuid=\'%s\' and status!=\'%s\'", user.getGuid(), 3);
        } else {
            where = String.format("userGuid=\'\' and status!=\'%s\'", 3);
        }

        // One query object is reused: setWhereClause replaces the condition, so pinned rows are read
        // first, then the others, each sorted by DayEvent's own ordering.
        Query<DayEvent> daoQuery = new DayEventDao();
        daoQuery.setWhereClause(String.format("%s and isTop=\'1\'", where));
        List<DayEvent> topEvents = AppDatabase.getInstance().executeList(daoQuery);
        Collections.sort(topEvents);
        daoQuery.setWhereClause(String.format("%s and isTop=\'0\'", where));
        List<DayEvent> dayEvents = AppDatabase.getInstance().executeList(daoQuery);
        Collections.sort(dayEvents);
        final List<DayEvent> events = new ArrayList<>();
        events.addAll(topEvents);
        events.addAll(dayEvents);

        // For month 3 and day 7 this builds "Y.03.07"; an event is kept when its DayCounter label
        // contains that text.
        String theDay = String.format("%s.%s.%s", day.getYear(),
                padTwoDigits(day.getMonth()), padTwoDigits(day.getDay()));
        List<DayEvent> retrieveEvents = new ArrayList<>();
        for (DayEvent temp : events) {
            if (DayCounter.label(temp).contains(theDay)) {
                retrieveEvents.add(temp);
            }
        }
        // One list is emitted even when it is empty, so the view clears an old list.
        emitter.onNext(retrieveEvents);
    }

    public void refreshSchemeDates() {
        // Same threading as onDateSelected; only onNext reaches the view, and errors and
        // completion are dropped.
        Observable
                .<Map<String, Calendar>>create(emitter -> querySchemeDates(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<String, Calendar>>() {
                    @Override
                    public void onNext(Map<String, Calendar> schemeDates) {
                        view.showSchemeDates(schemeDates);
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    private void querySchemeDates(ObservableEmitter<Map<String, Calendar>> emitter) {
        String where;
        if (VipChecker.hasGuid(user)) {
            where = String.format("userGuid=\'%s\' and status!=\'%s\'", user.getGuid(), 3);
        } else {
            where = String.format("userGuid=\'\' and status!=\'%s\'", 3);
        }

        // The same two-pass query as in queryEventsOnDate; here every event, on any day, becomes a
        // marker.
        Query<DayEvent> daoQuery = new DayEventDao();
        daoQuery.setWhereClause(String.format("%s and isTop=\'1\'", where));
        List<DayEvent> topEvents = AppDatabase.getInstance().executeList(daoQuery);
        Collections.sort(topEvents);
        daoQuery.setWhereClause(String.format("%s and isTop=\'0\'", where));
        List<DayEvent> dayEvents = AppDatabase.getInstance().executeList(daoQuery);
        Collections.sort(dayEvents);
        final List<DayEvent> events = new ArrayList<>();
        events.addAll(topEvents);
        events.addAll(dayEvents);
        // With no events an empty map is emitted, so the markers of deleted events are cleared.
        if (events.size() == 0) {
            emitter.onNext(new HashMap<>());
            return;
        }
        Map<String, Calendar> schemeDates = new HashMap<>();
        for (DayEvent temp : events) {
            // Year, month and day for the marker are parsed from the event's DayCounter label.
            String daily = DayCounter.label(temp);
            Calendar calendar = new Calendar();
            calendar.setYear(DateUtils.getYear(daily));
            calendar.setMonth(DateUtils.getMonth(daily));
            calendar.setDay(DateUtils.getDay(daily));
            // The scheme text "记" marks the day as having an event; the month and week views draw
            // a dot for it.
            calendar.setScheme("记");
            // Entries are keyed by the Calendar's toString, so a later event that yields the same
            // key replaces the earlier one and leaves a single marker.
            schemeDates.put(calendar.toString(), calendar);
        }
        emitter.onNext(schemeDates);
    }

    /**
     * Pads 7 to "07" and leaves 12 as "12".
     */
    private String padTwoDigits(int value) {
        String string;
        if (value >= 10) {
            string = String.valueOf(value);
        } else {
            string = "0" + value;
        }
        return string;
    }

    /**
     * Gives the same two-digit result as padTwoDigits: 3 becomes "03".
     */
    private static String formatTwoDigits(int value) {
        String str;
        if (value < 10) {
            str = String.format("0%s", value);
        } else {
            str = String.valueOf(value);
        }
        return str;
    }
}

/*
 * Loads the current user's day events from the local database and hands them to the view as one
 * list. refresh() wraps queryEvents in an Observable that runs on the RxJava IO scheduler and
 * delivers to the Android main thread, where view.showEvents draws the result. queryEvents runs
 * two queries with the same filter, first for pinned rows and then for unpinned rows, and joins
 * them so pinned events lead. The user is read from UserManager once in the constructor and reused
 * for every refresh.
 */
package com.drasatro.mdays.view.theme;

import app.api.VipChecker;
import app.dao.DayEventDao;
import app.db.AppDatabase;
import app.db.Query;
import mvp.BasePresenter;
import app.view.EventView;
import app.util.UserManager;

import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.User;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class EventListPresenter implements BasePresenter {
    private final EventView view;
    private final User user;

    EventListPresenter(final EventView view) {
        this.view = view;
        this.user = UserManager.getInstance().getUser();
        setup();
    }

    public void setup() {}

    /**
     * Runs on the IO thread and emits one list. When VipChecker.hasGuid(user) is true, the filter
     * keeps that user's guid rows whose status is not 3. Otherwise it keeps rows whose userGuid
     * column is empty.
     */
    private void queryEvents(final ObservableEmitter<List<DayEvent>> emitter) {
        String where;
        if (VipChecker.hasGuid(user)) {
            where = String.format("userGuid='%s' and status!='%s'", user.getGuid(), 3);
        } else {
            where = "userGuid=''";
        }
        // Pinned events come first, then the rest; each group is sorted on its own.
        final Query<DayEvent> eventQuery = new DayEventDao();
        // One query object serves both reads: its where clause is replaced before each
        // executeList, so every set must come right before its own execute.
        eventQuery.setWhereClause(String.format("%s and isTop='1'", where));
        final List<DayEvent> topEvents = AppDatabase.getInstance().executeList(eventQuery);
        // Collections.sort uses DayEvent's natural ordering. Sorting each group apart keeps pinned
        // events first, whatever that ordering compares.
        Collections.sort(topEvents);
        eventQuery.setWhereClause(String.format("%s and isTop='0'", where));
        final List<DayEvent> bottomEvents = AppDatabase.getInstance().executeList(eventQuery);
        Collections.sort(bottomEvents);
        final List<DayEvent> events = new ArrayList<>();
        events.addAll(topEvents);
        events.addAll(bottomEvents);
        emitter.onNext(events);
    }

    public void refresh() {
        // Each call starts a fresh query. The result comes back on the main thread because
        // showEvents works on views.
        Observable.create(this::queryEvents).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DayEvent>>() {
                    @Override
                    public void onSubscribe(final Disposable d) {}

                    @Override
                    public void onNext(final List<DayEvent> dayEvents) {
                        view.showEvents(dayEvents);
                    }

                    @Override
                    public void onError(final Throwable e) {}

                    @Override
                    public void onComplete() {}
                });
    }
}

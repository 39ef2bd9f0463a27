/*
 * Loads the current user's day events from the local database on an IO thread, decrypts their
 * titles and remarks, and keeps them in memory. Later searches filter that in-memory list and push
 * the matches to the view on the main thread. The constructor registers itself with the view and
 * starts the load at once. A search that runs before the load has stored its list emits nothing,
 * so the view keeps whatever it already showed.
 */
package com.drasatro.mdays.view.search;

import android.text.TextUtils;

import app.api.VipChecker;
import app.db.AppDatabase;
import app.util.CryptoUtils;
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
import java.util.List;

import contract.ISearchPresenter;
import contract.SearchView;

class SearchPresenter implements ISearchPresenter {

    private final SearchView view;
    /**
     * Written by the load on an IO thread and read by searches on other IO threads, hence
     * volatile; it stays null until the load finishes.
     */
    private volatile List<DayEvent> results;
    /**
     * Captured once at construction, so this presenter does not see later changes to the user.
     */
    private User user;

    SearchPresenter(SearchView view) {
        this.view = view;
        this.user = UserManager.getInstance().getUser();
        this.view.setPresenter(this);
        load();
    }

    private void filterEvents(String keyword, ObservableEmitter<List<DayEvent>> emitter) {
        if (results == null || results.size() == 0) {
            return;
        }
        List<DayEvent> items = new ArrayList<>();
        for (DayEvent result : results) {
            // && binds tighter than ||, so an event matches if its title or its remark contains
            // the keyword, case-sensitively. An empty keyword matches every event with a non-empty
            // title or remark, since contains("") is true.
            if (!TextUtils.isEmpty(result.getEventTitle()) && result.getEventTitle().contains(keyword)
                    || !TextUtils.isEmpty(result.getRemark()) && result.getRemark().contains(keyword)) {
                items.add(result);
            }
        }
        emitter.onNext(items);
    }

    private void loadEvents(ObservableEmitter<String> emitter) {
        String condition;
        // With a guid, the query is limited to that user's rows; without one, it is limited to
        // rows whose userGuid is empty. In both cases rows with status 3 are left out.
        if (VipChecker.hasGuid(user)) {
            condition = String.format("userGuid='%s' and status!='%s'", user.getGuid(), 3);
        } else {
            condition = String.format("userGuid='' and status!='%s'", 3);
        }
        List<DayEvent> events = AppDatabase.getInstance().queryAll(DayEvent.class, condition);
        if (events != null && events.size() != 0) {
            for (DayEvent result : events) {
                result.setEventTitle(CryptoUtils.decrypt(result.getEventTitle()));
                result.setRemark(CryptoUtils.decrypt(result.getRemark()));
            }
        }
        // Published only once decrypted, so a search never sees a half-decrypted list.
        results = events;
    }

    public void search(String keyword) {
        // Filtering runs on an IO thread, and the list of matches is delivered to the view on the
        // main thread.
        Observable
                .<List<DayEvent>>create(emitter -> filterEvents(keyword, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DayEvent>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<DayEvent> value) {
                        view.showSearchResults(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void load() {
        // Moves loadEvents off the main thread. It emits nothing, so the observer's callbacks have
        // no work to do.
        Observable
                .<String>create(emitter -> loadEvents(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

/*
 * Loads the current user's day events for SelectDayActivity and returns them through
 * DayListCallback. load runs queryEvents on the RxJava io scheduler and delivers one result list
 * on the Android main thread. Rows are filtered by user guid and optional category, and pinned
 * events come before the rest.
 */
package com.drasatro.mdays.view.appwidget.config.day.select;

import android.text.TextUtils;

import app.api.VipChecker;

import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.User;

import app.dao.DayEventDao;

import dayselect.DayListCallback;

import app.db.AppDatabase;
import app.db.Query;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import mvp.BasePresenter;

import app.util.UserManager;

final class SelectDayPresenter implements BasePresenter {

    private final DayListCallback view;

    /**
     * Read once from UserManager at construction, and every query uses this user.
     */
    private final User user;
    private Category category;

    SelectDayPresenter(DayListCallback view) {
        this.view = view;
        this.user = UserManager.getInstance().getUser();
        init();
    }

    /**
     * 查询列表
     */
    private void queryEvents(ObservableEmitter<List<DayEvent>> emitter) {
        // With a guid, the clause matches that guid and excludes STATUS_USER_DELETE rows. Without
        // one, it matches rows with an empty userGuid. A categoryId filter is added only when
        // category has a non-empty id. Example: guid g1 and no category gives userGuid='g1' and
        // status!= the delete status.
        String where;
        if (VipChecker.hasGuid(user)) {
            if (category == null || TextUtils.isEmpty(category.getId())) {
                where = String.format("userGuid='%s' and status!='%s'", user.getGuid(), DayEvent.STATUS_USER_DELETE);
            } else {
                where = String.format("userGuid='%s' and categoryId='%s' and status!='%s'", user.getGuid(), category != null ? category.getId() : "", DayEvent.STATUS_USER_DELETE);
            }
        } else {
            if (category == null || TextUtils.isEmpty(category.getId())) {
                where = "userGuid=''";
            } else {
                where = String.format("userGuid='' and categoryId='%s'", category != null ? category.getId() : "");
            }
        }

        Query<DayEvent> query = new DayEventDao();
        // One DayEvent query object is reused. It first selects pinned rows, isTop='1', and then
        // its clause is swapped for unpinned rows.
        query.setWhereClause(String.format("%s and isTop='1'", where));
        List<DayEvent> topEvents = AppDatabase.getInstance().executeList(query);
        // 排序置顶列表
        Collections.sort(topEvents);

        query.setWhereClause(String.format("%s and isTop='0'", where));
        List<DayEvent> notTopEvents = AppDatabase.getInstance().executeList(query);
        // 排序非置顶列表
        Collections.sort(notTopEvents);
        // Pinned rows are placed ahead of unpinned ones, and each group keeps DayEvent's natural
        // order. Rows whose isTop is neither '1' nor '0' match neither query and are left out.
        List<DayEvent> listData = new ArrayList<>();
        listData.addAll(topEvents);
        listData.addAll(notTopEvents);

        // The combined list is the only value emitted.
        emitter.onNext(listData);

    }

    public void init() {

    }

    /**
     * The Disposable from onSubscribe is not stored, so the query runs to its end. For that reason
     * the view checks isDestroyed before it uses the result.
     */
    public void load() {
        Observable.<List<DayEvent>>create(emitter ->
                queryEvents(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DayEvent>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<DayEvent> events) {
                        view.onEventsLoaded(events);
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

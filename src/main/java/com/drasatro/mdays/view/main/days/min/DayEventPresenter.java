/*
 * Presenter for the day-event list. It reads events for the current user and an optional category,
 * and it moves, uncategorizes or deletes selected events in the local database, then reloads the
 * list and starts a background sync. The list query and each list write run inside an Observable
 * on the io scheduler, and the single value each one emits is delivered on the main thread. The
 * cached user and category fields are state shared by every query, write and limit check: the user
 * is read at construction and again in refreshUser, and the category is set through setCategory.
 */
package com.drasatro.mdays.view.main.days.min;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import app.api.VipChecker;
import app.dao.DayEventDao;
import days.DayEventPresenterContract;
import days.DayEventView;
import app.db.AppDatabase;
import app.db.Query;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.util.UserManager;

import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.sync.SyncBackgroundService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @description: P层实现
 **/
class DayEventPresenter implements DayEventPresenterContract {

    private final DayEventView view;
    /**
     * Snapshot of the current user; changes made elsewhere are seen only after refreshUser.
     */
    private User user;
    /**
     * Filter for loadEvents; a null category or one with an empty id means no category filter.
     */
    private Category category;

    /**
     * Registers itself with the view before setUp, so the view holds this presenter from
     * construction on.
     */
    DayEventPresenter(DayEventView view) {
        this.view = view;
        user = UserManager.getInstance().getUser();
        view.setPresenter(this);
        setUp();
    }

    /**
     * Turns any value into a quoted SQL string literal: String.valueOf, then sqlEscapeString wraps
     * the text in single quotes and doubles the quotes inside, so it's becomes 'it''s', and a null
     * value becomes the literal 'null'.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Finds each event's row by localId when the event is local, otherwise by its server id. It
     * re-reads that row, sets the new category id on it and writes it back. Non-local rows are
     * also written with status 2, while local rows keep their status. The caller's own objects get
     * the new category id too.
     */
    private static void setCategoryOfEvents(List<DayEvent> events, Category category, ObservableEmitter<String> emitter) {
        for (DayEvent dayEvent : events) {
            dayEvent.setCategoryId(category.getId());
            String where;
            if (dayEvent.isLocal()) {
                where = "localId=" + sqlLiteral(dayEvent.getLocalId());
            } else {
                where = "id=" + sqlLiteral(dayEvent.getId());
            }
            DayEvent event = AppDatabase.getInstance().queryFirst(DayEvent.class, where);
            event.setCategoryId(category.getId());
            if (event.isLocal()) {
                AppDatabase.getInstance().updateRowById(event, where);
            } else {
                event.setStatus(2);
                AppDatabase.getInstance().updateRowById(event, where);
            }
        }
        // Emits one value after all rows are written; subscribers act on this value, not on
        // completion.
        emitter.onNext("");
    }

    /**
     * Builds the filter from the cached user and category, then runs two reads with the same
     * filter: rows with isTop '1', then rows with isTop '0'. Each group is sorted by DayEvent's
     * natural ordering, so isTop rows always come first. With a guid, the filter also skips
     * STATUS_USER_DELETE rows; without one, it selects rows with an empty userGuid and applies no
     * status filter.
     */
    private void queryEvents(ObservableEmitter<List<DayEvent>> emitter) {
        String where;
        if (VipChecker.hasGuid(user)) {
            if (this.category != null && !TextUtils.isEmpty(this.category.getId())) {
                where = String.format("userGuid=%s and categoryId=%s and status!='%s'", sqlLiteral(user.getGuid()),
                        sqlLiteral(this.category != null ? this.category.getId() : ""), DayEvent.STATUS_USER_DELETE);
            } else {
                where = String.format("userGuid=%s and status!='%s'", sqlLiteral(user.getGuid()), DayEvent.STATUS_USER_DELETE);
            }
        } else {
            if(this.category != null && !TextUtils.isEmpty(this.category.getId())) {
                where = "userGuid='' and categoryId=" + sqlLiteral(this.category != null ? this.category.getId() : "");
            } else {
                where = "userGuid=''";
            }
        }
        // The same query object is reused; only its where clause changes between the two reads.
        Query<DayEvent> query = new DayEventDao();
        query.setWhereClause(String.format("%s and isTop='1'", where));
        List<DayEvent> topEvents = AppDatabase.getInstance().executeList(query);
        Collections.sort(topEvents);
        query.setWhereClause(String.format("%s and isTop='0'", where));
        List<DayEvent> otherEvents = AppDatabase.getInstance().executeList(query);
        Collections.sort(otherEvents);
        List<DayEvent> dayEvents = new ArrayList<>();
        dayEvents.addAll(topEvents);
        dayEvents.addAll(otherEvents);
        emitter.onNext(dayEvents);
    }

    /**
     * Gives the current user's guid to every event and category row whose userGuid is empty, so
     * data created without a login becomes this user's. It needs a user that has a guid.
     */
    private void assignLocalData(ObservableEmitter<String> emitter) {
        AppDatabase.getInstance().updateColumn(DayEvent.class, "userGuid", user.getGuid(), "userGuid=''");
        AppDatabase.getInstance().updateColumn(Category.class, "userGuid", user.getGuid(), "userGuid=''");
        emitter.onNext("");
    }

    /**
     * Deletes local rows outright by localId; non-local rows stay, but their status is set to 3,
     * which the logged-in limit count excludes.
     */
    private static void markDeleted(List<DayEvent> events, ObservableEmitter<String> emitter) {
        for (DayEvent dayEvent : events) {
            String where;
            if (dayEvent.isLocal()) {
                where = "localId=" + sqlLiteral(dayEvent.getLocalId());
            } else {
                where = "id=" + sqlLiteral(dayEvent.getId());
            }
            DayEvent event = AppDatabase.getInstance().queryFirst(DayEvent.class, where);
            if (event.isLocal()) {
                AppDatabase.getInstance().deleteFrom(DayEvent.class, "localId=?", event.getLocalId());
            } else {
                AppDatabase.getInstance().updateColumn(DayEvent.class, "status", String.valueOf(3), where);
            }
        }
        emitter.onNext("");
    }

    /**
     * Uses the same lookup and write path as setCategoryOfEvents, but sets the category id to an
     * empty string on both the caller's object and the stored row.
     */
    private static void clearCategoryOfEvents(List<DayEvent> events, ObservableEmitter<String> emitter) {
        for (DayEvent dayEvent : events) {
            dayEvent.setCategoryId("");
            String where;
            if (dayEvent.isLocal()) {
                where = "localId=" + sqlLiteral(dayEvent.getLocalId());
            } else {
                where = "id=" + sqlLiteral(dayEvent.getId());
            }
            DayEvent event = AppDatabase.getInstance().queryFirst(DayEvent.class, where);
            event.setCategoryId("");
            if (event.isLocal()) {
                AppDatabase.getInstance().updateRowById(event, where);
            } else {
                event.setStatus(2);
                AppDatabase.getInstance().updateRowById(event, where);
            }
        }
        emitter.onNext("");
    }

    public void setUp() {

    }

    @Override
    public void release() {

    }

    @Override
    public void setCategory(Category category) {
        // Takes effect only on the next loadEvents; setting the category does not reload the list.
        this.category = category;
    }

    @Override
    public void deleteEvents(List<DayEvent> events) {
        // With a null or empty list, nothing is written and no reload or sync happens.
        if (events == null || events.size() == 0) {
            return;
        }
        // The list reloads and sync starts only on the emitted value, which markDeleted sends after
        // the last row. If a row write throws first, neither runs.
        Observable.<String>create(emitter -> markDeleted(events, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDeleteSynced);
    }

    /**
     * Returns true, after showing a dialog, when the user's quota is already reached; it queries
     * on the calling thread. Guests are capped at 4 rows with an empty userGuid and status 4.
     * Logged-in users count rows for their guid whose status is not 3, capped at 5000 for VIP
     * users and 10 otherwise. Example: a non-VIP user with 10 such rows gets the upgrade dialog
     * and true; with 9 rows the call returns false.
     */
    @Override
    public boolean checkEventLimit() {
        if (!isLoggedIn()) {
            // The value returned here is used as the number of rows matching the where clause and
            // its arguments.
            long count = AppDatabase.getInstance().insertValues(DayEvent.class,
                    "userGuid=? and status=?",
                    "",
                    String.valueOf(4));
            if (count >= 4L) {
                view.showLoginDialog("请登录账号", "抱歉，您的事件总数达到上限，请登录账号获得更多的事件数量。");
                return true;
            }
        } else {
            long count = AppDatabase.getInstance().insertValues(DayEvent.class,
                    "userGuid=? and status!=?",
                    user.getGuid(),
                    String.valueOf(3));
            if (VipChecker.isVip(user)) {
                if (count >= 5000L) {
                    view.showMessage("事件已达上限", "抱歉，您的事件总数达到上限，请删除再添加。");
                    return true;
                }
            } else {
                if (count >= 10L) {
                    view.showUpgradeDialog("请升级会员", "抱歉，您的事件总数达到上限，请升级会员获得更多的事件数量。");
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void refreshUser() {
        // Call this after a login or logout so that isLoggedIn, the queries and the limit check
        // use the new user.
        user = UserManager.getInstance().getUser();
    }

    @Override
    public void moveToCategory(List<DayEvent> events, Category category) {
        // A null or empty list, or a null category, skips the write, the reload and the sync.
        if (events == null || events.size() == 0 || category == null) {
            return;
        }
        Observable.<String>create(emitter -> setCategoryOfEvents(events, category, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMoveSynced);
    }

    @Override
    public void removeFromCategory(List<DayEvent> events) {
        if (events == null || events.size() == 0) {
            return;
        }
        Observable.<String>create(emitter -> clearCategoryOfEvents(events, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRemoveCategorySynced);
    }

    @Override
    public void loadEvents() {
        // queryEvents emits once and never completes, so the view is told it is done from onNext.
        // onError also notifies the view, so a failed query still ends with onComplete on the
        // view.
        Observable.<List<DayEvent>>create(this::queryEvents)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DayEvent>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(List<DayEvent> dayEvents) {
                        view.showList(dayEvents);
                        view.onComplete();
                    }

                    @Override
                    public void onComplete() {
                        view.onComplete();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.onComplete();
                    }
                });
    }

    @Override
    public void startSync() {
        // The list is reloaded and the sync started only after the guest rows have been
        // reassigned; if that step fails, neither happens.
        Observable.<String>create(this::assignLocalData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String event) {
                        loadEvents();
                        SyncBackgroundService.startSync();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Shared tail of the three list writes: reload the list, then start the background sync.
     */
    private void onRemoveCategorySynced(String s) {
        loadEvents();
        SyncBackgroundService.startSync();
    }

    private void onMoveSynced(String s) {
        loadEvents();
        SyncBackgroundService.startSync();
    }

    private void onDeleteSynced(String s) {
        loadEvents();
        SyncBackgroundService.startSync();
    }

    @Override
    public boolean isLoggedIn() {
        // A user counts as logged in when VipChecker finds a guid on the cached user.
        return VipChecker.hasGuid(user);
    }
}

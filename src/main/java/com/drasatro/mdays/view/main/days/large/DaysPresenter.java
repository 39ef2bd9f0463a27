/*
 * Loads the events for the view and handles account actions for it. reloadEvents builds a SQL
 * where clause from the current user and category, queries pinned and unpinned events on the io
 * scheduler, and hands the combined list to view.showEvents on the main thread.
 * isEventLimitReached counts the user's events and asks the view for a login, upgrade or limit
 * dialog. migrateLocalData moves rows with an empty userGuid to the signed-in account, then
 * reloads and starts a sync. user is read from UserManager at construction and changes only
 * through refreshUser.
 */
package com.drasatro.mdays.view.main.days.large;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import app.db.AppDatabase;
import app.db.Query;
import app.util.UserManager;

import app.api.VipChecker;

import app.dao.DayEventDao;

import contract.IDaysPresenter;
import contract.IDaysView;

import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.sync.SyncBackgroundService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class DaysPresenter implements IDaysPresenter {

    private final IDaysView view;
    private Category category;
    private User user;

    DaysPresenter(IDaysView view) {
        this.view = view;
        this.user = UserManager.getInstance().getUser();
        view.setPresenter(this);

        init();
    }

    public void init() { }

    public void reloadEvents() {
        // Each call starts a new query. The Disposable from onSubscribe is not kept, so a running
        // load cannot be cancelled from here.
        Observable.create(this::queryEvents)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DayEvent>>() {
                    @Override
                    public void onNext(List<DayEvent> events) {
                        view.showEvents(events);
                    }

                    @Override
                    public void onComplete() { }

                    @Override
                    public void onError(Throwable e) { }

                    @Override
                    public void onSubscribe(Disposable disposable) { }
                });
    }

    public void refreshUser() {
        user = UserManager.getInstance().getUser();
    }

    // 判断是否登录，没登录查询本地数据库所有事件，登录后查询用户名下所有事件
    private void queryEvents(ObservableEmitter<List<DayEvent>> emitter) {
        String where;

        // A signed-in user sees only rows with their own guid whose status is not
        // STATUS_USER_DELETE; a signed-out user sees rows with an empty userGuid. In both cases a
        // category with a non-empty id limits the rows to that categoryId, and a null category or
        // empty id means all categories.
        if (VipChecker.hasGuid(user)) {
            // sqlEscapeString returns the value already wrapped in single quotes, so those
            // placeholders carry no quotes of their own while the status placeholder does.
            if (category == null || TextUtils.isEmpty(category.getId())) {
                where = String.format(
                        "userGuid=%s and status!='%s'",
                        DatabaseUtils.sqlEscapeString(user.getGuid()), DayEvent.STATUS_USER_DELETE
                );
            } else {
                where = String.format(
                        "userGuid=%s and categoryId=%s and status!='%s'",
                        DatabaseUtils.sqlEscapeString(user.getGuid()),
                        DatabaseUtils.sqlEscapeString(category != null ? category.getId() : ""),
                        DayEvent.STATUS_USER_DELETE
                );
            }
        } else {
            if (category == null || TextUtils.isEmpty(category.getId())) {
                where = "userGuid=''";
            } else {
                where = String.format("userGuid='' and categoryId=%s",
                        DatabaseUtils.sqlEscapeString(category != null ? category.getId() : ""));
            }
        }

        Query<DayEvent> query = new DayEventDao();
        // Pinned rows (isTop='1') are queried and sorted apart from the rest, so they come first
        // in the emitted list. Each group is kept in DayEvent's natural order, which
        // Collections.sort needs DayEvent to define.
        query.setWhereClause(String.format("%s and isTop='1'", where));
        List<DayEvent> topEvents = AppDatabase.getInstance().executeList(query);
        Collections.sort(topEvents);

        query.setWhereClause(String.format("%s and isTop='0'", where));
        List<DayEvent> events = AppDatabase.getInstance().executeList(query);
        Collections.sort(events);

        List<DayEvent> allEvents = new ArrayList<>();
        allEvents.addAll(topEvents);
        allEvents.addAll(events);

        // Each event that has a categoryId costs one more query to look up its category name.
        for (DayEvent event : allEvents) {
            fillCategoryName(event);
        }

        emitter.onNext(allEvents);
    }

    // 填充分类名称
    private void fillCategoryName(DayEvent event) {
        // Events without a categoryId keep their current categoryName, and so do events whose
        // category row is not found.
        if (TextUtils.isEmpty(event.getCategoryId())) {
            return;
        }
        final String where = String.format("id=%s", DatabaseUtils.sqlEscapeString(event.getCategoryId()));

        Category category = AppDatabase.getInstance().queryFirst(Category.class, where);
        if (category != null) {
            event.setCategoryName(category.getName());
        }
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public boolean isLoggedIn() {
        return VipChecker.hasGuid(user);
    }

    // 事件数达到上限时弹出提示并返回true
    public boolean isEventLimitReached() {
        // The long returned by insertValues for the where clause and arguments is used as a row
        // count. When signed out, rows with an empty userGuid and status 4 count against a limit
        // of 4. With 4 such rows, 4 >= 4 holds and a login is requested instead of a fifth event.
        if (!isLoggedIn()) {
            long count = AppDatabase.getInstance().insertValues(
                    DayEvent.class, "userGuid=? and status=?", "", String.valueOf(4));
            if (count >= 4) {
                view.showLoginDialog("请登录账号", "抱歉，您的事件总数达到上限，请登录账号获得更多的事件数量。");
                return true;
            }
        } else {
            // When signed in, the user's rows whose status is not 3 are counted. VIP accounts stop
            // at 5000 and others at 10, and each case shows its own dialog.
            long count = AppDatabase.getInstance().insertValues(
                    DayEvent.class, "userGuid=? and status!=?", user.getGuid(), String.valueOf(3));
            if (VipChecker.isVip(user)) {
                if (count >= 5000) {
                    view.showLimitDialog("事件已达上限", "抱歉，您的事件总数达到上限，请删除再添加。");
                    return true;
                }
            } else {
                if (count >= 10) {
                    view.showUpgradeDialog("请升级会员", "抱歉，您的事件总数达到上限，请升级会员获得更多的事件数量。");
                    return true;
                }
            }
        }
        // false lets the caller go on and open the create screen.
        return false;
    }

    // 将本地数据迁移到登录后的账号
    private void assignLocalData(ObservableEmitter<String> emitter) {
        // Needs a signed-in, non-null user, because getGuid is called on it. Events and categories
        // are both reassigned before the emit, so the reload that follows sees the moved rows.
        AppDatabase.getInstance().updateColumn(DayEvent.class, "userGuid", user.getGuid(), "userGuid=''");
        AppDatabase.getInstance().updateColumn(Category.class, "userGuid", user.getGuid(), "userGuid=''");
        // The empty string is only a signal for the observer that both updates are done.
        emitter.onNext("");
    }

    public void migrateLocalData() {
        Observable.create(this::assignLocalData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onNext(String value) {
                        // The list reloads and the sync starts only after both updates have finished.
                        reloadEvents();
                        SyncBackgroundService.startSync();
                    }

                    @Override
                    public void onComplete() { }

                    @Override
                    public void onError(Throwable e) { }

                    @Override
                    public void onSubscribe(Disposable d) { }
                });
    }
}

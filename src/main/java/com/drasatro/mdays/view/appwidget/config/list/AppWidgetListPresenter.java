package com.drasatro.mdays.view.appwidget.config.list;

import android.text.TextUtils;

import app.api.VipChecker;

import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.appwidget.WidgetBean;

import widgetlist.WidgetListCallback;

import app.dao.CategoryDao;
import app.dao.DayEventDao;
import app.dao.WidgetDao;

import app.db.AppDatabase;
import app.db.Query;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import mvp.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import io.reactivex.schedulers.Schedulers;

/**
 * Backs the list-widget configuration view: holds one widget's stored settings, its chosen
 * category, and the events shown in the preview.
 */
final class AppWidgetListPresenter implements BasePresenter {

    private final WidgetListCallback view;
    private final User user;
    private final int widgetId;

    private WidgetBean widget;
    private Category category;

    /**
     * loadWidget runs here, so the view may receive onWidgetLoaded before the constructor returns and
     * must be ready for it.
     */
    AppWidgetListPresenter(WidgetListCallback view, User user, int widgetId) {
        this.view = view;
        this.user = user;
        this.widgetId = widgetId;

        loadWidget();
    }

    /**
     * Without a user guid only rows with an empty userGuid match, and status is not filtered. With
     * a guid, status 3 is excluded. A null category or one with an empty id means no category
     * filter.
     */
    private void queryEvents(ObservableEmitter<List<DayEvent>> emitter) {
        String where;
        if (VipChecker.hasGuid(user)) {
            if (null != category && !TextUtils.isEmpty(category.getId())) {
                where = String.format("userGuid='%s' and categoryId='%s' and status!='%s'", user.getGuid(), null == category ? "" : category.getId(), DayEvent.STATUS_USER_DELETE);
            } else {
                where = String.format("userGuid='%s' and status!='%s'", user.getGuid(), DayEvent.STATUS_USER_DELETE);
            }
        } else {
            if (null != category && !TextUtils.isEmpty(category.getId())) {
                where = String.format("userGuid='' and categoryId='%s'", null == category ? "" : category.getId());
            } else {
                where = "userGuid=''";
            }
        }

        // Pinned events (isTop '1') come first, then the rest, each sorted by DayEvent's own
        // ordering, so no sort can move an unpinned event above a pinned one. The same query
        // object is reused and setWhereClause replaces its filter.
        Query<DayEvent> query = new DayEventDao();
        query.setWhereClause(String.format("%s and isTop='1'", where));
        List<DayEvent> top = AppDatabase.getInstance().executeList(query);
        Collections.sort(top);

        query.setWhereClause(String.format("%s and isTop='0'", where));
        List<DayEvent> other = AppDatabase.getInstance().executeList(query);
        Collections.sort(other);

        List<DayEvent> events = new ArrayList<>();
        events.addAll(top);
        events.addAll(other);
        // Emits exactly one list and never calls onComplete.
        emitter.onNext(events);
    }

    public void loadEvents() {

        // The query runs on the IO scheduler and the result reaches the view on the main thread.
        // Only onNext acts; on error the view keeps what it showed.
        Observable.create(this::queryEvents)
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
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Without a stored row of type 1 for this id, the view is not bound and category keeps its
     * previous value. The category is looked up only when the row has a non-empty categoryId, so
     * onWidgetLoaded may get a null category.
     */
    public void loadWidget() {
        Query<WidgetBean> query = new WidgetDao();
        query.setWhereClause(String.format("widgetId='%s' and widgetType='%s'", widgetId, WidgetBean.WIDGET_TYPE_LIST));
        widget = AppDatabase.getInstance().executeOne(query);

        if (null == widget) {
            return;
        }

        if (!TextUtils.isEmpty(widget.getCategoryId())) {
            Query<Category> categoryQuery = new CategoryDao();
            categoryQuery.setWhereClause(String.format("id='%s'", widget.getCategoryId()));
            category = AppDatabase.getInstance().executeOne(categoryQuery);
        }

        view.onWidgetLoaded(category, widget);
    }

    public User getUser() {
        return user;
    }

    /**
     * Only changes what the next loadEvents filters by. Nothing is written back to the widget row.
     */
    public void setCategory(Category category) {
        this.category = category;
    }

    public Category getCategory() {
        return category;
    }
}

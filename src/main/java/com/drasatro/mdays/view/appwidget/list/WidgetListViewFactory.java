/*
 * Supplies the rows of a list app widget from the local database. Each refresh clears the list,
 * looks up the settings row stored for this widget id and list type, and may narrow events to that
 * row's category. It loads the current user's events that are not user-deleted, with isTop '1'
 * events ahead of isTop '0' ones. getViewAt builds one DayItemView per event, styled by the
 * settings row that the last refresh loaded. dataList comes from the base factory and holds data
 * only after onDataSetChanged has run.
 */
package com.drasatro.mdays.view.appwidget.list;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import app.util.UserManager;

import app.dao.CategoryDao;
import app.dao.DayEventDao;
import app.dao.WidgetDao;

import app.db.AppDatabase;
import app.db.Query;

import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.appwidget.WidgetBean;
import com.drasatro.mdays.view.appwidget.base.BaseListViewFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WidgetListViewFactory extends BaseListViewFactory<DayEvent> {

    private int widgetId;
    private User user;
    private WidgetBean widgetBean;

    WidgetListViewFactory(Context context, Intent intent) {
        super(context);
        this.user = UserManager.getInstance().getUser();
        // The widget id falls back to 0 when the intent has no "widgetId" extra.
        this.widgetId = intent.getIntExtra("widgetId", 0);
    }

    @Override
    public RemoteViews getViewAt(int position) {
        DayEvent event = dataList.get(position);
        // A null entry in dataList yields a null view instead of a bound row.
        if (event == null) return null;
        DayItemView view = new DayItemView(context);
        // widgetBean is the row stored by the last loadEvents call, and it stays null if no
        // settings row has ever been found.
        view.bindEvent(event, widgetBean);
        return view;
    }

    @Override
    public void onDataSetChanged() {
        // The list is cleared before loading, so when the settings lookup finds nothing the widget
        // shows no rows rather than stale ones.
        dataList.clear();
        loadEvents();
    }

    private void loadEvents() {

        Query<WidgetBean> widgetQuery = new WidgetDao();
        widgetQuery.setWhereClause(String.format("widgetId='%s' and widgetType='%s'", this.widgetId, WidgetBean.WIDGET_TYPE_LIST));
        WidgetBean widgetBean = AppDatabase.getInstance().executeOne(widgetQuery);
        // With no settings row the method returns early and dataList stays empty; this.widgetBean
        // keeps whatever an earlier refresh stored.
        if (widgetBean == null) {//不存在
            return;
        }
        this.widgetBean = widgetBean;


        Category category = null;
        if (!TextUtils.isEmpty(widgetBean.getCategoryId())) {
            Query<Category> categoryQuery = new CategoryDao();
            categoryQuery.setWhereClause(String.format("id='%s'", widgetBean.getCategoryId()));
            category = AppDatabase.getInstance().executeOne(categoryQuery);
        }

        // The category filter applies only when the category row exists and has a non-empty id; a
        // stale or blank categoryId falls back to all of the user's non-deleted events.
        String where;
        if (category != null && !TextUtils.isEmpty(category.getId())) {
            where = String.format("userGuid='%s' and categoryId='%s' and status!='%s'", this.user.getGuid(), category.getId(), DayEvent.STATUS_USER_DELETE);
        } else {
            where = String.format("userGuid='%s' and status!='%s'", this.user.getGuid(), DayEvent.STATUS_USER_DELETE);
        }


        Query<DayEvent> query = new DayEventDao();
        // One DayEventDao serves both queries; its where clause is replaced before the second one
        // runs.
        query.setWhereClause(String.format("%s and isTop='1'", where));
        List<DayEvent> topEvents = AppDatabase.getInstance().executeList(query);
        // Collections.sort uses DayEvent's natural ordering, which orders events only within each
        // isTop group.
        Collections.sort(topEvents);


        query.setWhereClause(String.format("%s and isTop='0'", where));
        List<DayEvent> otherEvents = AppDatabase.getInstance().executeList(query);
        Collections.sort(otherEvents);

        // Concatenating the groups keeps every isTop '1' event ahead of the others whatever the
        // sort does; an event with any other isTop value is in neither list.
        List<DayEvent> dayEvents = new ArrayList<>();
        dayEvents.addAll(topEvents);
        dayEvents.addAll(otherEvents);

        dataList.addAll(dayEvents);
    }

}

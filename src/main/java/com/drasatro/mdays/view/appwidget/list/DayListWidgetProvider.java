/*
 * Widget provider for the event list widget. Each refresh path builds a fresh DayRemoteListView,
 * runs refresh for one widget id, tells the host the list data changed and pushes the views with
 * updateAppWidget. onDeleted removes the stored WidgetBean rows. Besides the base handling,
 * onReceive refreshes either a single widget named by a custom action or every instance of this
 * provider.
 */
package com.drasatro.mdays.view.appwidget.list;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.appwidget.WidgetBean;
import com.drasatro.mdays.view.appwidget.base.BaseWidgetProvider;

import app.dao.WidgetDao;

import app.db.AppDatabase;
import app.db.Query;

import app.util.UserManager;

/**
 * 列表组件
 */
public class DayListWidgetProvider extends BaseWidgetProvider {

    /**
     * Inserts a default row for a widget id that has none, so that refresh finds a configuration
     * instead of showing the configure layer. The defaults are white text, alpha 100, the fixed
     * background color and an empty categoryId, which means no category filter. With no signed-in
     * user, a fresh User supplies the guid.
     */
    private void ensureWidget(int widgetId) {
        Query<WidgetBean> query = new WidgetDao();
        query.setWhereClause(String.format("widgetId='%s' and widgetType='%s'", widgetId, WidgetBean.WIDGET_TYPE_LIST));
        WidgetBean widget = AppDatabase.getInstance().executeOne(query);
        if (null != widget) {
            return;
        }

        widget = new WidgetBean();
        widget.setWidgetId(widgetId);
        widget.setWidgetType(WidgetBean.WIDGET_TYPE_LIST);
        User user = UserManager.getInstance().getUser();
        if (null == user) {
            user = new User();
        }

        widget.setDataId("");
        widget.setGuid(user.getGuid());
        widget.setTextColor("FFFFFF");
        widget.setAlpha(100);
        widget.setBackgroundColor("14B4FF");
        widget.setCategoryId("");

        AppDatabase.getInstance().insertObject(widget);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        for (int id : appWidgetIds) {
            // Rows are matched on widgetId alone, whatever their widgetType.
            AppDatabase.getInstance().deleteFrom(WidgetBean.class, "widgetId=?", String.valueOf(id));
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        for (int appWidgetId : appWidgetIds) {

            DayRemoteListView remoteView = new DayRemoteListView(context);
            remoteView.refresh(appWidgetId);
            remoteView.notifyDataChanged();

            appWidgetManager.updateAppWidget(appWidgetId, remoteView);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // Zero is the fallback when the intent carries no single EXTRA_APPWIDGET_ID, so zero and
        // any negative value take the refresh-all branch.
        int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

        if (widgetId <= 0) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName componentName = new ComponentName(context, DayListWidgetProvider.class);
            int[] ids = appWidgetManager.getAppWidgetIds(componentName);
            if (null == ids || ids.length <= 0) {
                return;
            }

            // Only this branch calls ensureWidget, so this is where widgets without a stored row
            // get their default configuration before they are drawn.
            for (int appWidgetId : ids) {
                ensureWidget(appWidgetId);
                appWidgetManager = AppWidgetManager.getInstance(context);
                DayRemoteListView remoteView = new DayRemoteListView(context);
                remoteView.refresh(appWidgetId);
                remoteView.notifyDataChanged();

                appWidgetManager.updateAppWidget(appWidgetId, remoteView);
            }

        } else {
            String action = intent.getAction();

            if ("com_drasatro_mdays_list_update".equalsIgnoreCase(action)) {
                // The target id comes from the separate widgetId extra. EXTRA_APPWIDGET_ID only
                // has to be positive for the intent to reach this branch.
                int appWidgetId = intent.getIntExtra("widgetId", 0);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                DayRemoteListView remoteView = new DayRemoteListView(context);
                remoteView.refresh(appWidgetId);
                remoteView.notifyDataChanged();

                appWidgetManager.updateAppWidget(appWidgetId, remoteView);
            } else {

                // Any other action with a positive widget id refreshes every instance without
                // creating missing rows.
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName componentName = new ComponentName(context, DayListWidgetProvider.class);
                int[] ids = appWidgetManager.getAppWidgetIds(componentName);

                if (null == ids || ids.length == 0) {
                    return;
                }

                for (int appWidgetId : ids) {

                    DayRemoteListView remoteView = new DayRemoteListView(context);
                    remoteView.refresh(appWidgetId);
                    remoteView.notifyDataChanged();

                    appWidgetManager.updateAppWidget(appWidgetId, remoteView);
                }
            }
        }
    }
}

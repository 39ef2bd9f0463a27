/*
 * AppWidgetProvider for the card widget. onReceive first lets the base class dispatch the standard
 * callbacks. Broadcasts without a usable widget id then create a default settings row for every
 * card widget and rebuild each one. The custom update action rebuilds just the widget named in its
 * "widgetId" extra. Any other action that carries an id rebuilds every card widget. onUpdate
 * rebuilds the ids it is given, and onDeleted drops their settings rows.
 */
package com.drasatro.mdays.view.appwidget.card;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.db.AppDatabase;
import app.db.Query;
import app.dao.WidgetDao;
import app.util.UserManager;

import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.appwidget.WidgetBean;
import com.drasatro.mdays.view.appwidget.base.BaseWidgetProvider;

public class DayCardWidgetProvider extends BaseWidgetProvider {

  /**
   * This is the same lookup DayCardRemoteView uses; returning when a row exists keeps one row per
   * widget id and type.
   */
  private void ensureDefaultWidget(int widgetId) {
    Query<WidgetBean> query = new WidgetDao();
    query.setWhereClause(String.format("widgetId='%s' and widgetType='%s'", widgetId, WidgetBean.WIDGET_TYPE_CARD));

    WidgetBean widgetBean = AppDatabase.getInstance().executeOne(query);
    if (widgetBean != null) {
      return;
    }

    widgetBean = new WidgetBean();
    widgetBean.setWidgetId(widgetId);
    widgetBean.setWidgetType(WidgetBean.WIDGET_TYPE_CARD);
    User mUser = UserManager.getInstance().getUser();
    // With no logged-in user, a fresh User supplies the guid, so the row can still be written.
    if (mUser == null){
      mUser = new User();
    }
    // Empty dataId makes the remote view search by dataLocalId, which this row leaves unset.
    widgetBean.setDataId("");
    widgetBean.setGuid(mUser.getGuid());
    widgetBean.setTextColor("FFFFFF");
    widgetBean.setAlpha(100);//透明度
    widgetBean.setBackgroundColor("14B4FF");//背景颜色
    widgetBean.setCategoryId("");//对应分类
    AppDatabase.getInstance().insertObject(widgetBean);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The base class turns standard widget broadcasts into onUpdate and onDeleted calls, so those
    // run before the code below.
    super.onReceive(context, intent);

    // INVALID_APPWIDGET_ID is 0, so the check below catches both a missing extra and an invalid
    // id.
    int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    // Standard update broadcasts carry their ids under the plural extra, so they also land here
    // after super has already run onUpdate.
    if (appWidgetId <= 0){
      final AppWidgetManager manager = AppWidgetManager.getInstance(context);
      final ComponentName cn = new ComponentName(context, DayCardWidgetProvider.class);
      int []appWidgetIds = manager.getAppWidgetIds(cn);
      if (appWidgetIds == null || appWidgetIds.length <= 0){
        return;
      }
      for (int id : appWidgetIds){
        ensureDefaultWidget(id);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        DayCardRemoteView remoteView = new DayCardRemoteView(context);
        remoteView.updateWidget(id);
        appWidgetManager.updateAppWidget(id, remoteView);
      }
    } else {
      // The action is matched ignoring case. The id to rebuild is read from the "widgetId" extra,
      // which is separate from the EXTRA_APPWIDGET_ID that brought control here.
      if ("com_drasatro_mdays_card_update".equalsIgnoreCase(intent.getAction())) {
        int widgetId = intent.getIntExtra("widgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        DayCardRemoteView remoteView = new DayCardRemoteView(context);
        remoteView.updateWidget(widgetId);
        appWidgetManager.updateAppWidget(widgetId, remoteView);
      } else {
        // Any other action carrying a single id, such as a deletion broadcast, rebuilds every card
        // widget, not only that one.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        final ComponentName cn = new ComponentName(context, DayCardWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(cn);
        if (appWidgetIds == null || appWidgetIds.length == 0) {
          return;
        }
        for (int widgetId : appWidgetIds){
          DayCardRemoteView remoteView = new DayCardRemoteView(context);
          remoteView.updateWidget(widgetId);
          appWidgetManager.updateAppWidget(widgetId, remoteView);
        }
      }
    }
  }

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    // No default row is created here, so a widget without a row renders the prompt.
    for (int widgetId : appWidgetIds) {
      DayCardRemoteView remoteView = new DayCardRemoteView(context);
      remoteView.updateWidget(widgetId);
      appWidgetManager.updateAppWidget(widgetId, remoteView);
    }
    super.onUpdate(context, appWidgetManager, appWidgetIds);
  }

  @Override
  public void onDeleted(Context context, int[] appWidgetIds) {
    super.onDeleted(context, appWidgetIds);
    for (int appWidgetId : appWidgetIds) {
      // Matches on widgetId only, removing that id's rows of any widget type.
      AppDatabase.getInstance().deleteFrom(WidgetBean.class,"widgetId=?", String.valueOf(appWidgetId));
    }
  }
}

/*
 * RemoteViews base for widgets. It stores the Context and AppWidgetManager. During construction it
 * also fetches the ids of every widget bound to the provider class that the subclass names.
 */
package com.drasatro.mdays.view.appwidget.base;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

public abstract class BaseRemoteView extends RemoteViews {
   protected Context context;
   protected AppWidgetManager appWidgetManager;

   public BaseRemoteView(Context context, int layoutId) {
      super(context.getPackageName(), layoutId);

      init(context);
   }

   private void init(Context context) {
      this.context = context;
      appWidgetManager = AppWidgetManager.getInstance(context);

      // init runs from the constructor, so getProviderClass is called before subclass fields are
      // initialised. It must return a constant.
      widgetIds = loadWidgetIds();
   }

   private int[] widgetIds;

   public int[] loadWidgetIds() {
      ComponentName componentName = new ComponentName(context, getProviderClass());

      return appWidgetManager.getAppWidgetIds(componentName);
   }

   /**
    * The provider whose widget ids loadWidgetIds asks the AppWidgetManager for.
    */
   protected abstract Class getProviderClass();
}

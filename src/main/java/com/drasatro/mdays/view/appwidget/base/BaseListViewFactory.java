/*
 * Gives a widget collection its count, ids and single view type straight from dataList, so a
 * subclass only has to refill the list and build rows.
 */
package com.drasatro.mdays.view.appwidget.base;

import android.content.Context;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.List;

/**
 * Row factory of a collection widget over dataList. A subclass fills dataList in
 * onDataSetChanged and builds each row in getViewAt; every row uses one view type.
 */
public abstract class BaseListViewFactory<T> implements RemoteViewsService.RemoteViewsFactory {
   protected Context context;
   protected List<T> dataList = new ArrayList<>();

   public BaseListViewFactory(Context context) {
      this.context = context;
   }

   @Override
   public void onCreate() {

   }

   @Override
   public void onDestroy() {
      // The list is emptied when the factory is destroyed, so getCount reports 0 afterwards.
      dataList.clear();
   }

   @Override
   public int getCount() {
      return dataList.size();
   }

   /**
    * Null lets the host show its default loading row.
    */
   @Override
   public RemoteViews getLoadingView() {
      return null;
   }

   @Override
   public int getViewTypeCount() {
      return 1;
   }

   @Override
   public long getItemId(int position) {
      // Ids are just positions and are declared unstable, so a row's id changes whenever the list
      // order changes.
      return position;
   }

   @Override
   public boolean hasStableIds() {
      return false;
   }
}

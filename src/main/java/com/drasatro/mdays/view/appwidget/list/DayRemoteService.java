/*
 * Supplies the rows of listview_day: the host binds it with the intent from bindRemoteAdapter and
 * gets back a WidgetListViewFactory built from that intent.
 */
package com.drasatro.mdays.view.appwidget.list;

import android.content.Intent;
import android.widget.RemoteViewsService;

import com.drasatro.mdays.view.appwidget.base.BaseRemoteService;

public class DayRemoteService extends BaseRemoteService {

    @Override
    public RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetListViewFactory(getApplicationContext(), intent);
    }

}

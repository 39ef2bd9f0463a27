/*
 * Empty abstract base for RemoteViewsService subclasses; it adds nothing.
 */
package com.drasatro.mdays.view.appwidget.base;

import android.widget.RemoteViewsService;

public abstract class BaseRemoteService extends RemoteViewsService {

}

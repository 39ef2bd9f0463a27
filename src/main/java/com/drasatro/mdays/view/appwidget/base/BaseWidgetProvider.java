/*
 * Empty abstract base for AppWidgetProvider subclasses; it adds nothing.
 */
package com.drasatro.mdays.view.appwidget.base;

import android.appwidget.AppWidgetProvider;

public abstract class BaseWidgetProvider extends AppWidgetProvider {

}

/*
 * Holds the state behind the day-widget editor: the saved widget row, the day event it shows and
 * the chosen background, which is either a built-in Background or a custom Pager. Each setter
 * keeps at most one of the two set. The constructor loads from the database on the calling thread
 * and, only when both a widget row and its event exist, passes them to
 * WidgetConfigView.onWidgetLoaded. Background choices rewrite the event's background file name; a
 * non-empty one is cached on an io thread, and once a new file is written the widget is redrawn on
 * the main thread.
 */
package com.drasatro.mdays.view.appwidget.config.day;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import mvp.BasePresenter;
import app.dao.DayEventDao;
import app.dao.WidgetDao;
import app.db.AppDatabase;
import app.db.Query;
import io.reactivex.android.schedulers.AndroidSchedulers;
import appwidget.WidgetUpdater;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import app.util.ImageUtils;

import com.drasatro.mdays.app.MDaysApplication;
import com.drasatro.mdays.model.Background;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.Pager;
import com.drasatro.mdays.view.appwidget.WidgetBean;

import appwidget.WidgetConfigView;

final class AppWidgetDayController implements BasePresenter {

    private final WidgetConfigView host;
    private final int widgetId;
    /**
     * Null until a saved widget's event is found or setEvent is called; applyBackground,
     * applyPager and clearBackground need it set.
     */
    private DayEvent event;
    private Background background;
    private Pager pager;

    AppWidgetDayController(WidgetConfigView host, int widgetId) {
        this.host = host;
        this.widgetId = widgetId;

        loadWidgetData();
    }

    /**
     * An empty name means no image, so nothing is cached.
     */
    private void loadBackgroundImage(DayEvent event) {
        if (TextUtils.isEmpty(event.getBackground())) {
            return;
        }

        Observable.<String>create(emitter -> cacheBackgroundFile(event, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> refreshWidget(path));
    }

    /**
     * If the file already exists nothing is emitted, so the widget is redrawn only after a new
     * file has been cached.
     */
    private static void cacheBackgroundFile(DayEvent event, ObservableEmitter<String> emitter) {
        if (ImageUtils.exists(event.getBackground())) {
            return;
        }
        ImageUtils.cacheFile(ImageUtils.getFilePath(event.getBackground()));
        emitter.onNext("");
    }

    /**
     * 应用背景图片
     */
    public void applyBackground(Background background) {
        pager = null;
        this.background = background;
        if (background == null) {
            event.setBackground("");
            return;
        }

        // The event's background becomes the picked file name, or an empty string when the pick is
        // null.
        event.setBackground(background.getFileName());
        loadBackgroundImage(getEvent());
    }

    /**
     * 加载Widget数据
     */
    public void loadWidgetData() {
        Query<WidgetBean> query = new WidgetDao();
        query.setWhereClause(String.format("widgetId='%s' and widgetType='%s'", widgetId, WidgetBean.WIDGET_TYPE_CARD));
        WidgetBean widgetBean = AppDatabase.getInstance().executeOne(query);
        if (widgetBean == null) {
            return;
        }

        Query<DayEvent> queryEvent = new DayEventDao();
        // A widget saved for an event without a server id points at it by local id.
        if (TextUtils.isEmpty(widgetBean.getDataId())) {
            queryEvent.setWhereClause("localId=" + DatabaseUtils.sqlEscapeString(String.valueOf(widgetBean.getDataLocalId())));
        } else {
            queryEvent.setWhereClause("id=" + DatabaseUtils.sqlEscapeString(String.valueOf(widgetBean.getDataId())));
        }
        event = AppDatabase.getInstance().executeOne(queryEvent);
        if (event == null) {
            return;
        }

        // 背景图片
        if (event.getBackground().startsWith("Custom")) {
            // Names starting with "Custom" are looked up as Pagers, all others as Backgrounds.
            pager = AppDatabase.getInstance().queryFirst(Pager.class, "fileName=" + DatabaseUtils.sqlEscapeString(event.getBackground()));
        } else {
            background = AppDatabase.getInstance().queryFirst(Background.class, "fileName=" + DatabaseUtils.sqlEscapeString(event.getBackground()));
        }

        // Runs synchronously inside the constructor, before the host can store this controller.
        host.onWidgetLoaded(event, widgetBean);
    }

    public void clearBackground() {
        background = null;
        pager = null;
        event.setBackground("");
    }

    public void applyPager(Pager pager) {
        background = null;
        this.pager = pager;

        if (pager == null) {
            event.setBackground("");
            return;
        }
        event.setBackground(pager.getFileName());
        loadBackgroundImage(getEvent());
    }

    /**
     * The field matching the new event's background kind is replaced and the other one cleared.
     */
    public void setEvent(DayEvent event) {
        this.event = event;

        // 背景图片
        if (event.getBackground().startsWith("Custom")) {
            background = null;
            pager = AppDatabase.getInstance().queryFirst(Pager.class, "fileName=" + DatabaseUtils.sqlEscapeString(event.getBackground()));
        } else {
            pager = null;
            background = AppDatabase.getInstance().queryFirst(Background.class, "fileName=" + DatabaseUtils.sqlEscapeString(event.getBackground()));
        }
    }

    /**
     * The emitted path is ignored; the whole widget is redrawn by id.
     */
    private void refreshWidget(String path) {
        WidgetUpdater.updateWidget(MDaysApplication.getInstance(), widgetId);
    }

    public Pager getPager() {
        return pager;
    }

    public DayEvent getEvent() {
        return event;
    }

    public Background getBackground() {
        return background;
    }

    /**
     * True when either kind of background is chosen.
     */
    public boolean hasBackground() {
        return background != null || pager != null;
    }
}

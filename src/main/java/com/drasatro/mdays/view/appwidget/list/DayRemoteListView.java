/*
 * Builds the RemoteViews for the whole list widget: header buttons, background, colors, category
 * title and the collection adapter for the event rows. refresh must run before notifyDataChanged,
 * because it sets widgetId and the widget and category fields that the bind methods read. If no
 * stored row exists for the id, or the current user fails VipChecker.isVip, only the configure
 * layer is shown and the click intents are cleared. Otherwise the header, background and list are
 * bound from the stored row.
 */
package com.drasatro.mdays.view.appwidget.list;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import app.api.VipChecker;

import com.drasatro.mdays.R;
import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.appwidget.WidgetBean;
import com.drasatro.mdays.view.appwidget.base.BaseRemoteView;
import com.drasatro.mdays.view.appwidget.category.CategoryListActivity;
import com.drasatro.mdays.view.appwidget.config.list.AppWidgetListActivity;
import com.drasatro.mdays.view.create.CreateActivity;
import com.drasatro.mdays.view.detail.DetailActivity;

import app.dao.CategoryDao;
import app.dao.WidgetDao;

import app.db.AppDatabase;
import app.db.Query;

import java.math.BigInteger;
import java.util.Random;

import app.util.ColorUtils;
import app.util.UserManager;

@SuppressLint("UseCompatLoadingForDrawables")
public class DayRemoteListView extends BaseRemoteView {

    /**
     * Loaded by refresh. The bind methods dereference it, and they run only on the path where the
     * row was found.
     */
    private WidgetBean widget;
    private Category category;

    private int widgetId;

    public void refresh(int widgetId) {
        this.widgetId = widgetId;

        Query<WidgetBean> query = new WidgetDao();
        query.setWhereClause(String.format("widgetId='%s' and widgetType='%s'", widgetId, WidgetBean.WIDGET_TYPE_LIST));
        widget = AppDatabase.getInstance().executeOne(query);

        if (null == widget || !VipChecker.isVip(UserManager.getInstance().getUser())) {
            setViewVisibility(R.id.layout_list_configure, View.VISIBLE);

            setOnClickPendingIntent(R.id.layout_list_configure, null);
            setOnClickPendingIntent(R.id.iv_list_more, null);
            setOnClickPendingIntent(R.id.iv_list_add, null);
            setOnClickPendingIntent(R.id.iv_list_settings, null);
            setOnClickPendingIntent(R.id.layout_widget_root, null);

        } else {
            setViewVisibility(R.id.layout_list_configure, View.GONE);
            if (!TextUtils.isEmpty(widget.getCategoryId())) {
                Query<Category> categoryQuery = new CategoryDao();
                categoryQuery.setWhereClause(String.format("id='%s'", widget.getCategoryId()));
                category = AppDatabase.getInstance().executeOne(categoryQuery);
            } else {
                // Reset explicitly, because the category filter is optional and an empty
                // categoryId means all events.
                category = null;
            }

            User user = UserManager.getInstance().getUser();
            long count;
            if (null != category && !TextUtils.isEmpty(category.getId())) {
                // The long that insertValues returns for the same filter the list uses decides the
                // empty image: zero shows iv_list_empty, anything else hides it. Rows with status
                // 3 are excluded in both cases.
                count = AppDatabase.getInstance().insertValues(DayEvent.class, "userGuid=? and categoryId=? and status!=?", user.getGuid(), category.getId(), String.valueOf(3));
            } else {
                count = AppDatabase.getInstance().insertValues(DayEvent.class, "userGuid=? and status!=?", user.getGuid(), String.valueOf(3));
            }

            if (count == 0) {
                setOnClickPendingIntent(R.id.iv_list_empty, null);
                setViewVisibility(R.id.iv_list_empty, View.VISIBLE);
            } else {
                setViewVisibility(R.id.iv_list_empty, View.GONE);
            }

            // bindClickIntents reads category, so it must come after the category lookup above.
            bindClickIntents();
            bindBackground();
            bindColors();
            bindCategoryTitle();
            bindRemoteAdapter();
            bindDetailTemplate();

        }
    }

    @SuppressLint("WrongConstant")
    private void bindDetailTemplate() {
        // Template for clicks on list rows; each row's fill-in intent from DayItemView is merged
        // into it. From Android 12 (API S) a PendingIntent must declare its mutability, and it
        // must be mutable for fill-in extras to be merged, hence FLAG_MUTABLE there.
        Intent intent = new Intent(context, DetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        PendingIntent template;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            template = TaskStackBuilder.create(context).addNextIntentWithParentStack(intent).getPendingIntent(new Random().nextInt(), PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            template = TaskStackBuilder.create(context).addNextIntentWithParentStack(intent).getPendingIntent(new Random().nextInt(), PendingIntent.FLAG_UPDATE_CURRENT);
        }

        setPendingIntentTemplate(R.id.listview_day, template);
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private void bindClickIntents() {
        setOnClickPendingIntent(R.id.layout_widget_root, null);

        // Each PendingIntent gets widgetId plus a random request code. This keeps the three
        // buttons, and the same buttons on other widget instances, from resolving to one shared
        // PendingIntent whose extras FLAG_UPDATE_CURRENT would overwrite.
        Random random = new Random();
        Intent intent = CategoryListActivity.newIntent(context, widgetId);
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 requires explicit mutability. These intents take no fill-in, so they are
            // immutable.
            flag |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pi = PendingIntent.getActivity(context, widgetId + random.nextInt(), intent, flag);
        setOnClickPendingIntent(R.id.iv_list_more, pi);

        // A null category is passed through when the widget shows all events.
        intent = CreateActivity.getStartIntent(context, category);
        flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag |= PendingIntent.FLAG_IMMUTABLE;
        }
        pi = PendingIntent.getActivity(context, widgetId + random.nextInt(), intent, flag);
        setOnClickPendingIntent(R.id.iv_list_add, pi);

        intent = AppWidgetListActivity.createIntent(context, widgetId);
        flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag |= PendingIntent.FLAG_IMMUTABLE;
        }
        pi = PendingIntent.getActivity(context, widgetId + random.nextInt(), intent, flag);
        setOnClickPendingIntent(R.id.iv_list_settings, pi);
    }

    private void bindColors() {
        setInt(R.id.iv_list_settings, "setColorFilter", ColorUtils.parseColor(widget.getTextColor()));
        setInt(R.id.iv_list_arrow, "setColorFilter", ColorUtils.parseColor(widget.getTextColor()));
        setInt(R.id.iv_list_add, "setColorFilter", ColorUtils.parseColor(widget.getTextColor()));
        setTextColor(R.id.tv_list_category, ColorUtils.parseColor(widget.getTextColor()));
    }

    @SuppressLint("IntentReset")
    private void bindRemoteAdapter() {
        Intent intent = new Intent(context, DayRemoteService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.setData(Uri.fromParts("content", String.valueOf(new Random().nextInt()), null));
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        intent.setData(Uri.fromParts("content", String.valueOf(widgetId), null));
        // Per the Intent API, setType clears the data set above and leaves the widget id as the
        // MIME type. That value still makes the intents of different widgets unequal under
        // filterEquals, so RemoteViewsService keeps a separate factory for each widget.
        intent.setType(String.valueOf(widgetId));
        intent.putExtra("widgetId", widgetId);

        setRemoteAdapter(R.id.listview_day, intent);
    }

    private void bindBackground() {
        Drawable drawable = context.getDrawable(R.drawable.ic_rectangle_line);
        if (null != drawable) {
            drawable.mutate();
        }

        setImageViewResource(R.id.iv_list_background, R.drawable.ic_rectangle_line);
        setInt(R.id.iv_list_background, "setColorFilter", ColorUtils.parseColor(widget.getBackgroundColor()));
        // The hex string from ColorUtils.alphaHex is parsed in base 16 into the int passed to
        // ImageView.setAlpha, which takes 0 to 255.
        setInt(R.id.iv_list_background, "setAlpha", new BigInteger(ColorUtils.alphaHex(widget.getAlpha()), 16).intValue());
    }


    private void bindCategoryTitle() {
        // A widget without a category shows 全部, the same label the category dialog gives its
        // all-categories entry.
        if (null == category) {
            setTextViewText(R.id.tv_list_category, "全部");
            return;
        }

        setTextViewText(R.id.tv_list_category, category.getName());
    }

    DayRemoteListView(Context context) {
        super(context, R.layout.app_widget_list);
    }

    @Override
    protected Class getProviderClass() {
        return DayListWidgetProvider.class;
    }

    public void notifyDataChanged() {
        // Makes the host query the list factory again for listview_day of the widget id stored by
        // refresh.
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.listview_day);
    }
}

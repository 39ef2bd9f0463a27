/*
 * Builds the RemoteViews for one event row of the list widget. bindEvent fills in the title, the
 * day count and the status text. It paints them, the decoration bar and the pin icon with the
 * widget's stored text color. It then attaches a fill-in intent that opens the event's detail
 * screen once it is merged with the list's click template.
 */
package com.drasatro.mdays.view.appwidget.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.drasatro.mdays.R;
import com.drasatro.mdays.app.MDaysApplication;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.view.appwidget.WidgetBean;
import com.drasatro.mdays.view.appwidget.base.BaseRemoteView;
import com.drasatro.mdays.view.detail.DetailActivity;

import app.util.ColorUtils;
import app.util.CryptoUtils;
import app.util.DayCounter;
import app.util.ScreenUtils;

public class DayItemView extends BaseRemoteView {

    /**
     * Titles shorter than 8 characters pass through untouched. Longer ones are cut to as many 22dp
     * characters as fit in the screen width left after 90dp, plus 11dp per digit of the day count.
     * On a 360dp-wide screen with a count of 25: 360 − (90 + 22) = 248, and 248 / 22 = 11, so a
     * 15-character title becomes its first 11 characters plus an ellipsis.
     */
    private String truncateTitle(String title, int diff) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }

        if (title.length() < 8) {
            return title;
        }

        int used = ScreenUtils.dpToPx(MDaysApplication.getInstance(), 90);
        used += ScreenUtils.dpToPx(MDaysApplication.getInstance(), String.valueOf(diff).length() * 11);

        int screenWidth = ScreenUtils.getScreenWidth(MDaysApplication.getInstance()) - used;
        int titleWidth = ScreenUtils.dpToPx(MDaysApplication.getInstance(), 22);
        int maxCount = screenWidth / titleWidth;

        if (title.length() > maxCount) {
            return title.substring(0, maxCount) + "…";
        }

        return title;
    }

    void bindEvent(DayEvent item, WidgetBean widget) {
        int diff = DayCounter.remainingDays(item);
        setTextViewText(R.id.tv_list_title, truncateTitle(CryptoUtils.decrypt(item.getEventTitle()), Math.abs(diff)));
        setTextViewText(R.id.tv_list_day, diff == 0 ? "今" : String.valueOf(Math.abs(diff)));
        setTextViewText(R.id.tv_list_status, DayCounter.statusText(diff));

        setTextColor(R.id.tv_list_title, ColorUtils.parseColor(widget.getTextColor()));
        setTextColor(R.id.tv_list_day, ColorUtils.parseColor(widget.getTextColor()));
        setTextColor(R.id.tv_list_status, ColorUtils.parseColor(widget.getTextColor()));
        setTextColor(R.id.tv_list_date, ColorUtils.parseColor(widget.getTextColor()));

        setInt(R.id.view_decorate, "setBackgroundColor", ColorUtils.parseColor(widget.getTextColor()));

        Drawable icon = context.getDrawable(R.drawable.ic_pin_line);
        if (null != icon) {
            icon.mutate();
        }

        setImageViewResource(R.id.iv_list_top, R.drawable.ic_pin_line);
        setInt(R.id.iv_list_top, "setColorFilter", ColorUtils.parseColor(widget.getTextColor()));


        Intent intent = DetailActivity.createIntent(context, item);
        // The fill-in intent is merged into the pending intent template that DayRemoteListView
        // sets on listview_day, so the row itself carries no PendingIntent.
        setOnClickFillInIntent(R.id.layout_appwidget_event_item_root_view, intent);
    }

    DayItemView(Context context) {
        super(context, R.layout.layout_appwidget_event_item);
    }

    @Override
    protected Class getProviderClass() {
        return DayListWidgetProvider.class;
    }
}

/*
 * Binds day events into the rows of the list-widget preview, with every text, the status badge and
 * the decoration view painted in one color. The color defaults to white and setColor only stores
 * it, so rows that are already bound keep their old color until the list binds them again.
 */
package com.drasatro.mdays.view.appwidget.config.list;

import android.content.Context;
import android.graphics.Color;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;
import com.drasatro.mdays.model.DayEvent;

import androidx.core.graphics.drawable.DrawableCompat;

import holder.EventViewHolder;

import app.util.CryptoUtils;
import app.util.DayCounter;

final class AppWidgetEventAdapter extends BaseRecyclerAdapter<DayEvent> {

    private int color = Color.WHITE;

    AppWidgetEventAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindDataViewHolder(EventViewHolder holder, DayEvent item, int position) {
        int diff = DayCounter.remainingDays(item);
        // A diff of zero shows 今. Otherwise the sign is dropped, so 5 days ahead and 5 days past
        // both show 5, and only the status text tells them apart.
        holder.setText(R.id.tv_list_day, diff == 0 ? "今" : String.valueOf(Math.abs(diff)));
        holder.setText(R.id.tv_list_status, DayCounter.statusText(diff));
        holder.setText(R.id.tv_list_title, CryptoUtils.decrypt(item.getEventTitle()));

        DrawableCompat.setTint(holder.getView(R.id.tv_list_status).getBackground(), this.color);
        holder.getTextView(R.id.tv_list_day).setTextColor(color);
        holder.getTextView(R.id.tv_list_status).setTextColor(color);
        holder.getTextView(R.id.tv_list_date).setTextColor(color);
        holder.getTextView(R.id.tv_list_title).setTextColor(color);
        holder.getView(R.id.view_decorate).setBackgroundColor(color);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.layout_appwidget_list_preview_item;
    }

    public void setColor(int color) {
        this.color = color;
    }
}

/*
 * Adapts the selected day's DayEvent list for the calendar screen. Each row shows the decrypted
 * event title on a background tinted with the adjusted theme color.
 */
package com.drasatro.mdays.view.calendar;

import android.content.Context;

import app.util.ColorUtils;
import app.util.CryptoUtils;
import app.util.UserManager;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;
import com.drasatro.mdays.model.DayEvent;

import holder.EventViewHolder;

final class CalendarEventAdapter extends BaseRecyclerAdapter<DayEvent> {

    CalendarEventAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_calendar_event;
    }

    @Override
    protected void onBindDataViewHolder(EventViewHolder holder, DayEvent item, int position) {
        // The stored title goes through CryptoUtils.decrypt before it is shown.
        holder.setText(R.id.text_title, CryptoUtils.decrypt(item.getEventTitle()));
        // The theme color is read on every bind, so rebinding picks up a changed theme.
        holder.getView(R.id.v_bg).setBackgroundColor(ColorUtils.adjustColor(UserManager.getInstance().getThemeColor()));
    }

}

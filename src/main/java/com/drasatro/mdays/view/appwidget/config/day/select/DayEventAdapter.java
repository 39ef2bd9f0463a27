/*
 * Binds each DayEvent to an item_list_widget row that shows only the event's title.
 */
package com.drasatro.mdays.view.appwidget.config.day.select;

import android.content.Context;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;
import com.drasatro.mdays.model.DayEvent;

import holder.EventViewHolder;

import app.util.CryptoUtils;

/**
 * @desc 事件适配器
 */

final class DayEventAdapter extends BaseRecyclerAdapter<DayEvent> {

    DayEventAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_list_widget;
    }

    @Override
    protected void onBindDataViewHolder(EventViewHolder holder, DayEvent item, int position) {
        // The stored title goes through CryptoUtils.decrypt before it is set on item_title, so
        // each row shows the result of decryption and not the stored value.
        holder.setText(R.id.item_title, CryptoUtils.decrypt(item.getEventTitle()));
    }
}

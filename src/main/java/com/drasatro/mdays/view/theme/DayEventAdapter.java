/*
 * Binds each DayEvent to a card with its decrypted title, formatted creation date and weekday, the
 * days left until the target date, and a background in the user's current first color.
 */
package com.drasatro.mdays.view.theme;

import android.content.Context;

import androidx.cardview.widget.CardView;

import app.util.ColorUtils;
import app.util.CryptoUtils;
import app.util.DateUtils;
import app.util.UserManager;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;
import com.drasatro.mdays.model.DayEvent;

import holder.EventViewHolder;

class DayEventAdapter extends BaseRecyclerAdapter<DayEvent> {

    DayEventAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindDataViewHolder(EventViewHolder holder, DayEvent item, int position) {
        holder.setText(R.id.text_event, CryptoUtils.decrypt(item.getEventTitle()));
        holder.setText(R.id.text_time, DateUtils.formatDate(item.getCreateDate()));
        // The signed count goes to getDayUnit, while the number shown is its magnitude, so -3 and
        // 3 both display 3.
        int remain = DateUtils.daysUntil(item.getTargetDate());
        // 0剩余天数就显示一个“今”字
        String value = remain == 0 ? "今" : String.valueOf(Math.abs(remain));
        holder.getTextView(R.id.text_remain_days).setText(value);
        holder.setText(R.id.text_days_desc, DateUtils.getDayUnit(remain));
        // The weekday comes from the creation date, not the target date; the card color below is
        // read from UserManager on every bind, so a data-change notification is enough to repaint
        // it.
        holder.setText(R.id.text_week, DateUtils.getWeekday(item.getCreateDate()));
        ((CardView) holder.itemView).setCardBackgroundColor(
                ColorUtils.parseColor(UserManager.getInstance().getFirstColor()));
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_day_event;
    }
}

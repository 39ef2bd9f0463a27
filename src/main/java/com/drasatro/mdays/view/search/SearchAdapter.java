/*
 * Binds each DayEvent to a card that shows its title, date label, day count and status text, and
 * colours the card by whether the count is negative.
 */
package com.drasatro.mdays.view.search;

import android.content.Context;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.util.ColorUtils;
import app.util.DateUtils;
import app.util.DayCounter;
import app.util.UserManager;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;
import com.drasatro.mdays.model.DayEvent;

import holder.EventViewHolder;

class SearchAdapter extends BaseRecyclerAdapter<DayEvent> {

    SearchAdapter(Context context) {
        super(context);
    }

    @Override protected int getItemLayoutId(int viewType) {
        return R.layout.item_card;
    }

    @Override protected void onBindDataViewHolder(EventViewHolder holder, DayEvent data, int position) {
        holder.setText(R.id.text_title, data.getEventTitle());
        String eventDate = DayCounter.label(data);
        holder.setText(R.id.text_date, eventDate);

        int days = DayCounter.remainingDays(data);
        TextView dayView = holder.getTextView(R.id.text_day);
        // A count of zero shows the single character for today. Other counts show their magnitude,
        // so -5 and 5 both show 5, and the status text tells them apart.
        dayView.setText(days == 0 ? "今" : String.valueOf(Math.abs(days)));
        holder.setText(R.id.text_day_tips, DayCounter.statusText(days));
        holder.setText(R.id.text_start_date, DateUtils.formatDate(eventDate));

        CardView cardView = (CardView) holder.itemView;
        // A count of zero or more uses the user's theme colour, and a negative count uses the
        // accent colour; the colour is resolved before it is set on the card.
        int color = days >= 0 ? UserManager.getInstance().getThemeColor() : UserManager.getInstance().getAccentColor();
        cardView.setCardBackgroundColor(ColorUtils.resolveColor(color));
    }
}

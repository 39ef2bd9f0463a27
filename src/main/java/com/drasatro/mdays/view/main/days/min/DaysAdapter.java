/*
 * Binds DayEvent items into card cells and keeps a multi-select mode. Each event's own select flag
 * holds its selection, so selectAll, deselectAll, getSelectedEvents and hasSelection all read or
 * write those flags across the adapter's data list. Changes are shown by rebinding every item
 * through notifyDataSetChanged. The check frames appear only after setSelectMode(true), and until
 * then setSelectedPosition does nothing.
 */
package com.drasatro.mdays.view.main.days.min;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.util.ColorUtils;
import app.util.CryptoUtils;
import app.util.DateUtils;
import app.util.DayCounter;
import app.util.UserManager;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.widget.CircleView;

import java.util.ArrayList;
import java.util.List;

import holder.EventViewHolder;

class DaysAdapter extends BaseRecyclerAdapter<DayEvent> {

    /**
     * Mirrors the fragment's mode; read while binding to show or hide each card's check frame.
     */
    private boolean mSelectMode;

    DaysAdapter(Context context) {
        super(context);
    }

    @Override
    public void setSelectedPosition(int position) {
        // The selection highlight is passed to the base adapter only while select mode is on, so
        // ordinary taps leave the base's selected position unchanged.
        if (!mSelectMode) {
            return;
        }
        super.setSelectedPosition(position);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_home;
    }

    /**
     * 获取选中的事件
     */
    List<DayEvent> getSelectedEvents() {
        // With no items the data list itself is returned; otherwise the result is a new list
        // holding the same event objects, so later clearing their flags also changes what those
        // events report.
        if (data.size() == 0) {
            return data;
        }

        List<DayEvent> selectedEvents = new ArrayList<>();
        for (DayEvent event : data) {
            if (event.isSelect()) {
                selectedEvents.add(event);
            }
        }
        return selectedEvents;
    }

    boolean hasSelection() {
        // Stops at the first flagged event; an empty list gives false.
        if (data.size() == 0) {
            return false;
        }
        for (DayEvent event : data) {
            if (event.isSelect()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onBindDataViewHolder(EventViewHolder holder, DayEvent event, int position) {
        // 日历事件
        holder.setText(R.id.events, CryptoUtils.decrypt(event.getEventTitle()));
        String label = DayCounter.label(event);
        holder.setText(R.id.type, label);

        int remain = DayCounter.remainingDays(event);
        // Zero shows the single character 今, and any other count shows its absolute value, so -5
        // and 5 both show 5; the status text from DayCounter.statusText(remain) tells past from
        // future.
        holder.getTextView(R.id.days).setText(remain == 0 ? "今" : String.valueOf(Math.abs(remain)));
        holder.setText(R.id.labels, DayCounter.statusText(remain));

        // 选择模式
        holder.setVisibility(R.id.frame_check, mSelectMode ? View.VISIBLE : View.GONE);
        CircleView circleView = holder.getView(R.id.circle);
        ImageView imageView = holder.getImageView(R.id.check);
        // Selected items get a white circle and a visible check mark, and unselected ones a
        // transparent circle and no mark; both branches are set because holders are reused.
        circleView.setColor(event.isSelect() ? Color.WHITE : Color.TRANSPARENT);
        imageView.setVisibility(event.isSelect() ? View.VISIBLE : View.GONE);

        holder.setText(R.id.date, DateUtils.formatDate(label));
        holder.setVisibility(R.id.star, event.getIsTop() == 1 ? View.VISIBLE : View.GONE);

        // Zero or positive remaining days tint the card with the first user color, and negative
        // ones with the secondary color; the colors are read on every bind, so a full rebind picks
        // up a theme change.
        int tintColor = ColorUtils.parseColor(remain >= 0 ?
                UserManager.getInstance().getFirstColor() : UserManager.getInstance().getSecondaryColor());

        ((CardView) holder.itemView).setCardBackgroundColor(tintColor);
    }

    /**
     * 全部选中
     */
    void selectAll() {
        if (data.size() == 0) {
            return;
        }
        for (DayEvent event : data) {
            event.setSelect(true);
        }
        notifyDataSetChanged();
    }

    /**
     * 全部取消
     */
    void deselectAll() {
        if (data.size() == 0) {
            return;
        }
        for (DayEvent event : data) {
            event.setSelect(false);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置选择模式
     */
    void setSelectMode(boolean selectMode) {
        mSelectMode = selectMode;
        // A full rebind is needed because every visible card must show or hide its check frame.
        notifyDataSetChanged();
    }
}

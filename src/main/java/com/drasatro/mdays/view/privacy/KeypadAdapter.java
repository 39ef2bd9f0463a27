/*
 * Supplies the twelve labels for the three-column PIN keypad used by both privacy screens and
 * binds each label into the number text of its item layout.
 */
package com.drasatro.mdays.view.privacy;

import android.content.Context;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;

import holder.EventViewHolder;

class KeypadAdapter extends BaseRecyclerAdapter<String> {

    KeypadAdapter(Context context) {
        super(context);

        // Positions 0-8 hold 1-9, then a blank at 9, 0 at 10 and the delete label at 11; the click
        // handlers depend on this exact order.
        for (int i = 1; i < 10; i++) {
            add(String.valueOf(i));
        }

        add("");

        add("0");

        add("回删");

    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_privacy_number;
    }

    @Override
    protected void onBindDataViewHolder(EventViewHolder holder, String item, int position) {
        holder.setText(R.id.text_number, item);
    }
}

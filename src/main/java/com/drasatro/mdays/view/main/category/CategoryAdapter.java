/*
 * Adapter for DayEvent items on top of BaseRecyclerAdapter; the constructor only forwards the
 * context, and the two overrides give the item layout id and the per-item binding.
 */
package com.drasatro.mdays.view.main.category;

import android.content.Context;

import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;
import com.drasatro.mdays.model.DayEvent;

import holder.EventViewHolder;

public class CategoryAdapter extends BaseRecyclerAdapter<DayEvent> {

    public CategoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return 0;
    }

    @Override
    protected void onBindDataViewHolder(EventViewHolder viewHolder, DayEvent item, int position) {

    }
}

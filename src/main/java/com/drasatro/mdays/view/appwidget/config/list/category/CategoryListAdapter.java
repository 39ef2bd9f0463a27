/*
 * Renders each category as a titled row and shows the check mark only on the row whose position
 * equals the base adapter's selectedPosition.
 */
package com.drasatro.mdays.view.appwidget.config.list.category;

import android.content.Context;
import android.view.View;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;
import com.drasatro.mdays.model.Category;

import holder.EventViewHolder;

class CategoryListAdapter extends BaseRecyclerAdapter<Category> {

    CategoryListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindDataViewHolder(EventViewHolder holder, Category item, int position) {
        // Rows at other positions use GONE, so a recycled row that was once selected loses its
        // check mark.
        holder.setVisibility(R.id.iv_category_selected, position == this.selectedPosition ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_category_title, item.getName());
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.layout_category_item_category;
    }
}

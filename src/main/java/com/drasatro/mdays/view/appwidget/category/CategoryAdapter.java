/*
 * Binds each Category in the widget's category picker to a row that shows its name and a check
 * mark. Only the row at the base adapter's selectedPosition shows the mark.
 */
package com.drasatro.mdays.view.appwidget.category;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;
import com.drasatro.mdays.model.Category;

import holder.EventViewHolder;

class CategoryAdapter extends BaseRecyclerAdapter<Category> {

    CategoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId(int position) {
        return R.layout.appwidget_item_category;
    }

    @Override
    protected void onBindDataViewHolder(EventViewHolder holder, @NonNull Category category, int position) {
        // Non-selected rows are set to GONE explicitly because a recycled holder may still show
        // the mark from a row that was selected earlier.
        holder.setVisibility(R.id.checkImageView, position == selectedPosition ? View.VISIBLE : View.GONE);
        holder.setText(R.id.categoryName, category.getName());
    }
}

/*
 * Shows each Category as an item_category row, with a stroke view visible only on the selected row
 * and the category name as text. Each row's delete and edit icons carry their owning view holder
 * as a tag. The two abstract listeners read that tag on click and pass the row's current adapter
 * position to onItemAction, which the owner implements.
 */
package com.drasatro.mdays.view.category.create;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import holder.EventViewHolder;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;
import com.drasatro.mdays.model.Category;

class CategoryAdapter extends BaseRecyclerAdapter<Category> {
    /**
     * Both listeners are read once per holder in onItemViewHolderCreated, so they must be assigned
     * before the first holder is created. CategoryDialog assigns them in initContent, before any
     * data is loaded.
     */
    DeleteClickListener deleteListener;
    EditClickListener editListener;

    abstract static class DeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag was set to the owning holder at creation, so getAdapterPosition gives the
            // row's current position even after drag moves have shifted it.
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            onItemAction(v, holder.getAdapterPosition());
        }

        abstract void onItemAction(View view, int position);
    }

    abstract static class EditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            onItemAction(v, holder.getAdapterPosition());
        }

        abstract void onItemAction(View view, int position);
    }

    @Override
    protected void onItemViewHolderCreated(EventViewHolder viewHolder) {
        View deleteView = viewHolder.getView(R.id.iv_delete);
        deleteView.setTag(viewHolder);
        deleteView.setOnClickListener(deleteListener);
        View editView = viewHolder.getView(R.id.iv_edit);
        editView.setTag(viewHolder);
        editView.setOnClickListener(editListener);
    }

    @Override
    protected void onBindDataViewHolder(EventViewHolder viewHolder, Category data, int position) {
        viewHolder.setVisibility(R.id.view_stroke, position == selectedPosition ? View.VISIBLE : View.GONE);
        viewHolder.setText(R.id.tv_category_name, data.getName());
    }

    CategoryAdapter(Context context) {
        super(context);
    }


    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_category;
    }
}

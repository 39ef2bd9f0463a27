/*
 * Bottom sheet that lists categories and reports the one the user taps. initContent builds the
 * list adapter and the presenter. Each show then recolors the title with the theme color and asks
 * the presenter to load categories, which come back through showCategories and replace the
 * adapter's rows. A tap marks the row selected, hands its Category to the listener if one is set,
 * and dismisses the sheet.
 */
package com.drasatro.mdays.view.appwidget.config.list.category;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;
import com.drasatro.mdays.base.dialog.BottomDialog;
import com.drasatro.mdays.model.Category;

import contract.CategoryDialogView;
import contract.DialogPresenter;

import java.util.List;

import app.util.ColorUtils;
import app.util.UserManager;

public class CategoryDialog extends BottomDialog implements CategoryDialogView, BaseRecyclerAdapter.OnItemClickListener {

    public interface OnCategoryChosenListener {
        void onCategoryChosen(Category category);
    }

    private TextView titleView;
    private CategoryListAdapter adapter;
    private CategoryDialogPresenter presenter;

    private OnCategoryChosenListener listener;

    @Override
    public void onItemClick(View v, int position, long id) {
        // setSelectedPosition sets the adapter's selectedPosition, which CategoryListAdapter
        // compares against when it binds the check mark.
        adapter.setSelectedPosition(position);

        if (null != listener) {
            listener.onCategoryChosen(adapter.getItem(position));
        }

        dismiss();
    }

    @Override
    public void showCategories(List<Category> categories) {
        // Does nothing while initContent has not yet created the adapter.
        if (null == adapter) {
            return;
        }

        adapter.replaceAll(categories);
    }

    /**
     * Left empty: the dialog keeps the presenter it creates in initContent, even though that
     * presenter passes itself in here.
     */
    @Override
    public void setPresenter(DialogPresenter presenter) {

    }

    public CategoryDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_appwidget_category;
    }

    @Override
    protected void initContent(View contentView) {
        super.initContent(contentView);

        RecyclerView recyclerView = contentView.findViewById(R.id.rv_dialog_category);
        adapter = new CategoryListAdapter(contentView.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        titleView = findViewById(R.id.tv_list_title);
        presenter = new CategoryDialogPresenter(this);
    }

    @Override
    public void show() {
        // show relies on initContent having set titleView and presenter. Categories are reloaded
        // on every show, so changes made since the sheet was last opened appear.
        titleView.setTextColor(ColorUtils.resolveColor(UserManager.getInstance().getThemeColor()));

        presenter.loadCategories();
        super.show();
    }

    @Override
    protected void setTranslucentNavigation() {
        super.setTranslucentNavigation();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    public void setListener(OnCategoryChosenListener listener) {
        this.listener = listener;
    }
}

/*
 * Lets the user choose which category a list-type home-screen widget shows. The activity builds a
 * WidgetCategoryPresenter for the widget id taken from its intent, and the presenter loads the
 * stored widget row and its category straight away. refresh() then fills the adapter through
 * showCategories. Tapping a row writes the chosen category id into that widget row, saves it, asks
 * WidgetUpdater to redraw the widget and closes the screen.
 */
package com.drasatro.mdays.view.appwidget.category;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BaseActivity;
import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;
import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.widget.swipe.SwipeRecyclerView;

import mvp.BasePresenter;
import mvp.BaseView;
import app.db.AppDatabase;
import appwidget.WidgetUpdater;

import java.util.List;

/**
 * 小组件配置
 */

public class CategoryListActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener, View.OnClickListener, BaseView<BasePresenter> {

    @BindView(R.id.categoryRecyclerView)
    SwipeRecyclerView mRecyclerView;

    private CategoryAdapter categoryAdapter;

    private WidgetCategoryPresenter presenter;

    /**
     * NEW_TASK is required when the caller is not an activity. Combined with MULTIPLE_TASK, it
     * makes Android start a new task each time instead of bringing an existing one forward.
     */
    public static Intent newIntent(Context context, int widgetId) {
        Intent intent = new Intent(context, CategoryListActivity.class);
        intent.putExtra("widgetId", widgetId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.appwidget_activity_category;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

        setToolbarVisible(false);

        // A missing extra gives widget id 0. The presenter constructor loads the widget
        // synchronously, so getWidget() is already set before refresh() or any click.
        presenter = new WidgetCategoryPresenter(this, getIntent().getIntExtra("widgetId", 0));

        categoryAdapter = new CategoryAdapter(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(categoryAdapter);

        categoryAdapter.setOnItemClickListener(this);

        // The queries run off the main thread, and each result list arrives later in
        // showCategories. One refresh can deliver two lists.
        presenter.refresh();

        // Passing zero for both animations removes the enter transition; finish() does the same
        // for the exit.
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @OnClick(R.id.backImageView)
    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onItemClick(View view, int position, long rowId) {

        // A null item stores an empty category id. On the next open, loadWidgetInfo reads an empty
        // id as no category, so the first row ("全部") is preselected.
        Category category = categoryAdapter.getItem(position);

        if (category == null) {
            presenter.getWidget().setCategoryId("");
        } else {
            presenter.getWidget().setCategoryId(category.getId());
        }

        //保存修改
        AppDatabase.getInstance().updateRowById(presenter.getWidget(), "widgetId=?", String.valueOf(presenter.getWidget().getWidgetId()));

        // The row is marked only after the database update, just before the screen closes.
        categoryAdapter.setSelectedPosition(position);
        //更新widget
        WidgetUpdater.updateWidget(this, presenter.getWidget().getWidgetId());

        finish();
    }

    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    @Override
    public void showCategories(List<Category> list, Category category) {

        // Results come back on the main thread after a background query, and the activity may
        // already be destroyed by then; touching the adapter is skipped in that case.
        if (isDestroyed()) {
            return;
        }

        categoryAdapter.replaceAll(list);

        // A null category stands for the "全部" entry that refresh() puts at index 0. indexOf relies
        // on Category equality and returns -1 when no element matches, in which case no row is
        // marked.
        if (category == null) {
            //全部
            categoryAdapter.setSelectedPosition(0);
        } else {
            //定位选择的Category
            categoryAdapter.setSelectedPosition(categoryAdapter.getData().indexOf(category));
        }
    }
}

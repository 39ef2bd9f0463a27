/*
 * Supplies the widget category picker with its data. The constructor synchronously reads the
 * list-type widget row for the given id and, if that row names a category, loads that category
 * too. refresh() queries the current user's categories on an IO thread. It passes each result
 * list, led by a "全部" entry, to the view on the main thread together with the stored category.
 * getWidget() exposes the loaded row so the activity can change and save it.
 */
package com.drasatro.mdays.view.appwidget.category;

import android.text.TextUtils;

import app.util.UserManager;

import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.appwidget.WidgetBean;

import mvp.BasePresenter;
import mvp.BaseView;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.db.AppDatabase;
import app.db.Query;

import app.dao.CategoryDao;
import app.dao.WidgetDao;

import app.api.VipChecker;

import io.reactivex.disposables.Disposable;

class WidgetCategoryPresenter implements BasePresenter {

    /**
     * Together with WIDGET_TYPE_LIST, this id selects the single widget row that loadWidgetInfo
     * reads.
     */
    private final int widgetId;

    /**
     * Stays null when there is no widget row or the row's category id is empty; the view then
     * selects position 0.
     */
    private Category selectedCategory;
    private WidgetBean widget;
    private User user;
    private final BaseView view;

    WidgetCategoryPresenter(BaseView view, int widgetId) {
        this.view = view;
        this.user = UserManager.getInstance().getUser();
        this.widgetId = widgetId;

        view.setPresenter(this);

        loadWidgetInfo();
    }

    /**
     * 分类数据
     */
    private void loadCategories(ObservableEmitter<List<Category>> emitter) {

        // The user is re-read on each load, so a sign-in change since construction changes the
        // filter.
        user = UserManager.getInstance().getUser();

        Integer status = Category.STATUS_DELETE;
        String where;

        // With a guid, only that user's categories are queried; otherwise only rows with an empty
        // userGuid are. Rows with status STATUS_DELETE are excluded in both cases.
        if (VipChecker.hasGuid(user)) {
            where = String.format("userGuid='%s' and status!='%s'", user.getGuid(), status);
        } else {
            where = String.format("userGuid='' and status!='%s'", status);
        }

        List<Category> unorderedCategories = AppDatabase.getInstance().queryAll(Category.class, where);

        // The view receives two lists per refresh: first this unordered one, then the same filter
        // ordered by sort descending, which replaces it through replaceAll.
        emitter.onNext(unorderedCategories);

        Query<Category> categoryQuery = new CategoryDao();

        categoryQuery.setWhereClause(where)
                .setOrderDirection("DESC")
                .setOrderBy("sort");

        List<Category> categories = AppDatabase.getInstance().executeList(categoryQuery);

        emitter.onNext(categories);
    }

    public void refresh() {
        // loadCategories runs on an IO scheduler thread, and onNext is observed on the Android
        // main thread.
        Observable.create(this::loadCategories)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Category>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<Category> categories) {

                        Category defaultCategory = new Category();
                        defaultCategory.setName("全部");

                        // The emitted list itself is changed. The placeholder has only its name
                        // set and always sits at position 0.
                        categories.add(0, defaultCategory);

                        view.showCategories(categories, selectedCategory);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadWidgetInfo() {

        Query<WidgetBean> query = new WidgetDao();

        query.setWhereClause(String.format("widgetId='%s' and widgetType='%s'", widgetId, WidgetBean.WIDGET_TYPE_LIST));

        widget = AppDatabase.getInstance().executeOne(query);

        // When no row matches, widget stays null and selectedCategory keeps its previous value.
        if (widget == null) {
            return;
        }

        // An empty or null category id means all categories, so no lookup is made.
        if (!TextUtils.isEmpty(widget.getCategoryId())) {

            Query<Category> categoryQuery = new CategoryDao();
            categoryQuery.setWhereClause(String.format("id='%s'", widget.getCategoryId()));

            selectedCategory = AppDatabase.getInstance().executeOne(categoryQuery);
        }
    }

    public WidgetBean getWidget() {
        return widget;
    }
}

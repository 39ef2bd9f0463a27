/*
 * Loads the category list for the dialog off the main thread and delivers it to the view. Each
 * load re-reads the current user and filters out deleted categories. It matches that user's guid,
 * or rows with an empty guid when VipChecker.hasGuid is false. The results are emitted, and on the
 * main thread each list gets an all-categories entry in front before it is handed to
 * showCategories.
 */
package com.drasatro.mdays.view.appwidget.config.list.category;

import app.api.VipChecker;

import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.User;

import contract.CategoryDialogView;
import contract.DialogPresenter;

import app.dao.CategoryDao;

import app.db.AppDatabase;
import app.db.Query;

import io.reactivex.disposables.Disposable;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import io.reactivex.schedulers.Schedulers;

import app.util.UserManager;

class CategoryDialogPresenter implements DialogPresenter {

    private final CategoryDialogView view;
    private User user;

    CategoryDialogPresenter(CategoryDialogView view) {
        this.view = view;
        user = UserManager.getInstance().getUser();
        this.view.setPresenter(this);

        init();
    }

    private void queryCategories(ObservableEmitter<List<Category>> emitter) {
        // Re-read on each load, so a user who signed in or out after construction is the one whose
        // categories are queried.
        user = UserManager.getInstance().getUser();

        String where;
        if (VipChecker.hasGuid(user)) {
            where = String.format("userGuid='%s' and status!='%s'", user.getGuid(), Category.STATUS_DELETE);
        } else {
            where = String.format("userGuid='' and status!='%s'", Category.STATUS_DELETE);
        }

        // Two lists are emitted: this unordered one first, then the one ordered by sort
        // descending. Because showCategories replaces all rows, the ordered list is what stays on
        // screen.
        emitter.onNext(AppDatabase.getInstance().queryAll(Category.class, where));

        Query<Category> query = new CategoryDao();
        query.setWhereClause(where).setOrderDirection("DESC").setOrderBy("sort");
        emitter.onNext(AppDatabase.getInstance().executeList(query));
    }

    public void loadCategories() {
        Observable.create(this::queryCategories)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Category>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<Category> categories) {
                        // Entry with only a name set and no id. It goes to index 0 of each emitted
                        // list, so the first row stands for all categories.
                        Category category = new Category();
                        category.setName("全部");
                        categories.add(0, category);
                        view.showCategories(categories);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public void init() {

    }
}

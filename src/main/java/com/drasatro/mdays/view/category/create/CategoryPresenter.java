/*
 * Backs CategoryDialog by reading and writing Category rows through AppDatabase. Queries and edits
 * run inside RxJava Observables that are subscribed on the io scheduler and observed on the main
 * thread. A successful write emits once, which triggers reloadCategories and a background sync. A
 * duplicate name only posts a toast and emits nothing. Rows are scoped by the user's guid when
 * logged in and by an empty userGuid otherwise, and status 4 rows are left out of listings and of
 * the limit count.
 */
package com.drasatro.mdays.view.category.create;

import android.text.TextUtils;

import app.api.VipChecker;
import app.dao.CategoryDao;
import app.db.AppDatabase;
import app.db.Query;
import mvp.BasePresenter;
import mvp.BaseView;
import app.util.DateUtils;
import app.util.UserManager;

import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.sync.SyncBackgroundService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.UUID;

class CategoryPresenter implements BasePresenter {
    /**
     * This is captured at construction and re-read by each queryCategories call. The guid-scoped
     * writes and checks use whatever it holds at that moment.
     */
    private User user;
    private final BaseView view;

    CategoryPresenter(BaseView view) {
        this.view = view;
        user = UserManager.getInstance().getUser();
        view.setPresenter(this);
        init();
    }

    @Override
    public void init() {

    }

    public boolean isLoggedIn() {
        return VipChecker.hasGuid(user);
    }

    /**
     * It returns true, after showing the matching dialog, when no more categories may be added.
     * The insertValues result is used as the number of matching rows: guests stop at 2, logged-in
     * non-VIP users at 4 and VIP users at 300. For example, a logged-in non-VIP user with 4
     * categories gets the upgrade dialog and true.
     */
    public boolean checkCategoryLimit() {
        if (!isLoggedIn()) {
            long count;
            count = AppDatabase.getInstance().insertValues(Category.class, "userGuid=? and status!=?", "", String.valueOf(4));
            if (count >= 2) {
                view.showLoginDialog("请登录账号", "抱歉，您的分类总数达到上限，请登录账号获得更多的分类数量。");
                return true;
            }
            return false;
        }
        long count = AppDatabase.getInstance().insertValues(Category.class, "userGuid=? and status!=?", user.getGuid(),
                String.valueOf(4));
        if (VipChecker.isVip(user)) {
            if (count >= 300) {
                view.showMessageDialog("分类已达上限", "抱歉，您的分类总数达到上限，请删除再添加。");
                return true;
            }
            return false;
        }
        if (count >= 4) {
            view.showUpgradeDialog("请升级会员", "抱歉，您的分类总数达到上限，请升级会员获得更多的分类数量。");
            return true;
        }
        return false;
    }

    /**
     * 加载分类
     */
    public void reloadCategories() {
        // queryCategories may emit twice, and each emission replaces the adapter contents via
        // showCategories. Errors reach the empty onError and are not reported.
        Observable observable = Observable.create(this::queryCategories);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Category>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<Category> data) {
                        view.showCategories(data);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 添加分类
     * @param name 分类名称
     */
    public void addCategory(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // The duplicate check and the insert both run on the io thread. onNext, and therefore the
        // reload and sync, follows only a completed insert.
        Observable observable = Observable.create(e -> insertCategory(name, e));
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        reloadCategories();
                        SyncBackgroundService.startSync();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 删除分类
     */
    public void deleteCategory(Category category) {
        if (category == null) {
            return;
        }
        // When the user deletes from the dialog, the adapter row is already gone. The reload that
        // follows brings the list back in line with the database.
        Observable observable = Observable.create(e -> removeCategoryData(category, e));
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        reloadCategories();
                        SyncBackgroundService.startSync();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 重命名
     * @param category 需重命名的分类
     * @param name 重命名的名称
     */
    public void renameCategory(Category category, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Observable.<String>create(e -> updateCategoryName(name, category, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        reloadCategories();
                        SyncBackgroundService.startSync();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 更新事件分类的顺序
     *
     * @param target     需要更新的项目
     * @param categories 所有分类项目，用于计算更新后的顺序
     */
    public void updateCategorySort(Category target, List<Category> categories) {
        if (categories == null || categories.size() == 0) {
            return;
        }
        if (target.isLocalCategory()) {
            target.setStatus(1);
        } else {
            target.setStatus(2);
        }
        // Callers pass the already-reordered list, so index is the target's new position. The list
        // is shown sorted descending, so a larger sort means higher up.
        int index = categories.indexOf(target);
        if (index < 0 || index >= categories.size()) {
            return;
        }
        if (index == 0) {
            // 如果位移到第一项，则sort使用当前毫秒时间
            target.setSort(String.valueOf(System.currentTimeMillis()));
        } else if (index == categories.size() - 1) {
            // 如果位移到最后一项，则sort使用倒数第二项的sort除以2
            Category lastPreCategory = categories.get(categories.size() - 2);
            try {
                // Halving keeps the target below its predecessor when sorts are positive; a
                // predecessor sort of 600 gives 300.
                long ts = Long.parseLong(lastPreCategory.getSort()) / 2;
                target.setSort(String.valueOf(ts));
            } catch (Exception e) {
                // After a parse failure the sort is left unchanged, but the status and update date
                // are still written below.
                e.printStackTrace();
            }
        } else {
            // 如果位移到中间某一项，则sort使用上一项与下一项的sort之和除以2
            try {
                Category preCategory = categories.get(index - 1);
                Category nextCategory = categories.get(index + 1);
                // For example, neighbours with sorts 1000 and 600 give 800, which lies between
                // them.
                long ts = (Long.parseLong(preCategory.getSort()) + Long.parseLong(nextCategory.getSort())) / 2;
                target.setSort(String.valueOf(ts));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        target.setUpdateDate(DateUtils.now());

        // This runs synchronously on the thread that calls updateCategorySort, and no reload
        // follows it.
        AppDatabase.getInstance().updateRowById(target, "userGuid=? and id=?", user.getGuid(), target.getId());
    }

    private void updateCategoryName(String name, Category category, ObservableEmitter emitter) {
        long count;
        // The duplicate check excludes the category's own id, so saving an unchanged name is not a
        // conflict. The guest branch matches names without a userGuid filter.
        if (isLoggedIn()) {
            count = AppDatabase.getInstance()
                    .insertValues(Category.class, "userGuid=? and name=? and id!=?", user.getGuid(), name, category.getId());
        } else {
            count = AppDatabase.getInstance()
                    .insertValues(Category.class, "name=? and id!=?", name, category.getId());
        }
        // On a duplicate nothing is emitted, so there is no reload or sync and the list keeps the
        // old name.
        if (count > 0) {
            view.postToast("分类已存在");
            return;
        }
        if (category.isLocalCategory()) {
            category.setStatus(1);
        } else {
            category.setStatus(2);
        }
        category.setName(name);
        category.setColorHex("000000");
        category.setUpdateDate(DateUtils.now());
        AppDatabase.getInstance().updateRowById(category, "id=?", category.getId());
        emitter.onNext("");
    }

    private void queryCategories(ObservableEmitter emitter) {
        List<Category> all;
        // The user is re-read so that a login or logout since construction changes the scope of
        // this query and of later guid-based calls.
        user = UserManager.getInstance().getUser();
        String where;
        if (VipChecker.hasGuid(user)) {
            where = String.format("userGuid='%s' and status!='%s'", user.getGuid(), 4);
        } else {
            where = String.format("userGuid='' and status!='%s'", 4);
        }
        // The first emission is the queryAll result. The second, from CategoryDao ordered by sort
        // descending, replaces it.
        emitter.onNext(AppDatabase.getInstance().queryAll(Category.class, where));
        Query<Category> query = new CategoryDao();
        query.setWhereClause(where).setOrderDirection("DESC").setOrderBy("sort");
        all = AppDatabase.getInstance().executeList(query);
        // If the ordered query returns null, the first emission stays on screen.
        if (all == null) {
            return;
        }
        emitter.onNext(all);
    }

    private void insertCategory(String name, ObservableEmitter emitter) {
        long count;
        if (isLoggedIn()) {
            count = AppDatabase.getInstance().insertValues(Category.class, "userGuid=? and name=?", user.getGuid(), name);
        } else {
            count = AppDatabase.getInstance().insertValues(Category.class, "userGuid=? and name=?", "", name);
        }
        if (count > 0) {
            view.postToast("分类已存在");
            return;
        }
        Category category = new Category();
        // A random UUID with its dashes removed gives a 32-character hex id.
        category.setId(UUID.randomUUID().toString().replace("-", ""));
        category.setColorHex("000000");
        category.setName(name);
        category.setCreateDate(DateUtils.now());
        category.setUpdateDate(category.getCreateDate());
        // Current millis as the sort puts the new category above every existing category with a
        // smaller sort under the descending order.
        category.setSort(String.valueOf(System.currentTimeMillis()));
        category.setUserGuid(user.getGuid());
        category.setStatus(1);
        category.setIsLocal(1);
        AppDatabase.getInstance().insertObject(category);
        emitter.onNext("");
    }

    private static void removeCategoryData(Category category, ObservableEmitter emitter) {
        // Local categories are deleted outright. Other categories are kept with status 4, which
        // both listing queries and the limit count exclude.
        if (category.isLocalCategory()) {
            AppDatabase.getInstance().deleteFrom(category.getClass(), "id=?", category.getId());
        } else {
            AppDatabase.getInstance().updateTableColumn("Category", "status", 4,
                    String.format("id='%s'", category.getId()));
        }
        // This runs in both branches: each DayEvent row referencing this category gets its
        // categoryId set to an empty string.
        AppDatabase.getInstance().updateTableColumn("DayEvent", "categoryId", "",
                String.format("categoryId='%s'", category.getId()));
        emitter.onNext("");

    }
}

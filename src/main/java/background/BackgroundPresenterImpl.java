/*
 * Backs the background screen with the local AppDatabase. Add, delete and list work runs on the
 * RxJava io scheduler, and results reach the BackgroundView on the Android main thread. The User
 * is captured once in the constructor; every query, insert and limit check uses its guid. Each
 * operation wraps a private worker in Observable.create, which emits one value. The observer turns
 * that value, or any thrown error, into a view call, and a successful delete also starts
 * SyncBackgroundService.
 */
package background;

import android.database.DatabaseUtils;

import app.util.DateUtils;
import app.util.ImageUtils;

import com.drasatro.mdays.model.LocalMedia;
import com.drasatro.mdays.model.Pager;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.sync.SyncBackgroundService;

import java.util.List;
import java.util.UUID;

import app.db.AppDatabase;

import app.api.VipChecker;
import app.util.UserManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

class BackgroundPresenterImpl implements BackgroundPresenter {

    private final BackgroundView view;
    /**
     * Taken from UserManager once, at construction, and used for every guid filter and VIP check.
     */
    private final User user;

    BackgroundPresenterImpl(BackgroundView view) {
        this.view = view;
        user = UserManager.getInstance().getUser();

        // Registers with the view before init runs, so the view can call back into this presenter.
        view.setPresenter(this);
        init();
    }

    public void init() {

    }

    ///////////////////////////////////////////////////////////////////////////
    // Background
    ///////////////////////////////////////////////////////////////////////////

    private void savePicture(String path, ObservableEmitter<Pager> emitter) {
        // Copies the picked file into the pictures directory and keeps only the resulting file
        // name, which keys both the Pager row and the LocalMedia row.
        String fileName = ImageUtils.toFileName(ImageUtils.copyToDir(ImageUtils.getPicturesDir(), path));

        Pager pager = new Pager();
        pager.setUserGuid(user.getGuid());
        pager.setFileName(fileName);
        pager.setId(UUID.randomUUID().toString());
        pager.setIsQiniu(0);
        pager.setCreateDate(DateUtils.now());
        // Status 1 marks a live background: queryPagers keeps status up to 1, and deletion sets
        // status 2.
        pager.setStatus(1);
        // Holds the current time in milliseconds as text; queryPagers orders on this column
        // descending.
        pager.setSort(String.valueOf(System.currentTimeMillis()));

        AppDatabase.getInstance().insertObject(pager);

        // A LocalMedia row with the same name is stored alongside the Pager; the local delete path
        // removes both by that name.
        LocalMedia media = new LocalMedia();
        media.setIsAdd(0);
        media.setUploadType(0);
        media.setName(fileName);
        media.setUserGuid(user.getGuid());
        AppDatabase.getInstance().insertObject(media);

        // Emits once and never calls onComplete; an exception from the copy or the inserts goes to
        // onError instead.
        emitter.onNext(pager);
    }

    private static void deletePagers(List<Pager> list, ObservableEmitter<String> emitter) {
        for (Pager pager : list) {
            // local pagers are removed outright, others are marked with status 2
            if (pager.isLocal()) {
                AppDatabase.getInstance().deleteFrom(Pager.class, "fileName=?", pager.getFileName());
                AppDatabase.getInstance().deleteFrom(LocalMedia.class, "name=?", pager.getFileName());
            } else {
                AppDatabase.getInstance().updateColumn(Pager.class, "status", 2, "fileName=" + DatabaseUtils.sqlEscapeString(pager.getFileName()));
            }
            // Applies to both branches: every DayEvent using this file as its background has
            // background cleared and status set to 2.
            AppDatabase.getInstance().updateTwoColumns("DayEvent", "background", "", "status", "2", "background=" + DatabaseUtils.sqlEscapeString(pager.getFileName()));
        }

        // The emitted value is ignored; its arrival is what triggers onDeleteSuccess.
        emitter.onNext("");
    }

    private void queryPagers(ObservableEmitter<List<Pager>> emitter) {
        emitter.onNext(AppDatabase.getInstance().queryWhere(
                Pager.class,
                "userGuid=" + DatabaseUtils.sqlEscapeString(user.getGuid()) + " and status<='1'",
                "sort",
                "DESC"
        ));
    }

    @Override
    public void deletePagers(List<Pager> pagers) {
        // Null or empty input shows an error and starts no database work.
        if (pagers == null || pagers.size() == 0) {
            view.showError("没有可删除壁纸");
            return;
        }

        Observable.<String>create(emitter -> deletePagers(pagers, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onNext(String result) {
                        view.onDeleteSuccess(pagers);
                        // Sync starts only after the view has removed the pagers.
                        SyncBackgroundService.startSync();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError("删除失败");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    @Override
    public boolean checkAddLimit() {
        // The returned long is used as the number of this user's pagers whose status is not 2,
        // meaning not deleted.
        long count = AppDatabase.getInstance().insertValues(
                Pager.class,
                "userGuid=? and status!=?",
                user.getGuid(), String.valueOf(2)
        );

        // Example: a VIP with 149 such pagers gets false and may add one more. At 150, the limit
        // dialog shows and true is returned. Non-VIP users are capped at 20 and see the upgrade
        // dialog instead.
        if (VipChecker.isVip(user)) {
            if (count < 150) {
                return false;
            } else {
                view.showLimitDialog("背景已达上限", "抱歉，您的自定义背景总数达到上限，请删除再添加。");
            }
        } else {
            if (count < 20) {
                return false;
            } else {
                view.showUpgradeDialog("请升级会员", "请升级会员获得更多的自定义背景数量。");
            }
        }

        return true;
    }

    @Override
    public void addBackground(String path) {
        Observable.<Pager>create(emitter -> savePicture(path, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pager>() {
                    @Override
                    public void onNext(Pager pager) {
                        view.onAddSuccess(pager);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showAddError("添加失败");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    @Override
    public void refresh() {
        Observable.<List<Pager>>create(emitter -> queryPagers(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Pager>>() {
                    @Override
                    public void onNext(List<Pager> list) {
                        // queryPagers never completes the stream, so loading is ended here right
                        // after the list is shown; onError ends it too.
                        view.showList(list);
                        view.onComplete();
                    }

                    @Override
                    public void onComplete() {
                        view.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onComplete();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    @Override
    public void release() {

    }

    @Override
    public boolean isVip() {
        return VipChecker.isVip(user);
    }
}

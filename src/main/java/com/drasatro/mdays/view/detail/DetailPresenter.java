/*
 * Loads the events shown on the detail pager and handles deleting one. loadEvents picks keyword
 * search or category listing. Each loader runs on an io thread: it builds a user-scoped where
 * clause, reads pinned rows and then unpinned rows, sorts each group and fills in category names.
 * It then records where the selected event landed, and the main thread passes the list and that
 * position to the view. selectEvent and selectPosition move the selection within the same shared
 * list, and deleteEvent removes or marks a record, then closes the view, posts a refresh event and
 * starts a sync.
 */
package com.drasatro.mdays.view.detail;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import app.api.VipChecker;
import app.dao.DayEventDao;
import app.db.AppDatabase;
import app.db.Query;
import app.util.CryptoUtils;
import app.util.UserManager;

import com.drasatro.mdays.app.MDaysApplication;
import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.sync.SyncBackgroundService;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class DetailPresenter implements DetailContractPresenter {
    private final DetailContractView view;

    /**
     * Captured once at construction; every query's userGuid filter and the login tracking use this
     * snapshot.
     */
    private final User user;
    /**
     * Shared between the io-thread loaders, which clear and refill it, and the main-thread
     * selection methods; it stays null until the first load finishes.
     */
    private List<DayEvent> dayEvents;
    /**
     * Set by the caller and replaced by selection calls; after each load, its index in dayEvents,
     * found through equals, becomes selectedPosition.
     */
    private DayEvent selectedEvent;
    private Category category;
    /**
     * A null or empty keyword makes loadEvents list a category; any other value makes it search.
     */
    private String keyword;
    private int selectedPosition;

    DetailPresenter(DetailContractView view, DayEvent selectedEvent, Category category, String keyword) {
        this.view = view;
        this.selectedEvent = selectedEvent;
        this.category = category;
        this.view.attachPresenter(this);
        this.keyword = keyword;
        user = UserManager.getInstance().getUser();
        trackLoginStatus();
    }

    /**
     * Runs on an io thread. Events that exist only locally are removed by localId, while other
     * events keep their row and have status set to 3, matched by their quoted id.
     */
    private static void deleteEventRecord(DayEvent event, ObservableEmitter emitter) {
        if (event.isLocal()) {
            AppDatabase.getInstance().deleteFrom(DayEvent.class, "localId=?", event.getLocalId());
        } else {
            // remote events are only marked as deleted (status 3)
            AppDatabase.getInstance().updateTableColumn("DayEvent", "status", 3, String.format("id=%s", quote(event.getId())));
        }
        // The emitted value itself is ignored; the emission only tells the main-thread observer
        // the write is done, and no onComplete follows.
        emitter.onNext("");
    }

    /**
     * sqlEscapeString wraps the text in single quotes and doubles any embedded quote, so the
     * result can go straight into a where clause; a null value becomes the text 'null' through
     * String.valueOf.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Search loader, reached only with a non-empty keyword: it reads all of the user's rows that
     * are not user-deleted and keeps those whose decrypted title or remark contains the keyword,
     * matched case-sensitively.
     */
    private void loadSearchResults(ObservableEmitter emitter) {
        String where;

        // Users without a guid see rows stored with an empty userGuid; users with a guid see only
        // rows matching their quoted guid.
        if (!VipChecker.hasGuid(user)) {
            where = String.format("userGuid='' and status!='%s'", DayEvent.STATUS_USER_DELETE);
        } else {
            where = String.format("userGuid=%s and status!='%s'", quote(user.getGuid()), DayEvent.STATUS_USER_DELETE);
        }

        List<DayEvent> topList;
        List<DayEvent> normalList;

        // One query object is reused, and its where clause is replaced before each of the two
        // reads.
        Query<DayEvent> dayEventQuery = new DayEventDao();

        // 先查询置顶的事件
        dayEventQuery.setWhereClause(String.format("%s and isTop='1'", where));
        topList = AppDatabase.getInstance().executeList(dayEventQuery);
        // Sorting uses DayEvent's own ordering within each group, and pinned rows are added first,
        // so they precede unpinned ones in the result.
        Collections.sort(topList);

        // 再查询非置顶的事件
        dayEventQuery.setWhereClause(String.format("%s and isTop='0'", where));
        normalList = AppDatabase.getInstance().executeList(dayEventQuery);
        Collections.sort(normalList);

        if (dayEvents == null) {
            dayEvents = new ArrayList<>();
        }
        // The same list object is cleared and refilled rather than replaced on every load.
        dayEvents.clear();

        for (DayEvent event : topList) {
            String title = CryptoUtils.decrypt(event.getEventTitle());
            String remark = CryptoUtils.decrypt(event.getRemark());
            // && binds tighter than ||, so an event matches when a non-empty title or a non-empty
            // remark contains the keyword; a title of "Dentist" matches "Dent" but not "dent".
            if (!TextUtils.isEmpty(title) && title.contains(keyword) ||
                    !(TextUtils.isEmpty(remark)) && remark.contains(keyword)) {
                // Category names are looked up only for events that matched.
                fillCategoryName(event);
                dayEvents.add(event);
            }
        }

        for (DayEvent event : normalList) {
            String title = CryptoUtils.decrypt(event.getEventTitle());
            String remark = CryptoUtils.decrypt(event.getRemark());
            if (!TextUtils.isEmpty(title) && title.contains(keyword) ||
                    !(TextUtils.isEmpty(remark)) && remark.contains(keyword)) {
                fillCategoryName(event);
                dayEvents.add(event);
            }
        }

        //加载完data后指定初始坐标
        //获取initPosition
        selectedPosition = dayEvents.indexOf(selectedEvent);

        // The index computed above is -1 when the selected event is not among the results;
        // subscribeSearch turns that into 0.
        emitter.onNext(dayEvents);
    }

    /**
     * Category loader: a non-empty category id limits rows to that category, otherwise all of the
     * user's rows are listed. Queries for a user with a guid exclude user-deleted rows, while the
     * branch without a guid filters only on the empty userGuid and the optional category.
     */
    private void loadCategoryEvents(ObservableEmitter emitter) {
        String where;

        if (VipChecker.hasGuid(user)) {
            if (category != null && !TextUtils.isEmpty(category.getId())) {
                where = String.format("userGuid=%s and categoryId=%s and status!='%s'", quote(user.getGuid()), quote(category != null ? category.getId() : ""), DayEvent.STATUS_USER_DELETE);
            } else {
                where = String.format("userGuid=%s and status!='%s'", quote(user.getGuid()), DayEvent.STATUS_USER_DELETE);
            }
        } else {
            if (category != null && !TextUtils.isEmpty(category.getId())) {
                where = String.format("userGuid='' and categoryId=%s", quote(category != null ? category.getId() : ""));
            } else {
                where = "userGuid=''";
            }
        }

        List<DayEvent> topList;
        List<DayEvent> normalList;

        Query<DayEvent> dayEventQuery = new DayEventDao();

        // 先查询置顶的事件
        dayEventQuery.setWhereClause(String.format("%s and isTop='1'", where));
        topList = AppDatabase.getInstance().executeList(dayEventQuery);
        Collections.sort(topList);

        // 再查询非置顶的事件
        dayEventQuery.setWhereClause(String.format("%s and isTop='0'", where));
        normalList = AppDatabase.getInstance().executeList(dayEventQuery);
        Collections.sort(normalList);

        if (dayEvents == null) {
            dayEvents = new ArrayList<>();
        }

        dayEvents.clear();
        // Pinned rows come first, then unpinned ones, each group already sorted; unlike search,
        // nothing is decrypted or filtered here.
        dayEvents.addAll(topList);
        dayEvents.addAll(normalList);

        // Each event costs one Category query.
        for (DayEvent event : dayEvents) {
            fillCategoryName(event);
        }

        //加载完data后指定初始坐标
        //获取initPosition
        selectedPosition = dayEvents.indexOf(selectedEvent);

        // selectedPosition is -1 here if the selected event is missing, and subscribeCategory
        // passes it on as is.
        emitter.onNext(dayEvents);
    }

    /**
     * Runs the search loader on an io thread and delivers on the main thread; onError is empty, so
     * a failing query or decryption leaves the view unchanged.
     */
    private void subscribeSearch() {
        Observable.<List<DayEvent>>create(DetailPresenter.this::loadSearchResults)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DayEvent>>() {
                    @Override
                    public void onNext(List<DayEvent> dayEvents) {
                        // A missing selection (-1) becomes 0, so the pager opens at the first
                        // result.
                        if (selectedPosition <= 0) {
                            selectedPosition = 0;
                        }
                        view.showEvents(dayEvents, selectedPosition);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Same threading as subscribeSearch, but the position reaches the view without being clamped.
     */
    private void subscribeCategory() {
        Observable.<List<DayEvent>>create(DetailPresenter.this::loadCategoryEvents)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DayEvent>>() {
                    @Override
                    public void onNext(List<DayEvent> dayEvents) {
                        view.showEvents(dayEvents, selectedPosition);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Events with a null or empty categoryId, or whose category row is not found, keep whatever
     * category name they already had.
     */
    private void fillCategoryName(DayEvent event) {
        String categoryId = event.getCategoryId();
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        Category category = AppDatabase.getInstance().queryFirst(Category.class, String.format("id=%s", quote(event.getCategoryId())));
        if (category != null) {
            event.setCategoryName(category.getName());
        }
    }

    /**
     * Called from the constructor, so each presenter records one Umeng event, chosen by whether
     * the user snapshot has a guid.
     */
    public void trackLoginStatus() {
        //登陆状态统计
        if(VipChecker.hasGuid(user)){
            MobclickAgent.onEvent(MDaysApplication.getInstance(), "details_event_login_count");
        }else {
            MobclickAgent.onEvent(MDaysApplication.getInstance(), "details_event_notlogin_count");
        }
    }

    /**
     * Updates the selection only; positions at or past the list size, or any position before the
     * first load, are ignored.
     */
    public void selectPosition(int position) {
        if (dayEvents != null && dayEvents.size() > position) {
            selectedEvent = dayEvents.get(position);
        }
    }


    /**
     * A null event is ignored. After the io-thread delete emits, the main thread closes the view,
     * posts a refresh event through EventBus and starts a background sync, in that order. A failed
     * delete reaches the empty onError, so none of these steps run.
     */
    public void deleteEvent(DayEvent event) {
        if (event == null) {
            return;
        }
        Observable.<String>create(it -> deleteEventRecord(event, it))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onNext(String s) {
                        view.close();
                        EventBus.getDefault().post(new Event(Event.TYPE_EVENT_REFRESH));
                        SyncBackgroundService.startSync();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Returns null, leaving the selection unchanged, for a negative index, an index past the end,
     * or an empty or not yet loaded list; otherwise it stores and returns the event.
     */
    public DayEvent selectEvent(int position) {
        if (position < 0 || dayEvents == null || dayEvents.size() == 0 || position >= dayEvents.size()) {
            return null;
        }
        selectedEvent = dayEvents.get(position);
        return selectedEvent;
    }

    /**
     * A null or empty keyword goes to the category listing, any other keyword to search.
     */
    public void loadEvents() {
        if (TextUtils.isEmpty(keyword)) {
            subscribeCategory();
        } else {
            subscribeSearch();
        }
    }

}

/*
 * Holds the draft event behind the create screen and turns the view's picker choices into its
 * stored fields: a padded date string, an hour-minute-second reminder, a repeat code, a pin flag,
 * a category id and a background file name. The constructor builds one fresh draft for the current
 * user with a random local id, and every setter mutates that same object. submit validates the
 * draft, records analytics counters, then saves on an io thread and reports success or failure to
 * the view on the main thread. Background and pager selections are kept mutually exclusive and
 * share the draft's single background field.
 */
package com.drasatro.mdays.view.create;

import android.text.TextUtils;

import app.api.VipChecker;

import com.drasatro.mdays.app.MDaysApplication;
import com.drasatro.mdays.model.Background;
import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.Pager;
import com.drasatro.mdays.model.User;
import com.umeng.analytics.MobclickAgent;

import app.db.AppDatabase;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.UUID;

import lunar.LunarCalendar;

import mvp.CreatePresenterContract;
import mvp.CreateView;

import app.util.CryptoUtils;
import app.util.DateUtils;
import app.util.DayCounter;
import app.util.UserManager;

class CreatePresenter implements CreatePresenterContract {

    private final CreateView view;
    private DayEvent event;
    private User user;
    private Category category;
    private Background background;
    /**
     * At most one of background and pager is non-null at a time; whichever is set supplies the
     * file name stored on the draft.
     */
    private Pager pager;

    CreatePresenter(CreateView view, Category category) {
        this.view = view;
        this.user = UserManager.getInstance().getUser();
        // Called before category is assigned and before the draft exists, so the view must not
        // call back into the presenter from setPresenter.
        view.setPresenter(this);
        this.category = category;
        initEvent();
    }

    public void initEvent() {
        event = new DayEvent();
        event.setUserGuid(user.getGuid());
        if (category != null) {
            event.setCategoryId(category.getId());
        }
        // The random UUID gives each draft its own local id before it is saved.
        event.setLocalId(UUID.randomUUID().toString());
    }

    /**
     * Null stores an empty category id, whereas a draft built without a category never has the id
     * set at all. A real category also bumps an analytics counter keyed by its name.
     */
    public void setCategory(Category category) {
        if (category == null) {
            event.setCategoryId("");
            return;
        }
        event.setCategoryId(category.getId());
        HashMap<String, String> map = new HashMap<>();
        map.put("categoryName", category.getName());
        MobclickAgent.onEvent(MDaysApplication.getInstance(),"category_count", map);

    }


    /**
     * Codes other than the four named constants, including any unknown value, fall through to the
     * yearly label.
     */
    public String repeatLabel(int repeat) {
        if (repeat == DayCounter.REPEAT_NONE) {
            return "无";
        } else if (repeat == DayCounter.REPEAT_DAILY) {
            return "每天";
        } else if (repeat == DayCounter.REPEAT_WEEKLY) {
            return "每周";
        } else if (repeat == DayCounter.REPEAT_MONTHLY) {
            return "每月";
        }
        return "每年";
    }

    public void setRepeatType(int repeat) {
        event.setRepeatType(repeat);
    }

    public void setTop(boolean selected) {
        event.setIsTop(selected ? 1 : 0);
    }

    /**
     * Picking a background always drops any pager. Picking the same background twice (by equals)
     * toggles it off and stores an empty name; a different one replaces it.
     */
    public void toggleBackground(Background background) {
        this.pager = null;
        if (this.background == null) {
            this.background = background;
            event.setBackground(background.getFileName());
        } else {
            if (this.background.equals(background)) {
                this.background = null;
                event.setBackground("");
            } else {
                this.background = background;
                event.setBackground(background.getFileName());
            }
        }
    }

    /**
     * Mirror of toggleBackground for pagers: picking a pager clears any background, and repeating
     * the same pager deselects it.
     */
    public void togglePager(Pager pager) {
        this.background = null;
        if (this.pager == null) {
            this.pager = pager;
            event.setBackground(pager.getFileName());
        } else {
            if (this.pager.equals(pager)) {
                this.pager = null;
                event.setBackground("");
            } else {
                this.pager = pager;
                event.setBackground(pager.getFileName());
            }
        }
    }

    public Pager getPager() {
        return pager;
    }

    public boolean hasBackground() {
        return background != null || pager != null;
    }

    public void clearBackground() {
        this.background = null;
        this.pager = null;
        event.setBackground("");
    }

    public Background getBackground() {
        return background;
    }

    public void clearReminder() {
        this.event.setReminderDate("");
    }

    /**
     * Six zeros give a midnight time part when no reminder is set, matching the six-digit hhmmss
     * format written by setReminderTime.
     */
    private String reminderOrDefault() {
        return TextUtils.isEmpty(event.getReminderDate()) ? "000000" : event.getReminderDate();
    }

    public void setTargetDate(int year, int month, int day, boolean isLunar) {
        // Joins padded parts, so year, month 3 and day 7 end in "0307". A four-digit year gives
        // eight characters, which saveEvent relies on when it cuts the prefix.
        event.setTargetDate(String.format("%s%s%s", padNumber(year), padNumber(month), padNumber(day)));
        event.setCalendarType(isLunar ? DayEvent.CALENDAR_TYPE_LUNAR : 1);
    }

    private static String padNumber(int value) {
        // Adds a leading zero only to values below 10: 7 becomes "07", while 12 stays "12".
        return value >= 10 ? String.valueOf(value) : String.format("0%s", value);
    }

    /**
     * Besides formatting, this writes the calendar type onto the draft: the lunar constant, or the
     * literal 1 for Gregorian. The lunar branch converts the given solar date and shows month and
     * day names.
     */
    public String formatDate(int year, int month, int day, boolean isLunar) {
        if (isLunar) {
            event.setCalendarType(DayEvent.CALENDAR_TYPE_LUNAR);
            int[] lunarDate = LunarCalendar.solarToLunar(year, month, day);
            return String.format("%s年 %s %s (农历)",
                    String.valueOf(lunarDate[0]),
                    DateUtils.lunarMonthName(lunarDate[1]),
                    DateUtils.lunarDayName(lunarDate[2]));
        } else {
            event.setCalendarType(1);
            return String.format("%s-%s-%s (公历) %s", year, month, day,
                    DateUtils.weekName(DateUtils.toDate(year, month, day)));
        }
    }

    public void setReminderTime(int hour, int minute) {
        // Stores six digits, with the current clock second as the last pair. For example, hour 9,
        // minute 5 and second 30 give "090530".
        event.setReminderDate(String.format("%s%s%s", padNumber(hour), padNumber(minute), padNumber(DateUtils.currentSecond())));
    }

    public String formatTime(int hour, int minute) {
        return String.format("%s:%s", padNumber(hour), padNumber(minute));
    }

    /**
     * The checks run in order and stop at the first failure: name, then date, then a reminder time
     * for any repeat other than none. A failed check returns before any analytics or saving.
     */
    public void submit(String name, String remark) {
        if (TextUtils.isEmpty(name)) {
            view.showMessage("事件名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(event.getTargetDate())) {
            view.showMessage("请选择时间");
            return;
        }
        if (event.getRepeatType() != DayCounter.REPEAT_NONE && TextUtils.isEmpty(event.getReminderDate())) {
            view.showMessage("请选择提醒时间");
            return;
        }
        if (VipChecker.hasGuid(user)) {
            MobclickAgent.onEvent(MDaysApplication.getInstance(), "add_event_login_count");
        } else {
            MobclickAgent.onEvent(MDaysApplication.getInstance(), "add_event_notlogin_count");
        }
        // Any repeat code of 1 or more counts as repeating for analytics.
        if (event.getRepeatType() >= 1) {
            MobclickAgent.onEvent(MDaysApplication.getInstance(), "repeat_count");
        }
        if (event.getIsTop() == 1) {
            MobclickAgent.onEvent(MDaysApplication.getInstance(), "top_count");
        }
        if (!TextUtils.isEmpty(event.getBackground())) {
            MobclickAgent.onEvent(MDaysApplication.getInstance(), "background_id_count");
        }
        if (!TextUtils.isEmpty(remark)) {
            MobclickAgent.onEvent(MDaysApplication.getInstance(), "remarks_count");
        }
        if (!TextUtils.isEmpty(event.getReminderDate())) {
            MobclickAgent.onEvent(MDaysApplication.getInstance(), "remind_count");
        }
        // save on a background thread, report back on the main thread
        Observable.<String>create(emitter -> {
            // Any exception thrown while saving reaches onError below, so the user sees the
            // failure message instead of a crash.
            saveEvent(name, remark, emitter);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(String data) {
                UserManager.getInstance().recordEventCreated();
                view.onCreated("创建成功");
            }

            @Override
            public void onError(Throwable throwable) {
                view.showMessage("创建失败");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void saveEvent(String name, String remark, ObservableEmitter<String> emitter) {
        // Runs on the io thread and mutates the shared draft. The title and remark are stored
        // encrypted, and the status depends on whether the user has a guid.
        event.setCreateDate(DateUtils.now());
        event.setEventTitle(CryptoUtils.encrypt(name));
        event.setUpdateDate(DateUtils.now());
        event.setStatus(VipChecker.hasGuid(user) ? 1 : 4);
        event.setRemark(CryptoUtils.encrypt(remark));
        // Keeps only the first eight characters, the date digits, then appends either the reminder
        // time or "000000". The stored target date becomes date plus hhmmss, such as the date
        // followed by "090530".
        String prefix = event.getTargetDate().substring(0, 8);

        event.setTargetDate(String.format("%s%s", prefix,
                TextUtils.isEmpty(event.getReminderDate()) ? reminderOrDefault() : event.getReminderDate()));
        //加入数据库
        AppDatabase.getInstance()
                .insertObject(event);
        emitter.onNext("");
    }

}

/*
 * Handles the reminder alarm broadcast. onReceive starts an asynchronous query and refreshes
 * widgets straight away, without waiting for the query. On an IO thread, loadDueEvents loads the
 * user's events and hands the full list to scheduleNextAlarm. It then emits each event that has a
 * reminder date, has not alerted today and has zero remaining days. On the main thread each
 * emitted event gets a notification, the foreground AlertService and the AlertActivity screen.
 */
package com.drasatro.mdays.view.alert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.util.CryptoUtils;
import app.util.DateUtils;
import app.util.DayCounter;
import app.util.UserManager;

import app.alert.AlarmScheduler;
import remind.EventNotifier;
import appwidget.WidgetUpdater;
import app.api.VipChecker;
import app.dao.DayEventDao;
import app.db.AppDatabase;
import app.db.Query;

import com.drasatro.mdays.app.MDaysApplication;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.detail.DetailActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;

/**
 * On each broadcast, posts notifications for events due today that have not yet alerted today,
 * schedules the next alarm, then calls WidgetUpdater.refresh.
 */
public class AlertReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns at once; the query and the alerts go on after onReceive has finished.
        notifyDueEvents();

        WidgetUpdater.refresh(context);
    }


    private static void notifyDueEvents() {
        // The database work runs on IO, and the notification and activity launches run on the main
        // thread.
        Observable.create((ObservableOnSubscribe<DayEvent>) emitter -> loadDueEvents(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DayEvent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DayEvent event) {
                        // The title is decrypted and the text is empty; DetailActivity is the
                        // screen this notification is given for a tap.
                        EventNotifier.show(MDaysApplication.getInstance(), DetailActivity.class, CryptoUtils.decrypt(event.getEventTitle()), "", event);
                        // The alert screen rings for it, with the alert service in the foreground.
                        ContextCompat.startForegroundService(MDaysApplication.getInstance(), new Intent(MDaysApplication.getInstance(), AlertService.class));
                        // The application context is not an Activity, which is why start adds
                        // FLAG_ACTIVITY_NEW_TASK.
                        AlertActivity.start(MDaysApplication.getInstance(), event);
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private static void loadDueEvents(ObservableEmitter<DayEvent> emitter) {
        // A user with a guid gets their own rows whose status is not '3'; otherwise only rows with
        // an empty userGuid are read.
        User user = UserManager.getInstance().getUser();
        String selection;
        if (VipChecker.hasGuid(user)) {
            selection = String.format("userGuid='%s' and status!='%s'", user.getGuid(), 3);
        } else {
            selection = "userGuid=''";
        }


        Query<DayEvent> dao = new DayEventDao();
        // The "%s" format leaves the selection unchanged.
        dao.setWhereClause(String.format("%s", selection));
        List<DayEvent> list = AppDatabase.getInstance().executeList(dao);

        // Scheduling sees the unfiltered list, so the next alarm is set even when nothing is due
        // now.
        scheduleNextAlarm(list);

        if (list != null
                && list.size() != 0
        ) {
            // 添加条件
            for (DayEvent event : list) {
                if (TextUtils.isEmpty(event.getReminderDate())) {
                    continue;
                }
                long alertTime = event.getAlertTime();
                // An alertTime of 0 means the event has never alerted; otherwise its calendar day,
                // in the default time zone, is compared with today's.
                if (alertTime != 0) {
                    // 判断是否提醒过
                    Calendar calNow = Calendar.getInstance();
                    int yearNow = calNow.get(Calendar.YEAR);
                    int monthNow = calNow.get(Calendar.MONTH);
                    int dateNow = calNow.get(Calendar.DAY_OF_MONTH);

                    Calendar calSet = Calendar.getInstance();
                    calSet.setTimeInMillis(alertTime);

                    int yearSet = calSet.get(Calendar.YEAR);
                    int monthSet = calSet.get(Calendar.MONTH);
                    int dateSet = calSet.get(Calendar.DAY_OF_MONTH);

                    if (yearNow == yearSet && monthNow == monthSet && dateNow == dateSet) {
                        // 今天已经提醒过了
                        continue;
                    }
                }
                // Only events whose counter reaches zero today are alerted.
                if (DayCounter.remainingDays(event) != 0) {
                    continue;
                }
                emitter.onNext(event);
            }
        }
    }


    /**
     * 以当前天为单位计算下一次闹钟的时间
     */
    private static void scheduleNextAlarm(List<DayEvent> events) {
        // With no events, no alarm at all is scheduled here.
        if (events == null || events.size() == 0
        ) {
            return;
        }
        // 0 means no candidate has been found yet.
        long nearestAlarmTime = 0;

        // 准备比较变量
        Calendar calNow = Calendar.getInstance();
        int yearNow = calNow.get(Calendar.YEAR);
        int monthNow = calNow.get(Calendar.MONTH);
        int dateNow = calNow.get(Calendar.DAY_OF_MONTH);
        int hourNow = calNow.get(Calendar.HOUR_OF_DAY);
        int minuteNow = calNow.get(Calendar.MINUTE);
        // 查找时间最接近的一项
        for (DayEvent event : events) {
            // The same skips as loadDueEvents apply, so only today's events that have not yet
            // alerted compete.
            long alertTime = event.getAlertTime();
            if (alertTime != 0) {
                // 判断是否是已提醒过的
                Calendar calSet = Calendar.getInstance();
                calSet.setTimeInMillis(alertTime);

                int yearSet = calSet.get(Calendar.YEAR);
                int monthSet = calSet.get(Calendar.MONTH);
                int dateSet = calSet.get(Calendar.DAY_OF_MONTH);

                if (yearNow == yearSet && monthNow == monthSet && dateSet == dateNow) {
                    // 今天已经提醒过了
                    continue;
                }
            }
            if (DayCounter.remainingDays(event) != 0) {
                continue;
            }
            Calendar calNearest = Calendar.getInstance();
            // The time of day comes from the event's target date as converted by
            // DateUtils.toMillis.
            calNearest.setTimeInMillis(DateUtils.toMillis(event.getTargetDate()));
            // 提醒时刻判断
            int hourSet = calNearest.get(Calendar.HOUR_OF_DAY);
            int minuteSet = calNearest.get(Calendar.MINUTE);

            // Times already past are dropped by hour, then minute; at 14:30, 14:29 is dropped
            // while 14:30 and 15:00 are kept.
            if (hourSet < hourNow) {
                continue;
            }
            if (hourSet == hourNow) {
                if (minuteSet < minuteNow) {
                    continue;
                }
            }

            // The first surviving candidate is taken as-is.
            if (nearestAlarmTime == 0) {
                nearestAlarmTime = DateUtils.toMillis(event.getTargetDate());
                continue;
            }
            // 与当前最近的提醒时间比较
            calNearest.setTimeInMillis(nearestAlarmTime);

            int hourNearest = calNearest.get(Calendar.HOUR_OF_DAY);
            int minuteNearest = calNearest.get(Calendar.MINUTE);

            // 时间比较
            if (hourNearest == hourSet) {
                if (minuteNearest > minuteSet) {
                    nearestAlarmTime = DateUtils.toMillis(event.getTargetDate());
                }
            } else if (hourNearest > hourSet) {
                nearestAlarmTime = DateUtils.toMillis(event.getTargetDate());
            }
        }
        // With no candidate, the refresh is set for 00:00:13 tomorrow, keeping the current
        // milliseconds; at 22:15 the delay is about 1 h 45 m 13 s. Anything under 24 h fits in an
        // int.
        if (nearestAlarmTime == 0) {
            // 没有近期的提醒，添加下一日的刷新提醒
            Calendar calTime = Calendar.getInstance();
            calTime.setTimeInMillis(System.currentTimeMillis() + (1000 * 60 * 60 * 24));
            calTime.set(Calendar.SECOND, 13);
            calTime.set(Calendar.MINUTE, 0);
            calTime.set(Calendar.HOUR_OF_DAY, 0);
            long nextReminderTime = calTime.getTimeInMillis();
            long diff = nextReminderTime - System.currentTimeMillis();
            int delayMillis = (int) diff;
            AlarmScheduler.scheduleRefresh(MDaysApplication.getInstance(), delayMillis);
            return;
        }

        Calendar calTime = Calendar.getInstance();
        calTime.setTimeInMillis(nearestAlarmTime);
        int hourSet = calTime.get(Calendar.HOUR_OF_DAY);
        int minuteSet = calTime.get(Calendar.MINUTE);

        // 计算下一次可提醒的时间，并添加下一次提醒
        Calendar calTimeNearest = Calendar.getInstance();
        // Today's date gets the chosen hour and minute, and the seconds stay at now's, so the
        // delay is a whole number of minutes. For example, 14:30:20 to 15:00 gives 30 minutes.
        calTimeNearest.set(Calendar.HOUR_OF_DAY, hourSet);
        calTimeNearest.set(Calendar.MINUTE, minuteSet);
        long nextReminderTime = calTimeNearest.getTimeInMillis();


        // A target in the current minute would give a delay near zero, so the alarm is set one
        // minute out instead.
        if ((hourSet == hourNow && minuteSet == minuteNow)) {
            // 设定闹钟为一分钟后
            AlarmScheduler.scheduleRefresh(MDaysApplication.getInstance(), 60 * 1000);
            return;
        }

        long diff = nextReminderTime - System.currentTimeMillis();
        // The target falls later today, so the delay is under 24 h and fits in an int.
        int delayMillis = (int) diff;
        AlarmScheduler.scheduleRefresh(MDaysApplication.getInstance(), delayMillis);
    }


}

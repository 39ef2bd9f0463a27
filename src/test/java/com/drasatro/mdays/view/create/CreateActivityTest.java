/*
 * Tests for how CreateActivity saves a DayEvent: picking solar and lunar dates, choosing repeat
 * and reminder, validation toasts, and the status and user stored for a guest versus a signed-in
 * user. setUp runs io work on the trampoline scheduler and empties the DayEvent table. open builds
 * a fresh activity; click taps a view and drains the looper; pickDate drives the date popup; save
 * types a title and taps save; stored asserts that exactly one row exists and returns it.
 * createEventTenDaysAhead is package-visible so NewEventInListTest can create an event the way a
 * user does.
 */
package com.drasatro.mdays.view.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.drasatro.mdays.R;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import app.db.AppDatabase;
import app.util.CryptoUtils;
import app.util.DayCounter;
import app.util.UserManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class CreateActivityTest {

    private CreateActivity activity;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        AppDatabase.getInstance().createTableIfMissing(DayEvent.class);
        AppDatabase.getInstance().deleteFrom(DayEvent.class, "1=1");
    }

    @After
    public void tearDown() {
        // Lets ButterKnife's click debouncing re-enable itself for the next test.
        shadowOf(Looper.getMainLooper()).idle();
        RxJavaPlugins.reset();
    }

    private void open() {
        activity = Robolectric.buildActivity(CreateActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks year/month(1-12)/day in the date popup, in the lunar calendar when lunar is true. */
    private void pickDate(boolean lunar, int year, int month, int day) {
        click(R.id.date_button);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The calendar choice is tapped before the pickers are set, so the values are taken in
        // that calendar.
        popup.findViewById(lunar ? R.id.tv_lunar : R.id.tv_calendar).performClick();
        ((NumberPicker) popup.findViewById(R.id.ssp_year)).setValue(year);
        ((NumberPicker) popup.findViewById(R.id.ssp_month)).setValue(month);
        ((NumberPicker) popup.findViewById(R.id.ssp_day)).setValue(day);
        popup.findViewById(R.id.tv_sure).performClick();
        idle();
    }

    private void save(String title) {
        ((EditText) activity.findViewById(R.id.edit_name)).setText(title);
        click(R.id.save_button);
    }

    private static DayEvent stored() {
        List<DayEvent> events = AppDatabase.getInstance().queryAll(DayEvent.class, null);
        // Fails unless exactly one event is stored, so a test calls it only after exactly one
        // successful save.
        assertEquals(1, events.size());
        return events.get(0);
    }

    /** Saves an event 10 days ahead, as the user does, and returns the stored row. */
    static DayEvent createEventTenDaysAhead(String title) {
        // JUnit does not run setUp for this instance, so the caller must already have installed
        // the trampoline scheduler and emptied DayEvent, as both test classes' setUp methods do.
        CreateActivityTest test = new CreateActivityTest();
        Calendar date = Calendar.getInstance();
        // add rolls over months and years; for example, 25 December plus 10 gives 4 January of the
        // next year.
        date.add(Calendar.DAY_OF_MONTH, 10);
        test.open();
        // Calendar.MONTH counts from 0, while the picker takes 1–12, so March (2) becomes 3.
        test.pickDate(false, date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
        test.save(title);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertTrue(test.activity.isFinishing());
        return stored();
    }

    @Test
    public void aNewEventIsSavedForTheGuestWithItsDayCount() {
        DayEvent event = createEventTenDaysAhead("旅行");

        assertEquals("旅行", CryptoUtils.decrypt(event.getEventTitle()));
        assertEquals(DayEvent.STATUS_DEFAULT_ADD, event.getStatus());
        // Type 1 is the value saved for a solar pick, in contrast to CALENDAR_TYPE_LUNAR in the
        // next test.
        assertEquals(1, event.getCalendarType());
        // The saved target lies exactly ten days after today.
        assertEquals(10, DayCounter.remainingDays(event));
    }

    @Test
    public void aLunarDateIsStoredAsItsSolarDayWithCalendarTypeLunar() {
        open();
        // 2025 正月初一 is 2025-01-29.
        pickDate(true, 2025, 1, 1);
        // The date text ends with the lunar marker once a lunar date is picked.
        assertTrue(((TextView) activity.findViewById(R.id.text_date)).getText().toString().endsWith("(农历)"));
        save("春节");

        DayEvent event = stored();
        // The lunar pick is stored as its solar day at midnight, in yyyyMMddHHmmss form.
        assertEquals("20250129000000", event.getTargetDate());
        assertEquals(DayEvent.CALENDAR_TYPE_LUNAR, event.getCalendarType());
    }

    @Test
    public void aRepeatingEventSavesWithTheReminderTimeAndAfterClearingItAsksForOne() {
        // Set before open(), so the activity starts with the reminder permission on.
        UserManager.getInstance().setRemindPermission(true);
        open();
        pickDate(false, 2030, 5, 20);
        click(R.id.repeat_button);
        // The yearly option sets the repeat text; it is stored as repeat type 4.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_year).performClick();
        assertEquals("每年", ((TextView) activity.findViewById(R.id.text_repeat)).getText().toString());

        click(R.id.reminder_button);
        // Clearing the reminder on a repeating event makes the next save fail with a toast and
        // store nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_none).performClick();
        assertEquals("无", ((TextView) activity.findViewById(R.id.text_alert)).getText().toString());
        save("纪念日");
        assertEquals("请选择提醒时间", ShadowToast.getTextOfLatestToast());

        click(R.id.reminder_button);
        android.widget.TimePicker time = ShadowDialog.getLatestDialog().findViewById(R.id.timePicker);
        time.setCurrentHour(8);
        time.setCurrentMinute(30);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // Hour and minute are shown zero-padded.
        assertEquals("08:30", ((TextView) activity.findViewById(R.id.text_alert)).getText().toString());
        save("纪念日");

        DayEvent event = stored();
        assertEquals(4, event.getRepeatType());
        // The target combines the picked day 20300520 with the reminder time 0830; the message
        // argument prints the actual value if the check fails.
        assertTrue(event.getTargetDate(), event.getTargetDate().startsWith("203005200830"));
    }

    @Test
    public void anEmptyTitleOrNoDateIsRefused() {
        open();
        save("");
        // The title is checked before the date, so an empty title is refused first.
        assertEquals("事件名称不能为空", ShadowToast.getTextOfLatestToast());
        save("旅行");
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        // Both refused saves leave the table empty.
        assertTrue(AppDatabase.getInstance().queryAll(DayEvent.class, null).isEmpty());
    }

    @Test
    public void aSignedInUsersEventIsStoredWithStatusOne() {
        User user = new User();
        user.setGuid("guid-1");
        // Saving a user with a guid makes the new event a signed-in user's event.
        UserManager.getInstance().saveUser(user);
        open();
        pickDate(false, 2030, 1, 1);
        save("旅行");

        DayEvent event = stored();
        assertEquals(DayEvent.STATUS_USER_ADD, event.getStatus());
        assertEquals("guid-1", event.getUserGuid());
    }
}

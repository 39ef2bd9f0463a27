/*
 * Tests for CalendarActivity: a day with an event gets a scheme dot on the month page shown and
 * lists that event when selected; deleting the event and posting a refresh clears the dot; and
 * calendar days report their lunar text. onlyEventToday leaves a single guest event due today in
 * the table. dots draws a month page into a Canvas that records every drawCircle call, and
 * shownMonthPage searches the view tree for the month page currently scrolled into the ViewPager.
 * setUp sends io work to the trampoline scheduler so the calendar's database reads finish
 * synchronously, and tearDown restores RxJava.
 */
package com.drasatro.mdays.view.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drasatro.mdays.R;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.view.detail.DetailActivity;
import com.haibin.calendarview.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.db.AppDatabase;
import app.util.CryptoUtils;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void aDayHoldingAnEventIsMarkedAndListsTheEventWhenSelected() {
        // Captured once, so the expected cell and the expected date string are worked out from the
        // same moment.
        java.util.Calendar now = java.util.Calendar.getInstance();
        onlyEventToday("体检");

        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The shown month page draws one scheme dot, in today's cell.
        MeiZuMonthView page = shownMonthPage(activity.findViewById(R.id.calender_view));
        List<float[]> dots = dots(page);
        assertEquals(1, dots.size());
        java.util.Calendar first = (java.util.Calendar) now.clone();
        first.set(java.util.Calendar.DAY_OF_MONTH, 1);
        // The cell index in a grid that starts on Sunday is: weekday of the 1st (Sunday = 1 in
        // java.util.Calendar) minus 1, plus today's day minus 1. Example: a month starting on
        // Wednesday (4) with today on the 10th gives 3 + 9 = 12, so column 5, row 1.
        int cell = first.get(java.util.Calendar.DAY_OF_WEEK) - 1 + now.get(java.util.Calendar.DAY_OF_MONTH) - 1;
        // The dot's centre is divided by the cell width (width / 7) and the cell height (height /
        // 6, for six week rows) to recover the column and row.
        assertEquals(cell % 7, (int) (dots.get(0)[0] / (page.getWidth() / 7)));
        assertEquals(cell / 7, (int) (dots.get(0)[1] / (page.getHeight() / 6)));

        // Today is selected at start: its date shows and its event is listed; a tap opens it.
        assertEquals(String.format(Locale.US, "%tY-%<tm-%<td", now),
                ((TextView) activity.findViewById(R.id.text_calendar)).getText().toString().substring(0, 10));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Measure and layout make row 0 bound, so its holder can be looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("体检", ((TextView) row.findViewById(R.id.text_title)).getText().toString());
        row.performClick();
        assertEquals(DetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Leaves one guest event in the table, due today. */
    private static void onlyEventToday(String title) {
        DayEvent event = new DayEvent();
        event.setLocalId("a");
        // The title is stored encrypted, and the list shows it decrypted, which the title
        // assertion above relies on.
        event.setEventTitle(CryptoUtils.encrypt(title));
        event.setCreateDate("20240101120000");
        // The target date is today at midnight, in the yyyyMMddHHmmss form the table stores.
        event.setTargetDate(String.format(Locale.US, "%tY%<tm%<td000000", java.util.Calendar.getInstance()));
        // An empty user guid makes this a guest event.
        event.setUserGuid("");
        AppDatabase.getInstance().createTableIfMissing(DayEvent.class);
        AppDatabase.getInstance().deleteFrom(DayEvent.class, null);
        AppDatabase.getInstance().insertObject(event);
    }

    /** The scheme dots the month page draws. */
    private static List<float[]> dots(MeiZuMonthView page) {
        List<float[]> dots = new ArrayList<>();
        // Only drawCircle is overridden, so all other drawing still reaches the bitmap while each
        // circle's centre is recorded. The count therefore assumes the scheme dots are the only
        // circles the page draws.
        page.draw(new Canvas(Bitmap.createBitmap(2000, 2000, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                dots.add(new float[] {cx, cy});
            }
        });
        return dots;
    }

    @Test
    public void deletingTheLastEventClearsItsMark() {
        onlyEventToday("面试");
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dots(shownMonthPage(activity.findViewById(R.id.calender_view))).size());

        // The row is removed behind the activity's back; only the refresh event posted on the
        // default EventBus, plus draining the looper, makes it reload and redraw.
        AppDatabase.getInstance().deleteFrom(DayEvent.class, null);
        EventBus.getDefault().post(new Event(Event.TYPE_EVENT_REFRESH));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, dots(shownMonthPage(activity.findViewById(R.id.calender_view))).size());
    }

    private static MeiZuMonthView shownMonthPage(View view) {
        // A ViewPager keeps neighbouring pages as children too. The page shown is the one whose
        // left edge equals the pager's scroll offset, and a width above 0 excludes pages not yet
        // laid out.
        if (view instanceof MeiZuMonthView && view.getParent() instanceof ViewPager
                && view.getLeft() == ((ViewPager) view.getParent()).getScrollX() && view.getWidth() > 0) {
            return (MeiZuMonthView) view;
        }
        // Depth-first search; the first matching page wins, and null means none was found anywhere
        // below.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MeiZuMonthView found = shownMonthPage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theCalendarShowsTheLunarDayOrOnItsFirstDayTheLunarMonth() {
        // 10 February 2024 is the first day of a lunar month, so its month name shows; on 22 March
        // 2023 that month is a leap month. Other days, such as 24 February and 9 February, show
        // their lunar day.
        assertEquals("正月", day(2024, 2, 10).getLunar());
        assertEquals("十五", day(2024, 2, 24).getLunar());
        assertEquals("闰二月", day(2023, 3, 22).getLunar());
        assertEquals("三十", day(2024, 2, 9).getLunar());
    }

    private static Calendar day(int year, int month, int day) {
        // Only year, month and day are set, so the lunar text depends only on the solar date.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }
}

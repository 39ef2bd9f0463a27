/*
 * An end-to-end check that an event saved through CreateActivity shows up in MainActivity's list
 * with its day count. It reuses CreateActivityTest.createEventTenDaysAhead, which depends on this
 * class's setUp for the trampoline scheduler and the empty table. It then builds MainActivity,
 * drains the main looper and searches the whole view tree for the row whose events text equals the
 * title. rowWithTitle does that search depth-first, laying out each RecyclerView it finds.
 */
package com.drasatro.mdays.view.create;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasatro.mdays.R;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.view.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.db.AppDatabase;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class NewEventInListTest {

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        AppDatabase.getInstance().createTableIfMissing(DayEvent.class);
        AppDatabase.getInstance().deleteFrom(DayEvent.class, "1=1");
    }

    @After
    public void tearDown() {
        // Drains pending main-thread work before RxJava is reset.
        shadowOf(Looper.getMainLooper()).idle();
        RxJavaPlugins.reset();
    }

    @Test
    public void aNewEventShowsInTheMainListWithItsDayCount() {
        CreateActivityTest.createEventTenDaysAhead("旅行");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View row = rowWithTitle(main.getWindow().getDecorView(), "旅行");
        // The row's days text shows the same ten days the saved event counts.
        assertEquals("10", ((TextView) row.findViewById(R.id.days)).getText().toString());
    }

    private static View rowWithTitle(View view, String title) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // Each RecyclerView is laid out at a tall 1000×4000 so its rows become child views.
            // Only attached children are scanned, so a row outside those bounds would not be
            // found.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView events = list.getChildAt(i).findViewById(R.id.events);
                // Rows of other lists may lack this id, hence the null check; contentEquals
                // compares the CharSequence without copying it into a String.
                if (events != null && title.contentEquals(events.getText())) return list.getChildAt(i);
            }
        } else if (view instanceof ViewGroup) {
            // Depth-first; the first matching row wins, and null means no list held the title.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = rowWithTitle(((ViewGroup) view).getChildAt(i), title);
                if (row != null) return row;
            }
        }
        return null;
    }
}

/*
 * Checks that picking a theme colour either saves it and posts a retheme event or, for a VIP-only
 * colour, opens the VIP screen and keeps the old colour. setUp stores one event row and the
 * starting colours, builds ThemeActivity and only then registers EventRecorder, so events from the
 * screen's own creation are not counted. pick lays the colour list out by hand and clicks one
 * entry.
 */
package com.drasatro.mdays.view.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.view.vip.VIPActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.db.AppDatabase;
import app.util.CryptoUtils;
import app.util.UserManager;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    /**
     * Subscribed on the default EventBus between setUp and tearDown; it keeps the type of every
     * Event posted in that window, in order.
     */
    public static class EventRecorder {
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void onEvent(Event event) {
            types.add(event.getType());
        }
    }

    private final EventRecorder recorder = new EventRecorder();
    private ThemeActivity activity;

    @Before
    public void setUp() {
        DayEvent event = new DayEvent();
        event.setLocalId("a");
        event.setEventTitle(CryptoUtils.encrypt("生日"));
        event.setCreateDate("20240101120000");
        event.setTargetDate("20240210000000");
        event.setUserGuid("");
        AppDatabase.getInstance().createTableIfMissing(DayEvent.class);
        // A null where clause removes every row, so the screen sees exactly the one event inserted
        // next.
        AppDatabase.getInstance().deleteFrom(DayEvent.class, null);
        AppDatabase.getInstance().insertObject(event);
        // Known starting colours let the VIP test prove the saved colour did not change.
        UserManager.getInstance().setFirstColor("14B4FF");
        UserManager.getInstance().setSecondColor("22CBF5");
        activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // Runs work the screen posted while starting before the recorder is registered.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().register(recorder);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(recorder);
    }

    private void pick(int position) {
        // The list is measured and laid out at 2000 by 200 so the holder for the position exists;
        // findViewHolderForAdapterPosition gives null for rows that were never laid out.
        activity.mRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        activity.mRecyclerView.layout(0, 0, 2000, 200);
        activity.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs whatever the click posted to the main looper before the test checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFreeColourIsSavedAndRethemesTheApp() {
        pick(1);

        // Entry 1 saves 13CB8C as first colour, posts one event of type 10 and starts no screen.
        assertEquals("13CB8C", UserManager.getInstance().getFirstColor());
        assertEquals(List.of(10), recorder.types);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aVipColourSendsAUserWithoutVipToTheVipScreenAndKeepsTheColour() {
        // Entry 2 needs VIP; this user has none, so VIPActivity starts, the colour stays 14B4FF
        // and nothing is posted.
        pick(2);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VIPActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("14B4FF", UserManager.getInstance().getFirstColor());
        assertEquals(List.of(), recorder.types);
    }
}

/*
 * Robolectric tests for the background picker opened from the event creation screen. setUp makes
 * RxJava's io scheduler run work on the calling thread, empties the Background and DayEvent tables
 * and seeds one background row. It then taps the background button in a real CreateActivity,
 * checks that the started intent targets BackgroundActivity, and builds that activity from the
 * same intent. One test picks the first system background and saves an event back in
 * CreateActivity; the other taps the custom tab. tearDown drains the main looper and undoes the
 * RxJava override.
 */
package com.drasatro.mdays.view.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drasatro.mdays.R;
import com.drasatro.mdays.model.Background;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.view.create.CreateActivity;
import com.drasatro.mdays.view.vip.VIPActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.AppDatabase;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import preset.SystemBackgroundFragment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundActivityTest {

    private CreateActivity create;
    private BackgroundActivity activity;

    @Before
    public void setUp() {
        // This must be installed before any activity is built, so that io-scheduled database work
        // finishes inside each call instead of on a background thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        AppDatabase.getInstance().createTableIfMissing(Background.class);
        // The condition "1=1" matches every row, so each test starts with only the background
        // seeded below.
        AppDatabase.getInstance().deleteFrom(Background.class, "1=1");
        AppDatabase.getInstance().createTableIfMissing(DayEvent.class);
        AppDatabase.getInstance().deleteFrom(DayEvent.class, "1=1");
        Background background = new Background();
        background.setId(7);
        background.setFileName("sys_7.jpg");
        // This seeded row is expected to appear at position 0 of the system list, and its file
        // name is what the first test finally reads back from the saved event.
        AppDatabase.getInstance().insertObject(background);

        create = Robolectric.buildActivity(CreateActivity.class).setup().get();
        create.findViewById(R.id.background_button).performClick();
        Intent next = shadowOf(create).getNextStartedActivity();
        assertEquals(BackgroundActivity.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent hands BackgroundActivity whatever extras
        // CreateActivity put into it. `create` is kept so the test can go on using that screen
        // after the pick.
        activity = Robolectric.buildActivity(BackgroundActivity.class, next).setup().get();
        // Drains posted main-thread work, such as the list load, before any test reads views.
        idle();
    }

    @After
    public void tearDown() {
        // Lets ButterKnife's click debouncing re-enable itself for the next test.
        shadowOf(Looper.getMainLooper()).idle();
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPickedSystemBackgroundIsSavedWithTheNewEvent() {
        // The list belongs to the SystemBackgroundFragment. The loop keeps the last match, and
        // `list` stays null if no such fragment is attached.
        RecyclerView list = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SystemBackgroundFragment) list = fragment.getView().findViewById(R.id.recycler_view);
        }
        // A RecyclerView binds view holders only after measure and layout. A fixed 1000×2000 pass
        // makes position 0 exist, because findViewHolderForAdapterPosition returns null for
        // unbound positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();

        // The pick closes the picker and turns on the image switch back in CreateActivity.
        assertTrue(activity.isFinishing());
        assertTrue(((SwitchCompat) create.findViewById(R.id.switch_image)).isChecked());
        // A date has to be picked before saving, because CreateActivity refuses to save without
        // one.
        create.findViewById(R.id.date_button).performClick();
        idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) popup.findViewById(R.id.ssp_year)).setValue(2030);
        popup.findViewById(R.id.tv_sure).performClick();
        ((EditText) create.findViewById(R.id.edit_name)).setText("旅行");
        create.findViewById(R.id.save_button).performClick();
        idle();
        // The only stored event carries the picked background's file name.
        assertEquals("sys_7.jpg", AppDatabase.getInstance().queryAll(DayEvent.class, null).get(0).getBackground());
    }

    @Test
    public void theCustomTabAsksAGuestToBecomeVip() {
        // No user is saved in setUp, so this runs as a guest.
        activity.findViewById(R.id.mTextCustom).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VIPActivity.class.getName(), next.getComponent().getClassName());
    }
}

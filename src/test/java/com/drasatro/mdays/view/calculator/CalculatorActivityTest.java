/*
 * Robolectric tests for the two calculator pages in CalculatorActivity. CountFragment counts the
 * days between two picked dates, and CalculateFragment derives the dates a given number of days
 * before and after a start date. Tests drive the real widgets: pickDate opens a row's date popup,
 * sets the year, month and day pickers and confirms, and enterDays fills the day-count dialog.
 * page finds an attached fragment's view, and idle drains the main looper after each click so
 * popups, dialogs and recalculated texts exist before they are read.
 */
package com.drasatro.mdays.view.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasatro.mdays.R;
import com.drasatro.mdays.view.calculator.count.CountFragment;
import com.drasatro.mdays.view.calculator.differ.CalculateFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;
import java.util.List;

import ui.base.TabPagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {

    private CalculatorActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the fragments the activity's FragmentManager currently holds and returns the view
     * of the first one of the given type.
     */
    private View page(Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Throws instead of returning null, so a missing page fails with its type in the message.
        throw new AssertionError(type + " not shown");
    }

    /** Opens the date picker from the row and confirms the given solar date. */
    private static void pickDate(View row, int year, int month, int day) {
        row.performClick();
        idle();
        // The row click shows a PopupWindow, and the application shadow records the most recent
        // one.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = picker.getContentView();
        ((NumberPicker) content.findViewById(R.id.ssp_year)).setValue(year);
        ((NumberPicker) content.findViewById(R.id.ssp_month)).setValue(month);
        ((NumberPicker) content.findViewById(R.id.ssp_day)).setValue(day);
        content.findViewById(R.id.tv_sure).performClick();
        idle();
    }

    /** Opens the day-count dialog from the row and submits the count. */
    private static void enterDays(View row, String days) {
        row.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input_field)).setText(days);
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theDaysFromTheFirstOfJanuaryToTheFirstOfMarch2024Are60() {
        View count = page(CountFragment.class);
        pickDate(count.findViewById(R.id.linear_start), 2024, 1, 1);
        pickDate(count.findViewById(R.id.linear_end), 2024, 3, 1);

        // Trace: 31 days of January plus 29 of February in leap year 2024 gives 60, counting from
        // the start day up to but not including the end day.
        assertEquals("60", text(count, R.id.text_count));
        // Dates show as year.month.day without zero padding, followed by "/" and more text.
        assertTrue(text(count, R.id.text_start).startsWith("2024.1.1/"));
        assertTrue(text(count, R.id.text_end).startsWith("2024.3.1/"));
    }

    @Test
    public void daysBeforeCountBackAndDaysAfterCountOnFromTheStartDate() {
        View differ = page(CalculateFragment.class);
        pickDate(differ.findViewById(R.id.linear_start), 2024, 3, 1);
        // Sixty days before 1 March 2024 is 1 January, and thirty days after it is 31 March.
        enterDays(differ.findViewById(R.id.linear_pre), "60");
        enterDays(differ.findViewById(R.id.linear_next), "30");

        assertTrue(text(differ, R.id.text_pre_date).startsWith("2024.1.1/"));
        assertTrue(text(differ, R.id.text_next_date).startsWith("2024.3.31/"));

        // A new start date reapplies both counts.
        pickDate(differ.findViewById(R.id.linear_start), 2024, 12, 1);
        // From 1 December: 2 October plus 30 days is 1 November, and 30 more is 1 December, so 60
        // back gives 2 October; 30 ahead gives 31 December.
        assertTrue(text(differ, R.id.text_pre_date).startsWith("2024.10.2/"));
        assertTrue(text(differ, R.id.text_next_date).startsWith("2024.12.31/"));
    }

    @Test
    public void aNewFragmentListReplacesThePagesShown() {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        TabPagerAdapter adapter = (TabPagerAdapter) pager.getAdapter();
        // The new instances are not yet attached, so after notifyDataSetChanged the adapter has to
        // add them to the FragmentManager.
        List<Fragment> fragments = Arrays.asList(CountFragment.newInstance(), CalculateFragment.newInstance());
        adapter.setFragments(fragments);
        adapter.notifyDataSetChanged();
        idle();

        // Comparing whole lists also checks that the fragments shown before were removed and that
        // the order is kept.
        assertEquals(fragments, activity.getSupportFragmentManager().getFragments());
        // The first new page's view is attached directly to the pager.
        assertEquals(pager, fragments.get(0).getView().getParent());
    }
}

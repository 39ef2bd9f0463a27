/*
 * Edits a stored event through UpdateActivity and checks that each change lands in the same
 * database row. The test inserts a row, opens the screen with that event as an extra, changes
 * title and remark, toggles pin, chooses a monthly repeat, sets a 09:05 reminder through the
 * permission and time dialogs, and saves. Rx io work is forced onto the calling thread in setUp so
 * the save has finished by the final looper idle, and tearDown restores the schedulers.
 */
package com.drasatro.mdays.view.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.drasatro.mdays.R;
import com.drasatro.mdays.model.DayEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.db.AppDatabase;
import app.util.CryptoUtils;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    @Before
    public void setUp() {
        // Every io scheduler becomes trampoline, so work the screen subscribes on io runs
        // synchronously on the thread that subscribes it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        AppDatabase.getInstance().createTableIfMissing(DayEvent.class);
        // The always-true condition clears all rows, so the single row queried at the end is the
        // one edited here.
        AppDatabase.getInstance().deleteFrom(DayEvent.class, "1=1");
    }

    @After
    public void tearDown() {
        // Lets ButterKnife's click debouncing re-enable itself for the next test.
        shadowOf(Looper.getMainLooper()).idle();
        // Restores the real schedulers so the trampoline does not leak into other test classes.
        RxJavaPlugins.reset();
    }

    @Test
    public void editingAnEventSavesEveryChangeBackToItsRow() {
        DayEvent event = new DayEvent();
        event.setLocalId("a-1");
        // Title and remark are stored encrypted; the screen shows the decrypted title, as the
        // assertion below checks.
        event.setEventTitle(CryptoUtils.encrypt("旅行"));
        event.setRemark(CryptoUtils.encrypt("备注"));
        event.setTargetDate("20300101000000");
        event.setUserGuid("");
        event.setCategoryId("");
        event.setCalendarType(1);
        event.setStatus(DayEvent.STATUS_DEFAULT_ADD);
        AppDatabase.getInstance().insertObject(event);

        // The event is handed over as an Intent extra, which requires DayEvent to be Serializable
        // or Parcelable.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class).putExtra("event", event);
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        EditText title = activity.findViewById(R.id.edit_event);
        assertEquals("旅行", title.getText().toString());
        title.setText("出国旅行");
        ((EditText) activity.findViewById(R.id.edit_remark)).setText("护照");
        // Toggles pinning, which the saved row shows as isTop 1.
        activity.findViewById(R.id.layout_top).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.layout_repeat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The month entry of the repeat dialog sets the label at once and is saved as repeatType
        // 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_month).performClick();
        assertEquals("每月", ((TextView) activity.findViewById(R.id.text_repeat)).getText().toString());
        activity.findViewById(R.id.layout_alert).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The reminder permission prompt first: "同意" records the permission and opens the picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        // The picker is read from whichever dialog is newest, which after the prompt is the time
        // dialog.
        android.widget.TimePicker time = ShadowDialog.getLatestDialog().findViewById(R.id.timePicker);
        time.setCurrentHour(9);
        time.setCurrentMinute(5);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // Idle after save runs the posted work that shows the toast and finishes the screen.
        activity.findViewById(R.id.text_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        List<DayEvent> rows = AppDatabase.getInstance().queryAll(DayEvent.class, null);
        // Exactly one row proves the save updated the existing row rather than inserting a second
        // one.
        assertEquals(1, rows.size());
        DayEvent saved = rows.get(0);
        assertEquals("出国旅行", CryptoUtils.decrypt(saved.getEventTitle()));
        assertEquals("护照", CryptoUtils.decrypt(saved.getRemark()));
        assertEquals(1, saved.getIsTop());
        assertEquals(3, saved.getRepeatType());
        // The target keeps its day 20300101 and takes the chosen 09:05, hence the prefix
        // 203001010905; the date string is the failure message.
        assertTrue(saved.getTargetDate(), saved.getTargetDate().startsWith("203001010905"));
        // Editing keeps the status the row was inserted with.
        assertEquals(DayEvent.STATUS_DEFAULT_ADD, saved.getStatus());
    }
}

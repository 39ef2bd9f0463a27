/*
 * Robolectric tests that drive the event detail screen against the real local database. setUp
 * makes Rx io work run at once and empties the DayEvent table. event() inserts a row, and open()
 * starts DetailActivity with that row as the "days" extra. Each test then clicks a control and
 * checks the database, the next started Intent, the media store or the latest toast. The share
 * tests must call openShareDialog() first, because it grants the image permission and registers
 * the output stream before the screen exists. The last test lays out LargeScrollerView on its own,
 * with no activity.
 */
package com.drasatro.mdays.view.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.drasatro.mdays.R;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.view.update.UpdateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;

import app.db.AppDatabase;
import app.util.CryptoUtils;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    private DetailActivity activity;

    @Before
    public void setUp() {
        // Schedulers.trampoline() runs each io task straight away on the calling thread, so
        // database work the screen starts has finished by the time a click or idle() returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        AppDatabase.getInstance().createTableIfMissing(DayEvent.class);
        // The table is created before the delete so both calls work on a fresh database; the "1=1"
        // condition matches every row, so each test starts with no events.
        AppDatabase.getInstance().deleteFrom(DayEvent.class, "1=1");
    }

    @After
    public void tearDown() {
        // Lets ButterKnife's click debouncing re-enable itself for the next test.
        shadowOf(Looper.getMainLooper()).idle();
        // Puts RxJava's default io scheduler back, so the trampoline set in setUp does not carry
        // into other test classes.
        RxJavaPlugins.reset();
    }

    /**
     * Inserts the row before the screen is shown, so delete has a row to act on. A null id gives
     * an event that exists only locally, and a non-null id such as "42" gives one the tests treat
     * as synced. Title and remark are stored in CryptoUtils.encrypt form.
     */
    private static DayEvent event(String localId, String id) {
        DayEvent event = new DayEvent();
        event.setLocalId(localId);
        event.setId(id);
        event.setEventTitle(CryptoUtils.encrypt("旅行"));
        event.setRemark(CryptoUtils.encrypt(""));
        event.setTargetDate("20300101000000");
        event.setUserGuid("");
        event.setCategoryId("");
        event.setStatus(DayEvent.STATUS_DEFAULT_ADD);
        AppDatabase.getInstance().insertObject(event);
        return event;
    }

    private void open(DayEvent event) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("days", event);
        // setup() takes the activity through create, start and resume; idle() then runs the
        // main-looper work posted during those steps.
        activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void deleteShownEvent() {
        activity.findViewById(R.id.detail_delete).performClick();
        // Delete first asks in a dialog. btn_ok on the latest dialog confirms, and idle() lets the
        // deletion and the finish take effect.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
    }

    @Test
    public void deletingALocalEventRemovesItsRowAndClosesTheDetail() {
        // With a null id, deletion must leave the table empty and the screen finishing.
        open(event("a-1", null));
        deleteShownEvent();

        assertTrue(AppDatabase.getInstance().queryAll(DayEvent.class, null).isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletingASyncedEventKeepsItsRowMarkedDeletedForTheSync() {
        // With server id "42" the row must remain, now with status STATUS_USER_DELETE, so a later
        // sync can report the deletion.
        open(event("b-1", "42"));
        deleteShownEvent();

        List<DayEvent> rows = AppDatabase.getInstance().queryAll(DayEvent.class, null);
        assertEquals(1, rows.size());
        assertEquals(DayEvent.STATUS_USER_DELETE, rows.get(0).getStatus());
    }

    @Test
    public void editOpensTheEditScreenWithTheShownEvent() {
        open(event("c-1", null));
        activity.findViewById(R.id.detail_edit).performClick();

        // getNextStartedActivity pops the Intent the edit click started; its "event" extra must
        // hold the same event, checked by local id.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c-1", ((DayEvent) next.getSerializableExtra("event")).getLocalId());
    }

    /** The bytes written to the first picture the media store takes. */
    private final ByteArrayOutputStream picture = new ByteArrayOutputStream();

    private void openShareDialog() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The shadow resolver hands out this stream when the app opens an output stream on the
        // images URI with id 1. The test expects that to be the URI of the first media store
        // insert; without this registration the written JPEG bytes would not be captured.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), picture);
        open(event("d-1", null));
        // The share click opens the share dialog, and idle() lets it appear before the tests look
        // it up.
        activity.findViewById(R.id.detail_share).performClick();
        idle();
    }

    @Test
    public void saveToAlbumPutsTheCardIntoTheMediaStore() {
        openShareDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<ShadowContentResolver.InsertStatement> inserts =
                shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals("image/jpeg", inserts.get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        byte[] jpeg = picture.toByteArray();
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the bytes written through the stream
        // must form a JPEG, matching the image/jpeg MIME type of the insert.
        assertTrue(jpeg.length > 2 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
    }

    @Test
    public void aWeChatShareWithoutWeChatTellsTheUser() {
        openShareDialog();
        RecyclerView targets = ShadowDialog.getLatestDialog().findViewById(R.id.rv_share);
        // A RecyclerView inside a dialog gets no layout pass here, so it is measured and laid out
        // by hand at 1000 pixels wide and up to 1000 high. After that it has bound view holders,
        // and position 0 has an itemView to click.
        targets.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        targets.layout(0, 0, 1000, 1000);
        // Position 0 is the share target the test expects to be WeChat; with WeChat not installed,
        // the click must end in the expected toast.
        targets.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contentTallerThanTheLargeScrollerStartsAtItsTop() {
        LargeScrollerView scroller = new LargeScrollerView(RuntimeEnvironment.getApplication());
        View content = new View(RuntimeEnvironment.getApplication());
        content.setMinimumHeight(3000);
        scroller.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // The second pass applies the margin set during the first, as a window's next layout would.
        for (int pass = 0; pass < 2; pass++) {
            // Calling requestLayout() before each pass stops measure() from skipping its work
            // because the spec is unchanged.
            scroller.requestLayout();
            scroller.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
            scroller.layout(0, 0, 1000, 1500);
        }
        // A 3000 pixel child in a 1500 pixel scroller must start with its top edge at 0.
        assertEquals(0, content.getTop());
    }
}

/*
 * Searches stored events by keyword on the search screen and checks which titles are listed and
 * what tapping a hit opens. setUp seeds three guest events, one of them marked deleted, then
 * builds the screen. Each search types the keyword, fires the search editor action, drains the
 * main looper and lays out the list so view holders exist.
 */
package com.drasatro.mdays.view.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasatro.mdays.R;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.view.detail.DetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.db.AppDatabase;
import app.util.CryptoUtils;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        // The trampoline scheduler runs the IO-scheduled query inline, so results are ready once
        // the looper is drained.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        AppDatabase.getInstance().createTableIfMissing(DayEvent.class);
        AppDatabase.getInstance().deleteFrom(DayEvent.class, null);
        AppDatabase.getInstance().insertObject(event("a", "妈妈生日", 0));
        AppDatabase.getInstance().insertObject(event("b", "考试", 0));
        // This title also contains the keyword, but its delete status keeps it out of the results;
        // that is why "生日" gives one hit.
        AppDatabase.getInstance().insertObject(event("c", "旧的生日", DayEvent.STATUS_USER_DELETE));
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        list = activity.findViewById(R.id.recycle);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /**
     * Only builds the row; setUp inserts it. The title is encrypted, as it is in stored rows.
     */
    private static DayEvent event(String localId, String title, int status) {
        DayEvent event = new DayEvent();
        event.setLocalId(localId);
        event.setEventTitle(CryptoUtils.encrypt(title));
        event.setCreateDate("20240101120000");
        event.setTargetDate("20240210000000");
        event.setUserGuid("");
        event.setStatus(status);
        return event;
    }

    private void search(String keyword) {
        EditText edit = activity.findViewById(R.id.edit_search);
        edit.setText(keyword);
        // Starts the search through the editor action, as the keyboard's search key would, not
        // through a button.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        // Without measure and layout, no view holders exist to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
    }

    @Test
    public void aKeywordListsTheEventsHoldingItAndTheTapOpensTheDetailInSearchMode() {
        search("生日");

        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder hit = list.findViewHolderForAdapterPosition(0);
        assertEquals("妈妈生日", ((TextView) hit.itemView.findViewById(R.id.text_title)).getText().toString());
        hit.itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The keyword is passed on in the search extra, so the detail screen opens in search mode.
        assertEquals("生日", detail.getStringExtra("search"));
    }

    @Test
    public void aKeywordNoEventHoldsLeavesTheListEmpty() {
        search("生日");
        // The second search replaces the earlier hits, so the count drops to zero instead of
        // keeping the previous result.
        search("旅行");

        assertEquals(0, list.getAdapter().getItemCount());
    }
}

/*
 * Opens the message screen over two stored messages and checks their order, that opening the
 * screen marks them read, and that tapping a message with a url opens the web screen with that
 * url. setUp empties the message table and saves rows with ids 1 and 2; their create dates differ
 * only in a digit taken from the id, so message 2 is the newer one.
 */
package com.drasatro.mdays.view.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasatro.mdays.R;
import com.drasatro.mdays.model.Message;
import com.drasatro.mdays.view.web.WebActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.db.AppDatabase;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @After
    public void tearDown() {
        // Lets ButterKnife's click debouncing re-enable itself for the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        // The table is shared across tests; creating and emptying it here leaves exactly the two
        // rows saved below.
        AppDatabase.getInstance().createTableIfMissing(Message.class);
        AppDatabase.getInstance().deleteFrom(Message.class, "1=1");
        save(1, "新版本", "1.2.4 已发布", "");
        save(2, "会员优惠", "限时六八折", "http://127.0.0.1/vip.html");
    }

    private static void save(int id, String title, String content, String url) {
        Message message = new Message();
        message.setId(id);
        message.setTitle(title);
        message.setContent(content);
        message.setUrl(url);
        // The id is appended to the date, so ids 1 and 2 give dates one day apart. This ordering
        // is what the newest-first check relies on.
        message.setCreateDate("2026-12-0" + id);
        message.setType(Message.TYPE_MESSAGE);
        AppDatabase.getInstance().insertObject(message);
    }

    @Test
    public void storedMessagesAreListedNewestFirstAndMarkedRead() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Lets work posted during setup, such as loading the list, finish before any views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Robolectric does not lay out views by itself. Measuring and laying out the RecyclerView
        // creates the view holders, so position 0 can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);

        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // Position 0 holds message 2, the later one.
        assertEquals("会员优惠", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("限时六八折", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        // Asserts that no rows still match isReaded=0 after the screen opened, meaning both
        // messages were marked read.
        assertEquals(0, AppDatabase.getInstance().insertValues(Message.class, "isReaded=?", "0"));

        first.performClick();
        // The click is checked through the next started intent, which must target the web screen
        // and carry the message's url extra.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/vip.html", web.getStringExtra("url"));
    }
}

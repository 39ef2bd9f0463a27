/*
 * Checks how the days list presenter loads, deletes, recategorizes and limits events kept in the
 * shared database, using an in-test view that records what the presenter sends back. Each test
 * seeds rows through the event helper, optionally saves a signed-in user, then calls one presenter
 * method and idles the main looper so results posted back reach the view. showList decrypts titles
 * into shown, and each dialog callback leaves a one-word marker in dialog, so assertions compare
 * plain strings. setUp runs IO work inline and empties both tables, so rows never carry over
 * between tests.
 */
package com.drasatro.mdays.view.main.days.min;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.db.AppDatabase;
import app.util.CryptoUtils;
import app.util.UserManager;
import days.DayEventView;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class DayEventPresenterTest {

    /**
     * Plain titles from the most recent showList call; it is cleared on every call, so only the
     * latest delivery counts.
     */
    private final List<String> shown = new ArrayList<>();
    /**
     * Marker of the last dialog callback that ran. It stays null until a callback runs and is
     * reset only when a test sets it.
     */
    private String dialog;

    /**
     * Records presenter output instead of drawing it; onComplete is deliberately ignored.
     */
    private final DayEventView view = new DayEventView() {
        @Override
        public void showList(List<DayEvent> list) {
            shown.clear();
            for (DayEvent event : list) {
                // Titles are stored encrypted, so decrypting them here lets assertions use the
                // plain text given to the event helper.
                shown.add(CryptoUtils.decrypt(event.getEventTitle()));
            }
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void showUpgradeDialog(String title, String content) {
            dialog = "upgrade";
        }

        @Override
        public void showMessage(String title, String content) {
            dialog = "limit";
        }

        @Override
        public void showLoginDialog(String title, String content) {
            dialog = "login";
        }
    };

    @Before
    public void setUp() {
        // The trampoline scheduler runs IO-scheduled work at once on the calling thread, so
        // presenter queries finish before the looper is idled.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        AppDatabase.getInstance().createTableIfMissing(DayEvent.class);
        AppDatabase.getInstance().createTableIfMissing(Category.class);
        // The condition "1=1" matches every row, which empties tables that outlive each test.
        AppDatabase.getInstance().deleteFrom(DayEvent.class, "1=1");
        AppDatabase.getInstance().deleteFrom(Category.class, "1=1");
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so the trampoline override does not leak into other test
        // classes.
        RxJavaPlugins.reset();
    }

    /** A row with a '-' in its id is local (never synced); a numeric id comes from the server. */
    private static DayEvent event(String id, String guid, String title, int status) {
        // The row is inserted right away and the same object is returned, so the presenter finds
        // it in the database and tests can pass it to delete or move. The local id comes from the
        // id: id "42" becomes "local-42".
        DayEvent event = new DayEvent();
        event.setId(id);
        event.setLocalId("local-" + id);
        event.setUserGuid(guid);
        event.setEventTitle(CryptoUtils.encrypt(title));
        event.setTargetDate("20300101000000");
        event.setStatus(status);
        event.setCategoryId("");
        AppDatabase.getInstance().insertObject(event);
        return event;
    }

    /**
     * Saves a user with guid "g1", so rows seeded with that guid belong to this user. isVip 0 or 1
     * decides whether the limit check prompts for an upgrade.
     */
    private static User signIn(int isVip) {
        User user = new User();
        user.setGuid("g1");
        user.setIsVip(isVip);
        user.setVipType(User.DLUserVipTypeForever);
        UserManager.getInstance().saveUser(user);
        return user;
    }

    private static DayEvent row(String id) {
        // Looks the row up by its server id in a quoted condition. It returns null when no row
        // matches, which the delete test uses to show a row was removed outright.
        List<DayEvent> rows = AppDatabase.getInstance().queryAll(DayEvent.class, "id='" + id + "'");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<String> load() {
        // Each call uses a fresh presenter. Idling the main looper delivers whatever the presenter
        // posted back before the list is read.
        new DayEventPresenter(view).loadEvents();
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    @Test
    public void guestSeesTheRowsWithoutAUser() {
        event("a-1", "", "游客的", DayEvent.STATUS_DEFAULT_ADD);
        event("42", "g1", "账号的", DayEvent.STATUS_USER_ADD);
        // With no saved user, only the guest row with an empty guid is listed and the "g1" row
        // stays hidden.
        assertEquals(Arrays.asList("游客的"), load());
    }

    @Test
    public void signedInUserSeesOwnRowsExceptDeletedOnes() {
        signIn(0);
        event("a-1", "", "游客的", DayEvent.STATUS_DEFAULT_ADD);
        event("42", "g1", "我的", DayEvent.STATUS_USER_ADD);
        event("43", "g1", "删掉的", DayEvent.STATUS_USER_DELETE);
        event("44", "g2", "别人的", DayEvent.STATUS_USER_ADD);
        // Only the user's own non-deleted row is listed. The guest row, deleted row 43 and the
        // other user's row 44 are all left out.
        assertEquals(Arrays.asList("我的"), load());
    }

    @Test
    public void deleteRemovesLocalRowsAndMarksSyncedRowsDeleted() {
        signIn(0);
        DayEvent local = event("a-1", "g1", "本地", DayEvent.STATUS_USER_ADD);
        DayEvent synced = event("42", "g1", "已同步", DayEvent.STATUS_USER_ADD);
        // "a-1" contains a '-', so it counts as local and is removed. "42" is numeric, so it stays
        // in the table marked deleted, waiting to be synced.
        new DayEventPresenter(view).deleteEvents(Arrays.asList(local, synced));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, row("a-1"));
        assertEquals(DayEvent.STATUS_USER_DELETE, row("42").getStatus());
    }

    @Test
    public void moveSetsTheCategoryAndMarksSyncedRowsUpdated() {
        signIn(0);
        DayEvent local = event("a-1", "g1", "本地", DayEvent.STATUS_USER_ADD);
        DayEvent synced = event("42", "g1", "已同步", DayEvent.STATUS_USER_ADD);
        Category category = new Category();
        category.setId("c1");
        new DayEventPresenter(view).moveToCategory(Arrays.asList(local, synced), category);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("c1", row("a-1").getCategoryId());
        // The local row keeps its add status because it never reached the server; only the synced
        // row changes to update.
        assertEquals(DayEvent.STATUS_USER_ADD, row("a-1").getStatus());
        assertEquals("c1", row("42").getCategoryId());
        assertEquals(DayEvent.STATUS_USER_UPDATE, row("42").getStatus());
    }

    @Test
    public void eventLimitDependsOnTheAccount() {
        for (int i = 0; i < 4; i++) {
            event("a-" + i, "", "游客" + i, DayEvent.STATUS_DEFAULT_ADD);
        }
        // Four guest rows are enough for the check to return true and ask the guest to log in.
        assertTrue(new DayEventPresenter(view).checkEventLimit());
        assertEquals("login", dialog);

        // The guest rows from the first part stay in the table. Ten more rows owned by "g1" then
        // trigger the upgrade prompt for a non-VIP user.
        signIn(0);
        for (int i = 0; i < 10; i++) {
            event(String.valueOf(100 + i), "g1", "我的" + i, DayEvent.STATUS_USER_ADD);
        }
        assertTrue(new DayEventPresenter(view).checkEventLimit());
        assertEquals("upgrade", dialog);

        // Cleared so that the final assertion proves no dialog callback ran.
        dialog = null;
        // The same "g1" rows, now with a VIP user of the forever type: the check returns false and
        // shows no dialog.
        signIn(1);
        assertFalse(new DayEventPresenter(view).checkEventLimit());
        assertEquals(null, dialog);
    }
}

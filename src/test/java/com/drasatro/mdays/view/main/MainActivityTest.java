/*
 * Robolectric tests of the main event list against the real local database. Rx io work is made
 * synchronous, and the DayEvent and Category tables are emptied before each test. event() inserts
 * rows before open() builds MainActivity, so the first load sees them; each click and EventBus
 * post is followed by idle() to run main-thread work. list() forces a layout of the RecyclerView
 * so cards() can read the bound title and day-count views. nextScreen() and latestDialogTitle()
 * read what a click started or showed, and signing in is simulated by saving a User that has
 * nothing but a guid.
 */
package com.drasatro.mdays.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drasatro.mdays.R;
import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.search.SearchActivity;
import com.drasatro.mdays.view.vip.VIPActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.db.AppDatabase;
import app.util.CryptoUtils;
import app.util.UserManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        AppDatabase.getInstance().createTableIfMissing(DayEvent.class);
        AppDatabase.getInstance().createTableIfMissing(Category.class);
        AppDatabase.getInstance().deleteFrom(DayEvent.class, "1=1");
        AppDatabase.getInstance().deleteFrom(Category.class, "1=1");
    }

    @After
    public void tearDown() {
        // Puts RxJava's default io scheduler back, so the trampoline does not carry into other
        // test classes.
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** yyyyMMddHHmmss of today plus the given number of days. */
    private static String inDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        // The date part is formatted and "000000" appended, so the time is always midnight and the
        // result has the 14-digit yyyyMMddHHmmss shape. Calendar.add rolls over months and years,
        // so inDays(3) near a month's end lands in the next month.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime()) + "000000";
    }

    private static DayEvent event(String id, String guid, String title, int days, int isTop, String categoryId) {
        DayEvent event = new DayEvent();
        event.setId(id);
        event.setLocalId("local-" + id);
        event.setUserGuid(guid);
        event.setEventTitle(CryptoUtils.encrypt(title));
        event.setTargetDate(inDays(days));
        // An empty guid marks a guest event with STATUS_DEFAULT_ADD; any other guid makes it a
        // signed-in user's event with STATUS_USER_ADD.
        event.setStatus(guid.isEmpty() ? DayEvent.STATUS_DEFAULT_ADD : DayEvent.STATUS_USER_ADD);
        event.setIsTop(isTop);
        event.setCategoryId(categoryId);
        AppDatabase.getInstance().insertObject(event);
        return event;
    }

    private static void signIn(String guid) {
        User user = new User();
        user.setGuid(guid);
        UserManager.getInstance().saveUser(user);
    }

    private RecyclerView list() {
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
        // The RecyclerView gets no real layout here, so it is measured and laid out by hand.
        // getChildAt covers just the laid-out children, so 4000 pixels of height leaves room for
        // every card these tests create.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 4000);
        return recyclerView;
    }

    /** Title and day count of each card, in list order. */
    private List<String> cards() {
        RecyclerView recyclerView = list();
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View card = recyclerView.getChildAt(i);
            // Each entry reads "title days", where the day count shown equals the days offset
            // given to event().
            cards.add(((TextView) card.findViewById(R.id.events)).getText() + " "
                    + ((TextView) card.findViewById(R.id.days)).getText());
        }
        return cards;
    }

    private static String latestDialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString();
    }

    private static String nextScreen() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getNextStartedActivity removes the Intent it returns, so two calls after one click give
        // the Intent and then null.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void listShowsEventsWithDayCountsPinnedFirst() {
        event("a-1", "", "考试", 10, 0, "");
        event("a-2", "", "旅行", 3, 0, "");
        event("a-3", "", "生日", 30, 1, "");
        open();
        // The pinned event (isTop 1) comes first even though it is furthest away; the others
        // follow nearest first, so 3 days comes before 10.
        assertEquals(Arrays.asList("生日 30", "旅行 3", "考试 10"), cards());
    }

    @Test
    public void categoryFilterShowsThatCategoryOnly() {
        Category category = new Category();
        category.setId("c1");
        category.setName("纪念日");
        category.setUserGuid("");
        category.setSort("1");
        AppDatabase.getInstance().insertObject(category);
        event("a-1", "", "考试", 10, 0, "");
        event("a-2", "", "结婚", 3, 0, "c1");
        open();

        click(R.id.ll_category);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The new category must sit at menu index 1, after whatever entry is at index 0. Clicking
        // it through the shadow's listener applies the filter.
        assertEquals("纪念日", popup.getMenu().getItem(1).getTitle().toString());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        idle();
        assertEquals(Arrays.asList("结婚 3"), cards());
    }

    @Test
    public void cardButtonSwitchesToTheLargeCardPager() {
        event("a-1", "", "考试", 10, 0, "");
        open();
        click(R.id.card);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertNotNull(pager.getAdapter());
        View page = pager.getChildAt(0);
        assertEquals("考试", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
        // Page 0 of the pager must show the same title and day count the list card would.
        assertEquals("10", ((TextView) page.findViewById(R.id.text_count_down)).getText().toString());
    }

    @Test
    public void selectAllAndDeleteEmptiesTheList() {
        event("a-1", "", "考试", 10, 0, "");
        event("a-2", "", "旅行", 3, 0, "");
        open();
        click(R.id.ll_select);
        click(R.id.all);
        click(R.id.delete);
        // The test presses btn_cancel on the dialog that delete opens, then expects insertValues
        // over all rows to report 0 and no cards to remain.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        idle();
        assertEquals(0, AppDatabase.getInstance().insertValues(DayEvent.class, "1=1"));
        assertEquals(new ArrayList<String>(), cards());
    }

    @Test
    public void addPastTheLimitSendsNonVipUserToVip() {
        signIn("g1");
        // Ten events owned by g1, 0 to 9 days away. With these in place, tapping restore must show
        // the upgrade dialog, and its btn_cancel must lead to VIPActivity.
        for (int i = 0; i < 10; i++) {
            event(String.valueOf(100 + i), "g1", "事件" + i, i, 0, "");
        }
        open();
        click(R.id.restore);
        assertEquals("请升级会员", latestDialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals(VIPActivity.class.getName(), nextScreen());
    }

    @Test
    public void savedEventReloadsTheList() {
        open();
        assertEquals(new ArrayList<String>(), cards());
        event("a-1", "", "考试", 10, 0, "");
        // After a row is inserted behind the open screen, posting an Event of type 2 must make the
        // screen reload and show the new card.
        EventBus.getDefault().post(new Event(2));
        idle();
        assertEquals(Arrays.asList("考试 10"), cards());
    }

    /** A guest's event, then a sign-in and 是 on the sync prompt (its button in this card mode). */
    private void signInAndSyncGuestEvent(boolean largeCards, int yesButton) {
        event("a-1", "", "考试", 10, 0, "");
        open();
        // When asked, the helper switches to the large-card pager before signing in, so the prompt
        // is tested in that mode.
        if (largeCards) click(R.id.card);
        signIn("g1");
        // The screen must answer the posted TYPE_EVENT_LOGIN with the sync dialog, whose title is
        // checked next.
        EventBus.getDefault().post(new Event(Event.TYPE_EVENT_LOGIN));
        idle();
        assertEquals("同步", latestDialogTitle());
        ShadowDialog.getLatestDialog().findViewById(yesButton).performClick();
        idle();
    }

    @Test
    public void syncPromptAfterSignInShowsTheClaimedEvents() {
        // In list mode the yes answer is btn_cancel, and the guest's event must still be listed
        // once it is claimed.
        signInAndSyncGuestEvent(false, R.id.btn_cancel);
        assertEquals(Arrays.asList("考试 10"), cards());
    }

    @Test
    public void syncPromptAfterSignInShowsTheClaimedEventsOnTheCardPager() {
        // In card mode the yes answer is btn_ok, and the claimed event must appear on pager page
        // 0.
        signInAndSyncGuestEvent(true, R.id.btn_ok);
        View page = ((ViewPager) activity.findViewById(R.id.view_pager)).getChildAt(0);
        assertEquals("考试", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
    }

    @Test
    public void refreshAsksAGuestWithEventsToLogIn() {
        event("a-1", "", "考试", 10, 0, "");
        open();
        // Clears the dialogs recorded so far, so latestDialogTitle reads the one the refresh
        // opens.
        ShadowDialog.reset();
        ((com.drasatro.mdays.widget.SuperRefreshLayout) activity.findViewById(R.id.refresh_layout)).onRefresh();
        idle();
        assertEquals("未登录", latestDialogTitle());
    }

    @Test
    public void menuEntryOpensItsScreen() {
        open();
        click(R.id.ll_search);
        // Each nextScreen() call takes the Intent started by the click just before it.
        assertEquals(SearchActivity.class.getName(), nextScreen());
        click(R.id.ll_setting);
        assertEquals(SettingActivity.class.getName(), nextScreen());

        // The settings screen is built on its own, because a started Intent is only recorded here,
        // not launched.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_vip).performClick();
        assertEquals(VIPActivity.class.getName(), nextScreen());
    }
}

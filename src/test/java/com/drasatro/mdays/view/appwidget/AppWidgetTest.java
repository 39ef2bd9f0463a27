/*
 * Exercises the home-screen widgets under Robolectric. Tests seed the app database with events,
 * categories and WidgetBean settings, create widgets through the shadow AppWidgetManager, have
 * WidgetUpdater draw them and read the pushed RemoteViews back. They also walk the card and list
 * setup screens, the category picker and the widget intro. Every test starts with empty DayEvent,
 * Category and WidgetBean tables, and RxJava io work runs on the calling thread so saves and
 * redraws finish before the next line. Activities opened through start are torn down after the
 * looper is idled.
 */
package com.drasatro.mdays.view.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViewsService;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drasatro.mdays.R;
import com.drasatro.mdays.model.Background;
import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.appwidget.about.AboutAppWidgetActivity;
import com.drasatro.mdays.view.appwidget.card.DayCardWidgetProvider;
import com.drasatro.mdays.view.appwidget.category.CategoryListActivity;
import com.drasatro.mdays.view.appwidget.config.day.AppWidgetDayActivity;
import com.drasatro.mdays.view.appwidget.config.day.AppWidgetDayVipFragment;
import com.drasatro.mdays.view.appwidget.config.day.select.SelectDayActivity;
import com.drasatro.mdays.view.appwidget.config.list.AppWidgetListActivity;
import com.drasatro.mdays.view.appwidget.config.list.AppWidgetListVipFragment;
import com.drasatro.mdays.view.appwidget.list.DayListWidgetProvider;
import com.drasatro.mdays.view.appwidget.list.DayRemoteService;
import com.drasatro.mdays.view.vip.VIPActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import androidx.fragment.app.FragmentActivity;

import app.api.VipChecker;
import app.dao.WidgetDao;
import app.db.AppDatabase;
import app.db.Query;
import app.util.CryptoUtils;
import app.util.DateFormatter;
import app.util.ImageUtils;
import app.util.ScreenUtils;
import app.util.UserManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import appwidget.WidgetUpdater;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of the activities opened by start; tearDown pauses, stops and destroys each so
     * no screen outlives its test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Shadow of the app's widget manager: createWidget hands out widget ids, and getViewFor
     * inflates the views last sent to a widget.
     */
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        // Moving io-scheduler work onto the trampoline makes database and widget work synchronous,
        // so assertions just after a click or update see its result; tearDown resets it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        for (Class<?> table : new Class<?>[]{DayEvent.class, Category.class, WidgetBean.class}) {
            AppDatabase.getInstance().createTableIfMissing(table);
            // The "1=1" clause matches every row, so each test starts from empty tables.
            AppDatabase.getInstance().deleteFrom(table, "1=1");
        }
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    @After
    public void tearDown() {
        // Lets ButterKnife's click debouncing (a static flag) re-enable before the next test.
        idle();
        // Controllers are closed only after the looper is idled, so pending posts run against live
        // screens.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every row the helpers write belongs to guid u1. With vip, the user also gets the forever VIP
     * type, which decides whether widgets and setup screens show content or the VIP prompt.
     */
    private static void signIn(boolean vip) {
        User user = new User();
        user.setGuid("u1");
        UserManager.getInstance().saveUser(user);
        if (vip) {
            VipChecker.grantVip(user, User.DLUserVipTypeForever);
        }
    }

    /**
     * Inserts an event for u1 due daysAhead days from now, with the title and remark encrypted as
     * the app stores them; isTop 1 pins it.
     */
    private static DayEvent event(String localId, String title, int daysAhead, String categoryId, int isTop) {
        Calendar target = Calendar.getInstance();
        target.add(Calendar.DAY_OF_MONTH, daysAhead);
        DayEvent event = new DayEvent();
        event.setLocalId(localId);
        event.setId("");
        event.setEventTitle(CryptoUtils.encrypt(title));
        event.setRemark(CryptoUtils.encrypt(""));
        event.setTargetDate(DateFormatter.formatMillis(target.getTimeInMillis()));
        event.setUserGuid("u1");
        event.setCategoryId(categoryId);
        event.setIsTop(isTop);
        event.setBackground("");
        event.setStatus(DayEvent.STATUS_USER_ADD);
        AppDatabase.getInstance().insertObject(event);
        return event;
    }

    private static void category(String id, String name) {
        Category category = new Category();
        category.setId(id);
        category.setName(name);
        category.setUserGuid("u1");
        category.setSort("1");
        AppDatabase.getInstance().insertObject(category);
    }

    /**
     * Looks up a widget's settings by id and type; it returns null when nothing is stored, which
     * the deletion test depends on.
     */
    private static WidgetBean stored(int widgetId, int type) {
        Query<WidgetBean> query = new WidgetDao();
        query.setWhereClause(String.format("widgetId='%s' and widgetType='%s'", widgetId, type));
        return AppDatabase.getInstance().executeOne(query);
    }

    /**
     * Edits the existing settings row for a widget id of any type, so it only has an effect once a
     * row for that widget exists.
     */
    private static void setColumn(int widgetId, String column, String value) {
        AppDatabase.getInstance().updateColumn(WidgetBean.class, column, value, "widgetId=" + widgetId);
    }

    /**
     * Reads a TextView from the widget's current RemoteViews as the launcher would show them.
     */
    private String text(int widgetId, int viewId) {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    /**
     * Fully sets up the activity, keeps its controller for tearDown, and idles so work posted
     * during creation, such as opening the picker, has already run.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /**
     * RecyclerView builds no holders until it is measured and laid out. The fixed 1000 by 2000
     * pixel size gives room for the first few rows, so the holder lookup does not return null for
     * small positions.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void cardWidgetOfVipUserShowsItsEventTitleAndDays() {
        signIn(true);
        event("e1", "生日", 10, "", 0);
        int id = widgets.createWidget(DayCardWidgetProvider.class, R.layout.app_widget_card);
        // Points the card at event e1.
        setColumn(id, "dataLocalId", "e1");

        WidgetUpdater.updateWidget(app, id);
        idle();

        assertEquals("生日", text(id, R.id.tvEventTitle));
        // Ten days ahead shows 10 with the days-left label.
        assertEquals("10", text(id, R.id.tvDaysCount));
        assertEquals("还剩", text(id, R.id.tvDaysLeft));
        // The open prompt is hidden for a VIP user; the non-VIP test expects it visible.
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.tvOpen).getVisibility());
        // Clicking the settings icon fires the widget's PendingIntent, and the shadow application
        // records the activity it starts.
        widgets.getViewFor(id).findViewById(R.id.ivSetting).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(AppWidgetDayActivity.class.getName(), settings.getComponent().getClassName());
        // The setup screen receives the widget id through the standard app-widget id extra.
        assertEquals(id, settings.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    @Test
    public void nonVipUserSeesThePromptOnBothWidgets() {
        signIn(false);
        event("e1", "生日", 10, "", 0);
        int card = widgets.createWidget(DayCardWidgetProvider.class, R.layout.app_widget_card);
        setColumn(card, "dataLocalId", "e1");
        int list = widgets.createWidget(DayListWidgetProvider.class, R.layout.app_widget_list);

        // refresh redraws every widget of both providers, not just one id.
        WidgetUpdater.refresh(app);
        idle();

        assertEquals(View.VISIBLE, widgets.getViewFor(card).findViewById(R.id.tvOpen).getVisibility());
        // For a non-VIP user the settings cluster is INVISIBLE, not GONE, and the title stays
        // blank even though the card points at e1.
        assertEquals(View.INVISIBLE, widgets.getViewFor(card).findViewById(R.id.clSetting).getVisibility());
        assertEquals("", text(card, R.id.tvEventTitle));
        assertEquals(View.VISIBLE, widgets.getViewFor(list).findViewById(R.id.layout_list_configure).getVisibility());
    }

    @Test
    public void listWidgetFactoryYieldsTheCategorysEventsPinnedFirst() {
        signIn(true);
        category("c1", "工作");
        event("e1", "周报", 20, "c1", 0);
        // c1 ends up with e1 (20 days) and the pinned e2 (5 days); e3 sits in c2, and e4 is
        // dropped once its status column changes. So the factory yields two rows, e2 first, then
        // e1.
        event("e2", "上线", 5, "c1", 1);
        event("e3", "旅行", 3, "c2", 0);
        event("e4", "已删", 3, "c1", 0);
        AppDatabase.getInstance().updateColumn(DayEvent.class, "status", 3, "localId='e4'");
        int id = widgets.createWidget(DayListWidgetProvider.class, R.layout.app_widget_list);
        setColumn(id, "categoryId", "c1");

        // The factory reads the widget id from the "widgetId" extra, and onCreate then
        // onDataSetChanged must run before getCount, in the order the launcher calls them.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(DayRemoteService.class)
                .onGetViewFactory(new Intent().putExtra("widgetId", id));
        factory.onCreate();
        factory.onDataSetChanged();

        assertEquals(2, factory.getCount());
        // Applying the RemoteViews into a throwaway FrameLayout inflates the row so its texts can
        // be read.
        View first = factory.getViewAt(0).apply(app, new FrameLayout(app));
        assertEquals("上线", ((TextView) first.findViewById(R.id.tv_list_title)).getText().toString());
        assertEquals("5", ((TextView) first.findViewById(R.id.tv_list_day)).getText().toString());
        View second = factory.getViewAt(1).apply(app, new FrameLayout(app));
        assertEquals("周报", ((TextView) second.findViewById(R.id.tv_list_title)).getText().toString());

        WidgetUpdater.updateWidget(app, id);
        idle();
        assertEquals("工作", text(id, R.id.tv_list_category));
        // With a category set, the configure prompt on the list widget is hidden.
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.layout_list_configure).getVisibility());
    }

    @Test
    public void cardSetupPicksAnEventSavesTheWidgetAndRedrawsIt() {
        signIn(true);
        event("e1", "生日", 10, "", 0);
        int id = widgets.createWidget(DayCardWidgetProvider.class, R.layout.app_widget_card);

        // With no event stored yet, the setup screen opens the event picker as soon as it starts.
        AppWidgetDayActivity setup = start(AppWidgetDayActivity.class, AppWidgetDayActivity.newIntent(app, id));
        // No event is stored yet, so the picker opens at once.
        Intent pick = shadowOf(setup).getNextStartedActivity();
        assertEquals(SelectDayActivity.class.getName(), pick.getComponent().getClassName());
        SelectDayActivity picker = start(SelectDayActivity.class, pick);
        // Picking the first row both closes the picker and updates the setup screen's title,
        // without any activity result being delivered.
        row(picker.findViewById(R.id.recycler_event_list), 0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals("生日", ((TextView) setup.findViewById(R.id.text_title)).getText().toString());

        setup.findViewById(R.id.button_save).performClick();
        idle();

        WidgetBean bean = stored(id, WidgetBean.WIDGET_TYPE_CARD);
        assertEquals("e1", bean.getDataLocalId());
        // FFFFFF is the text colour saved when none was chosen.
        assertEquals("FFFFFF", bean.getTextColor());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        // The widget id goes back in the result intent with RESULT_OK; Android's widget setup uses
        // that to keep the newly placed widget.
        assertEquals(id, shadowOf(setup).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(setup.isFinishing());
        assertEquals("生日", text(id, R.id.tvEventTitle));
    }

    @Test
    public void listSetupSavesTheChosenCategoryAndRedrawsTheWidget() {
        signIn(true);
        category("c1", "工作");
        event("e1", "周报", 20, "c1", 0);
        event("e2", "旅行", 3, "", 0);
        int id = widgets.createWidget(DayListWidgetProvider.class, R.layout.app_widget_list);

        AppWidgetListActivity setup = start(AppWidgetListActivity.class, AppWidgetListActivity.createIntent(app, id));
        RecyclerView preview = setup.findViewById(R.id.recycler_event_list);
        // The preview starts with both of u1's events.
        assertEquals(2, preview.getAdapter().getItemCount());
        setup.findViewById(R.id.linear_category).performClick();
        idle();
        RecyclerView categories = ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialog_category);
        // Dialog row 1 is the first real category, c1, which narrows the preview to e1 alone.
        row(categories, 1).performClick();
        idle();
        assertEquals("工作", ((TextView) setup.findViewById(R.id.text_category)).getText().toString());
        assertEquals(1, preview.getAdapter().getItemCount());

        setup.findViewById(R.id.linear_save).performClick();
        idle();

        assertEquals("c1", stored(id, WidgetBean.WIDGET_TYPE_LIST).getCategoryId());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        assertTrue(setup.isFinishing());
        assertEquals("工作", text(id, R.id.tv_list_category));
    }

    @Test
    public void firstSaveOfANewWidgetRedrawsItAndKeepsThePickedBackground() throws Exception {
        signIn(true);
        category("c1", "工作");
        event("e1", "生日", 10, "c1", 0);
        // A 10 by 10 PNG is written under the app's image path so the picked background file
        // exists.
        try (FileOutputStream out = new FileOutputStream(ImageUtils.getFilePath("bg.png"))) {
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int card = widgets.createWidget(DayCardWidgetProvider.class, R.layout.app_widget_card);
        int list = widgets.createWidget(DayListWidgetProvider.class, R.layout.app_widget_list);
        // A newly placed widget has no stored settings until its setup screen first saves.
        AppDatabase.getInstance().deleteFrom(WidgetBean.class, "1=1");

        AppWidgetDayActivity cardSetup = start(AppWidgetDayActivity.class, AppWidgetDayActivity.newIntent(app, card));
        SelectDayActivity picker = start(SelectDayActivity.class, shadowOf(cardSetup).getNextStartedActivity());
        row(picker.findViewById(R.id.recycler_event_list), 0).performClick();
        Background background = new Background();
        background.setFileName("bg.png");
        // A Background posted on the default EventBus picks bg.png for the card; after save it is
        // written onto event e1.
        EventBus.getDefault().post(background);
        cardSetup.findViewById(R.id.button_save).performClick();
        idle();
        assertEquals("生日", text(card, R.id.tvEventTitle));
        assertEquals("bg.png", AppDatabase.getInstance().queryAll(DayEvent.class, "localId='e1'").get(0).getBackground());

        AppWidgetListActivity listSetup = start(AppWidgetListActivity.class, AppWidgetListActivity.createIntent(app, list));
        listSetup.findViewById(R.id.linear_category).performClick();
        idle();
        // Row 1 again selects c1 in the category dialog.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialog_category), 1).performClick();
        listSetup.findViewById(R.id.linear_save).performClick();
        idle();
        assertEquals("工作", text(list, R.id.tv_list_category));
    }

    @Test
    public void setupScreensTakeASavedBackgroundColourOutsideThePalette() {
        signIn(true);
        event("e1", "生日", 10, "", 0);
        int card = widgets.createWidget(DayCardWidgetProvider.class, R.layout.app_widget_card);
        int list = widgets.createWidget(DayListWidgetProvider.class, R.layout.app_widget_list);
        setColumn(card, "dataLocalId", "e1");
        // An empty colour matches no palette entry; the setup screens must still open and follow
        // the alpha seek bar.
        setColumn(card, "backgroundColor", "");
        setColumn(list, "backgroundColor", "");

        AppWidgetDayActivity cardSetup = start(AppWidgetDayActivity.class, AppWidgetDayActivity.newIntent(app, card));
        ((SeekBar) cardSetup.findViewById(R.id.seek_bar)).setProgress(50);
        AppWidgetListActivity listSetup = start(AppWidgetListActivity.class, AppWidgetListActivity.createIntent(app, list));
        ((SeekBar) listSetup.findViewById(R.id.seek_background)).setProgress(50);

        // Seek bar progress shows as a percentage, so 50 reads "50%".
        assertEquals("50%", ((TextView) cardSetup.findViewById(R.id.text_alpha)).getText().toString());
        assertEquals("50%", ((TextView) listSetup.findViewById(R.id.text_alpha)).getText().toString());
    }

    @Test
    public void categorySwitchStoresTheCategoryAndRedrawsTheListWidget() {
        signIn(true);
        category("c1", "工作");
        int id = widgets.createWidget(DayListWidgetProvider.class, R.layout.app_widget_list);
        // Before any category is chosen, the list widget shows the all-categories label.
        assertEquals("全部", text(id, R.id.tv_list_category));

        CategoryListActivity screen = start(CategoryListActivity.class, CategoryListActivity.newIntent(app, id));
        RecyclerView list = screen.findViewById(R.id.categoryRecyclerView);
        // Row 0 of the picker is the all-categories entry, so c1 is row 1.
        assertEquals("全部", ((TextView) row(list, 0).findViewById(R.id.categoryName)).getText().toString());
        row(list, 1).performClick();
        idle();

        assertEquals("c1", stored(id, WidgetBean.WIDGET_TYPE_LIST).getCategoryId());
        // Picking a category stores it, closes the screen and redraws the widget, all without a
        // save button.
        assertTrue(screen.isFinishing());
        assertEquals("工作", text(id, R.id.tv_list_category));
    }

    @Test
    public void setupScreensShowTheVipPageToNonVipUsers() {
        signIn(false);
        int card = widgets.createWidget(DayCardWidgetProvider.class, R.layout.app_widget_card);
        int list = widgets.createWidget(DayListWidgetProvider.class, R.layout.app_widget_list);

        FragmentActivity cardSetup = start(AppWidgetDayActivity.class, AppWidgetDayActivity.newIntent(app, card));
        assertEquals(View.GONE, cardSetup.findViewById(R.id.linear_content).getVisibility());
        assertTrue(cardSetup.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof AppWidgetDayVipFragment);
        // Unlike the VIP case, the card setup does not open the event picker for a non-VIP user.
        assertNull(shadowOf(cardSetup).getNextStartedActivity());

        FragmentActivity listSetup = start(AppWidgetListActivity.class, AppWidgetListActivity.createIntent(app, list));
        assertEquals(View.GONE, listSetup.findViewById(R.id.linear_content).getVisibility());
        assertTrue(listSetup.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof AppWidgetListVipFragment);
    }

    @Test
    public void aWidgetWithoutSettingsGetsDefaultsAndDeletingItDropsThem() {
        int id = widgets.createWidget(DayCardWidgetProvider.class, R.layout.app_widget_card);
        AppDatabase.getInstance().deleteFrom(WidgetBean.class, "1=1");

        // refresh creates missing settings with defaults: background 14B4FF and alpha 100.
        WidgetUpdater.refresh(app);
        idle();
        WidgetBean bean = stored(id, WidgetBean.WIDGET_TYPE_CARD);
        assertNotNull(bean);
        assertEquals("14B4FF", bean.getBackgroundColor());
        assertEquals(100, bean.getAlpha());

        // A deleted broadcast sent to the provider removes the widget's stored settings.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setClass(app, DayCardWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        idle();
        assertNull(stored(id, WidgetBean.WIDGET_TYPE_CARD));
    }

    @Test
    public void cardWithImageShowsTheEventPictureScaledToTheCard() throws Exception {
        signIn(true);
        event("e1", "生日", 10, "", 0);
        try (FileOutputStream out = new FileOutputStream(ImageUtils.getFilePath("bg.png"))) {
            // A 1200 by 600 picture is scaled to the card size, screen width minus 24 dp by 290
            // dp, whatever the source size.
            Bitmap.createBitmap(1200, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppDatabase.getInstance().updateColumn(DayEvent.class, "background", "bg.png", "localId='e1'");
        int id = widgets.createWidget(DayCardWidgetProvider.class, R.layout.app_widget_card);
        setColumn(id, "dataLocalId", "e1");
        // showImage 1 switches the card from the default image to the event's picture.
        AppDatabase.getInstance().updateColumn(WidgetBean.class, "showImage", 1, "widgetId=" + id);

        WidgetUpdater.updateWidget(app, id);
        idle();

        ImageView image = widgets.getViewFor(id).findViewById(R.id.eventImage);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.defaultImage).getVisibility());
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(ScreenUtils.getScreenWidth(app) - ScreenUtils.dpToPx(app, 24), shown.getWidth());
        assertEquals(ScreenUtils.dpToPx(app, 290), shown.getHeight());
    }

    @Test
    public void widgetIntroHasTwoPagesAndLeadsToVip() {
        AboutAppWidgetActivity intro = start(AboutAppWidgetActivity.class,
                new Intent(app, AboutAppWidgetActivity.class));
        ViewPager pager = intro.findViewById(R.id.viewPager);
        // The intro pager has exactly two pages, and the second one can be reached.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        idle();
        assertEquals(1, pager.getCurrentItem());

        // The go button leads to the VIP screen.
        intro.findViewById(R.id.go).performClick();
        idle();
        assertEquals(VIPActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
}

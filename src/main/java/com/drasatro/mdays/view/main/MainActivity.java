/*
 * Switches the main content between the two card fragments and keeps both in fields. It pushes
 * shared state into both: the unread-message dot on resume and the chosen category filter. Drawer
 * items close the drawer, then open another screen, switch the card mode, show the category popup
 * or start select mode. Select mode, reported back through onSelectModeChanged, locks the drawer
 * and is left on back. After a login Event, the fragment currently shown is asked to offer a sync.
 */
package com.drasatro.mdays.view.main;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.api.VipChecker;
import app.db.AppDatabase;
import app.util.UserManager;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BaseActivity;
import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.model.Message;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.calculator.CalculatorActivity;
import com.drasatro.mdays.view.calendar.CalendarActivity;
import com.drasatro.mdays.view.main.days.large.LargeDaysFragment;
import com.drasatro.mdays.view.main.days.min.DaysFragment;
import com.drasatro.mdays.view.message.MessageActivity;
import com.drasatro.mdays.view.search.SearchActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import main.MainHost;

/**
 * 主页：hosts the two-column card list (DaysFragment) or the large-card pager (LargeDaysFragment),
 * the main menu in a drawer (layout_main_menu) and the category filter.
 */
public class MainActivity extends BaseActivity implements MainHost, DaysFragment.SelectModeListener, View.OnClickListener {

    private DrawerLayout drawerLayout;
    private DaysFragment daysFragment;
    private LargeDaysFragment largeDaysFragment;
    /**
     * True while the large-card pager shows; it decides which fragment handles the login Event and
     * what openCategoryList receives.
     */
    private boolean largeMode;
    /**
     * Mirrors DaysFragment's select mode; it locks the drawer and makes back leave the mode.
     */
    private boolean selectMode;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initListeners() {
        // The main screen is the bottom of the task: nothing to swipe back to.
        setSwipeBackEnabled(false);
        EventBus.getDefault().register(this);
        drawerLayout = findViewById(R.id.main_drawer);
        int[] menuIds = {R.id.ll_search, R.id.ll_calendar, R.id.ll_calculate, R.id.ll_category, R.id.ll_select,
                R.id.lv_min_card, R.id.lv_large_card, R.id.ll_message, R.id.ll_setting};
        for (int id : menuIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        // The same two instances are kept in fields and passed to switchFragment on every change.
        daysFragment = DaysFragment.newInstance();
        largeDaysFragment = LargeDaysFragment.newInstance();
        switchFragment(R.id.fl_content, daysFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dot on the menu button tells of unread messages.
        boolean unread = AppDatabase.getInstance().insertValues(Message.class, "isReaded=?", "0") > 0;
        // Both fragments get the flag, so the dot is set on the hidden one too.
        daysFragment.setCircleVisible(unread);
        largeDaysFragment.setCircleVisible(unread);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // Every drawer item closes the drawer first, whatever it does next.
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (view.getId()) {
            case R.id.ll_search:
                SearchActivity.start(this);
                break;
            case R.id.ll_calendar:
                CalendarActivity.start(this);
                break;
            case R.id.ll_calculate:
                CalculatorActivity.start(this);
                break;
            case R.id.ll_category:
                openCategoryList(findViewById(R.id.fl_content), !largeMode);
                break;
            case R.id.ll_select:
                // Returns to the card list first, since select mode belongs to DaysFragment. It
                // enters the mode only if not already on, and records the change itself to lock
                // the drawer.
                openCard(view, false);
                if (!selectMode) {
                    daysFragment.toggleSelectMode();
                    onSelectModeChanged(true);
                }
                break;
            case R.id.lv_min_card:
                openCard(view, false);
                break;
            case R.id.lv_large_card:
                openCard(view, true);
                break;
            case R.id.ll_message:
                MessageActivity.start(this);
                break;
            case R.id.ll_setting:
                SettingActivity.start(this);
                break;
        }
    }

    @Override
    public void openMenu() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * Switches to the large-card pager when asked from the card list (large true), and back to the
     * card list otherwise.
     */
    @Override
    public void openCard(View anchor, boolean large) {
        // largeMode is stored first because the category popup and the login Event read it later.
        largeMode = large;
        switchFragment(R.id.fl_content, largeMode ? largeDaysFragment : daysFragment);
    }

    /**
     * Pops up "全部" and the user's categories at the anchor; the pick filters both card modes.
     */
    @Override
    public void openCategoryList(View anchor, boolean minCard) {
        User user = UserManager.getInstance().getUser();
        // A user with a guid sees their own categories except status '3', with the guid escaped by
        // sqlEscapeString so quotes in it cannot break the clause; otherwise a fixed clause is
        // used.
        String where = VipChecker.hasGuid(user)
                ? "userGuid=" + DatabaseUtils.sqlEscapeString(user.getGuid()) + " and status!='3'"
                : "userGuid=''";
        // Sorted by the sort column, ascending; a null list leaves only 全部 in the popup.
        final List<Category> categories = AppDatabase.getInstance().queryWhere(Category.class, where, "sort", "asc");
        PopupMenu popupMenu = new PopupMenu(this, anchor, Gravity.END);
        // Item id i + 1 stands for categories[i] and 0 for 全部, so the listener subtracts one: id 3
        // picks categories.get(2), and id 0 gives null, which clears the filter.
        popupMenu.getMenu().add(Menu.NONE, 0, 0, "全部");
        for (int i = 0; categories != null && i < categories.size(); i++) {
            popupMenu.getMenu().add(Menu.NONE, i + 1, i + 1, categories.get(i).getName());
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            Category category = item.getItemId() == 0 ? null : categories.get(item.getItemId() - 1);
            // Both fragments get the pick, so switching card mode keeps the filter.
            daysFragment.setCategory(category);
            largeDaysFragment.setCategory(category);
            return true;
        });
        popupMenu.show();
    }

    @Override
    public void onSelectModeChanged(boolean selectMode) {
        this.selectMode = selectMode;
        // Locked closed, the drawer cannot be swiped open while cards are being selected.
        drawerLayout.setDrawerLockMode(selectMode ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the drawer, then leaves select mode, and only then leaves the
        // activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (selectMode) {
            daysFragment.toggleSelectMode();
            onSelectModeChanged(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * After a login the local events may be uploaded to the account; the showing mode asks.
     */
    @Subscribe
    public void onEventMainThread(Event event) {
        // Other event types are ignored, and only the fragment on screen is asked, so just one of
        // them handles the login.
        if (event.getType() != Event.TYPE_EVENT_LOGIN) {
            return;
        }
        if (largeMode) {
            largeDaysFragment.promptSync();
        } else {
            daysFragment.onSyncRequested();
        }
    }
}

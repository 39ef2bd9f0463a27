/*
 * Shows the events as a stack of large pages and routes the screen's actions. initViews sets up
 * the FlippableStackView, creates the DaysPagerAdapter and registers with EventBus. loadData then
 * creates the DaysPresenter, whose reloadEvents result comes back through showEvents into the
 * adapter. EventBus messages trigger reloads, user refreshes, syncs or recoloring. The add,
 * settings and category buttons go to the presenter's limit check or to MainHost. The chosen
 * category is kept here so it can be passed to the presenter and to the detail screen.
 */
package com.drasatro.mdays.view.main.days.large;

import main.MainHost;

import android.view.View;
import android.widget.ImageView;

import app.util.ColorUtils;
import app.util.DayCounter;
import app.util.UserManager;

import contract.IDaysPresenter;
import contract.IDaysView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.dialog.BaseDialog;
import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.view.create.CreateActivity;
import com.drasatro.mdays.view.detail.DetailActivity;
import com.drasatro.mdays.view.login.LoginActivity;
import com.drasatro.mdays.view.sync.SyncBackgroundService;
import com.drasatro.mdays.view.vip.VIPActivity;
import com.drasatro.mdays.widget.CircleView;
import com.drasatro.mdays.widget.pager.FlippableStackView;
import com.drasatro.mdays.widget.pager.StackPageTransformer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.base.BaseFragment;

/**
 * 大布局模式
 */
public class LargeDaysFragment extends BaseFragment implements IDaysView, DaysPagerAdapter.ItemClickListener, View.OnClickListener {

    @BindView(R.id.view_pager)
    FlippableStackView mViewPager;
    @BindView(R.id.image_add)
    ImageView mImageAdd;
    @BindView(R.id.view_progress)
    CircleView mCircleView;

    /**
     * May be set before the presenter exists; loadData passes it on later.
     */
    private Category category;
    private MainHost mainCallback;
    private DaysPagerAdapter pagerAdapter;
    private DaysPresenter presenter;
    private boolean adapterAttached;

    public static LargeDaysFragment newInstance() {
        return new LargeDaysFragment();
    }

    @Override
    public void setPresenter(IDaysPresenter presenter) { }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_days_large_layout;
    }

    @Override
    protected void initViews() {
        tintImages(ColorUtils.resolveColor(UserManager.getInstance().getThemeColor()), mImageAdd);
        // Registered here and unregistered in onDestroy, so onEventMainThread gets events only
        // between the two.
        EventBus.getDefault().register(this);

        // The hosting context must implement MainHost, or this cast throws ClassCastException.
        mainCallback = (MainHost) context;
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.initStack(
                1,
                StackPageTransformer.Orientation.VERTICAL,
                .90f,
                .84f,
                .84f,
                StackPageTransformer.Gravity.TOP);

        pagerAdapter = new DaysPagerAdapter(context);
        pagerAdapter.setItemClickListener(this);
    }

    @Override
    protected void loadData() {
        // Creating the presenter also calls setPresenter on this view and reads the current user.
        // The category has to be set before reloadEvents so that the first query is already
        // filtered.
        presenter = new DaysPresenter(this);
        presenter.setCategory(category);
        presenter.reloadEvents();
    }

    @Override
    public void showEvents(List<DayEvent> events) {
        if (isContextNull()) { return; }
        pagerAdapter.setEvents(events);
        if (!adapterAttached) {
            mViewPager.setAdapter(pagerAdapter);
        }
    }

    public void setCategory(Category category) {
        this.category = category;
        // Before loadData has run there is no presenter, and the stored category is used when it
        // is created.
        if (presenter == null) { return; }
        presenter.setCategory(category);
        presenter.reloadEvents();
    }

    @Override
    public void showLoginDialog(String title, String msg) {
        if (isContextNull()) { return; }
        new BaseDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setConfirmListener(this::navigateToLogin)
                .setConfirmText("马上登录")
                .setCancelText("否")
                .create()
                .show();
    }

    @Override
    public void showUpgradeDialog(String title, String msg) {
        if (isContextNull()) { return; }
        new BaseDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setConfirmListener(this::navigateToVip)
                .setConfirmText("马上升级")
                .setCancelText("否")
                .create()
                .show();
    }

    @Override
    public void showLimitDialog(String title, String msg) {
        if (isContextNull()) { return; }
        new BaseDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setConfirmText("确定")
                .create()
                .show();
    }

    public void setCircleVisible(boolean visible) {
        if (isContextNull()) { return; }
        mCircleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void promptSync() {
        // getCount is 0 only when the adapter holds no events, so the prompt appears only when
        // there is local data.
        if (pagerAdapter.getCount() > 0) {
            new BaseDialog.Builder(context)
                    .setTitle("同步")
                    .setMessage("是否将本地数据同步到云端？")
                    .setConfirmListener(this::syncData)
                    .setCancelable(false)
                    .setConfirmText("是")
                    .setCancelText("否")
                    .create()
                    .show();
        }
    }

    @OnClick({ R.id.image_setting, R.id.image_category, R.id.image_add })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_add:
                // When the limit is reached the presenter shows the dialog itself, and the create
                // screen does not open.
                if (presenter.isEventLimitReached()) { return; }
                CreateActivity.start(context);
                break;
            case R.id.image_setting:
                mainCallback.openDrawer();
                break;
            case R.id.image_category:
                mainCallback.openCategoryList(rootView, false);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position is the raw pager position from the view tag, and getItem wraps it to a list
        // index.
        DayEvent event = pagerAdapter.getItem(position);
        DetailActivity.startWithCategory(context, event, category);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Event event) {
        // Events that arrive before loadData has created the presenter, or after the context is
        // gone, are ignored.
        if (isContextNull() || presenter == null) { return; }
        switch (event.getType()) {
            case Event.TYPE_EVENT_REFRESH:
            case Event.TYPE_EVENT_SYNC_COMPLETE:
                presenter.reloadEvents();
                break;
            // A newly added event is shown first and then pushed by a background sync.
            case Event.TYPE_EVENT_ADD:
                presenter.reloadEvents();
                SyncBackgroundService.startSync();
                break;
            // Login and logout change which rows belong to the user, so the cached user is
            // refreshed before the new query.
            case Event.TYPE_EVENT_LOGIN:
            case Event.TYPE_EVENT_LOGOUT:
                presenter.refreshUser();
                presenter.reloadEvents();
                break;
            case Event.TYPE_EVENT_THEME:
                tintImages(ColorUtils.resolveColor(UserManager.getInstance().getThemeColor()), mImageAdd);
                refreshPageColors();
                break;
        }
    }

    /**
     * Recolors the pages currently attached to the pager without rebinding them. It uses the same
     * rule as bindPage: remaining >= 0 takes the theme color, otherwise the accent color.
     */
    private void refreshPageColors() {
        if (mViewPager == null) {
            return;
        }

        final int childCount = this.mViewPager.getChildCount();
        if (childCount == 0) {
            return;
        }

        for (int i = 0; i < childCount; i++) {
            final View child = mViewPager.getChildAt(i);
            // Each page's tag is its raw pager position from instantiateItem, and getItemOrNull
            // wraps it to a list index.
            final int position = (int) child.getTag();
            final DayEvent evt = pagerAdapter.getItemOrNull(position);
            final int remaining = DayCounter.remainingDays(evt);
            final int backgroundColor = remaining >= 0 ? UserManager.getInstance().getThemeColor() : UserManager.getInstance().getAccentColor();
            child.findViewById(R.id.bg_image).setBackgroundColor(ColorUtils.resolveColor(backgroundColor));
        }
    }

    // 同步数据
    private void syncData(View v) {
        // Reassigns rows with an empty userGuid to the signed-in account; the presenter then
        // reloads and starts the sync.
        presenter.migrateLocalData();
    }
    // 跳转到登录页
    private void navigateToLogin(View v) {
        LoginActivity.start(context);
    }
    // 跳转到VIP页
    private void navigateToVip(View v) {
        VIPActivity.start(context);
    }
}

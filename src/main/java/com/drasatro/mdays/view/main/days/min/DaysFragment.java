/*
 * Shows the day events of one category in a two-column grid and runs a select mode for bulk delete
 * and move. Toolbar taps arrive through onClick, and item taps either toggle selection or open the
 * detail screen. Loading, deleting, moving and syncing are handed to the presenter, while EventBus
 * messages and setCategory trigger reloads. toggleSelectMode swaps the toolbar icons and pushes
 * the mode into DaysAdapter. Each bulk action reads the selected events before turning the mode
 * off, because leaving the mode clears every selection.
 */
package com.drasatro.mdays.view.main.days.min;

import main.MainHost;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ColorUtils;
import app.util.DayCounter;
import app.util.ScreenUtils;
import app.util.UserManager;

import butterknife.BindView;
import butterknife.OnClick;

import days.DayEventPresenterContract;
import days.DayEventView;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;
import com.drasatro.mdays.base.dialog.BaseDialog;
import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.view.category.create.CategoryDialog;
import com.drasatro.mdays.view.create.CreateActivity;
import com.drasatro.mdays.view.detail.DetailActivity;
import com.drasatro.mdays.view.login.LoginActivity;
import com.drasatro.mdays.view.sync.SyncBackgroundService;
import com.drasatro.mdays.view.vip.VIPActivity;
import com.drasatro.mdays.widget.CircleView;
import com.drasatro.mdays.widget.media.SpaceItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.base.BaseListFragment;

/**
 * Suppresses the lint warning about switching on resource ids in onClick.
 */
@SuppressLint("NonConstantResourceId")
public class DaysFragment extends BaseListFragment<DayEventPresenterContract, DayEvent>
        implements DayEventView, View.OnClickListener {

    /**
     * 新建
     */
    @BindView(R.id.restore)
    ImageView mImageAdd;

    /**
     * 菜单
     */
    @BindView(R.id.menu)
    ImageView mImageMenu;

    /**
     * 日历牌视图
     */
    @BindView(R.id.card)
    ImageView mImageCard;

    /**
     * 移动至分类
     */
    @BindView(R.id.move)
    ImageView mImageMove;

    /**
     * 全选
     */
    @BindView(R.id.all)
    ImageView mImageAll;

    /**
     * 删除选中
     */
    @BindView(R.id.delete)
    ImageView mImageDelete;

    @BindView(R.id.frame_add)
    FrameLayout mFrameAdd;

    @BindView(R.id.circle)
    CircleView mCircleView;

    /**
     * Host activity, cast in initViews; the host must implement MainHost or the cast throws
     * ClassCastException.
     */
    private MainHost mMainActivity;

    /**
     * 分类弹窗
     */
    private CategoryDialog mCategoryDialog;
    private SelectModeListener mSelectModeListener;
    /**
     * Kept so a category can be set before the presenter exists, and so it can be passed on to the
     * detail screen.
     */
    private Category mCategory;

    /**
     * Decides what the next tap on the select-all button does: true selects all, false clears all.
     * It flips on every tap and starts as select all.
     */
    private boolean mSelectAll = true;
    /**
     * The fragment's copy of the mode flag; toggleSelectMode keeps DaysAdapter's copy in step with
     * it.
     */
    private boolean mSelectMode;

    /**
     * 删除确认
     */
    private void onDeleteConfirm(View view) {
        // The selected events are read before toggleSelectMode runs, because leaving select mode
        // clears every flag and a later read would find nothing selected.
        presenter.deleteEvents(((DaysAdapter) adapter).getSelectedEvents());
        toggleSelectMode();
        if (mSelectModeListener != null) {
            mSelectModeListener.onSelectModeChanged(false);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        int tintColor = ColorUtils.parseColor(UserManager.getInstance().getFirstColor());

        tintImages(tintColor, mImageAdd);

        // Both casts of the context throw ClassCastException unless the host implements
        // SelectModeListener and MainHost.
        mSelectModeListener = (SelectModeListener) context;
        // This registration is undone in onDestroy.
        EventBus.getDefault().register(this);
        mMainActivity = (MainHost) context;

        recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dpToPx(context, 6.0F)));

        // A category set before the views were ready is handed to the new presenter here.
        new DayEventPresenter(this).setCategory(mCategory);

        mCategoryDialog = new CategoryDialog(context);
        mCategoryDialog.setCategorySelectListener(new CategoryDialog.CategorySelectListener() {
            @Override
            public void onCategoryPicked(Category category) {
                presenter.moveToCategory(((DaysAdapter) adapter).getSelectedEvents(), category);
                toggleSelectMode();
                if (mSelectModeListener != null) {
                    mSelectModeListener.onSelectModeChanged(false);
                }
            }

            @Override
            public void onCancelled() {
                // Cancelling the dialog removes the selected events from their category rather
                // than leaving them as they were.
                presenter.removeFromCategory(((DaysAdapter) adapter).getSelectedEvents());
                toggleSelectMode();
                if (mSelectModeListener != null) {
                    mSelectModeListener.onSelectModeChanged(false);
                }
            }
        });
    }

    @Override
    public void showUpgradeDialog(String title, String content) {
        if (isContextNull()) return;
        // In these dialogs the action sits on the cancel button, which carries the action text,
        // while the confirm button carries the refusal.
        new BaseDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelListener(view -> onUpgradeClick(view))
                .setCancelText("马上升级")
                .setConfirmText("否")
                .create()
                .show();
    }

    @Override
    public void showMessage(String title, String content) {
        if (isContextNull()) return;
        new BaseDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelText("确定")
                .create()
                .show();
    }

    @Override
    public void showLoginDialog(String title, String content) {
        if (isContextNull()) return;
        new BaseDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelListener(view -> onLoginDialogConfirm(view))
                .setCancelText("马上登录")
                .setConfirmText("否")
                .create()
                .show();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (presenter == null) {
            return;
        }

        // A logged-in user starts a background sync. A logged-out user is asked to log in only
        // when the list holds at least one event, so an empty list refreshes silently.
        if (presenter.isLoggedIn()) {
            SyncBackgroundService.startSync();
            return;
        }

        if (adapter.getDataSize() == 0) {
            return;
        }

        new BaseDialog.Builder(context)
                .setTitle("未登录")
                .setMessage("请先登录账户再进行数据云同步!")
                .setCancelListener(view -> onLoginClick(view))
                .setCancelText("去登录")
                .setConfirmText("取消")
                .create()
                .show();
    }

    @Override
    @OnClick({R.id.menu, R.id.card, R.id.restore, R.id.all, R.id.delete, R.id.move})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu: {
                // 菜单
                mMainActivity.openMenu();
                break;
            }
            case R.id.card: {
                // 日历牌
                mMainActivity.openCard(rootView, true);
                break;
            }
            case R.id.restore: {
                // 新建
                if (presenter.checkEventLimit()) {
                    return;
                }

                CreateActivity.start(context);
                break;
            }
            case R.id.all: {
                // 全选
                mImageAll.setSelected(!mImageAll.isSelected());
                mImageAll.setImageResource(mImageAll.isSelected() ?
                        R.drawable.ic_indeterminate_check_box : R.drawable.ic_check_box_outline);

                if (mSelectAll) {
                    ((DaysAdapter) adapter).selectAll();
                } else {
                    ((DaysAdapter) adapter).deselectAll();
                }
                mSelectAll = !mSelectAll;
                break;
            }
            case R.id.delete: {
                // Delete and move do nothing unless at least one event is selected.
                if (!((DaysAdapter) adapter).hasSelection()) {
                    return;
                }

                // 删除选中
                new BaseDialog.Builder(context)
                        .setTitle("删除事件")
                        .setMessage("删除选中的事件吗？")
                        .setCancelListener(view1 -> onDeleteConfirm(view1))
                        .setCancelText("确定")
                        .setConfirmText("取消")
                        .create()
                        .show();
                break;
            }
            case R.id.move: {
                // 移动至分类
                // 分类弹窗
                if (!((DaysAdapter) adapter).hasSelection()) {
                    return;
                }

                mCategoryDialog.show();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews, so the fragment stops receiving events once
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Event event) {
        // Events that arrive before the context or the presenter exists are dropped.
        if (isContextNull() || presenter == null) return;
        switch (event.getType()) {
            case Event.TYPE_EVENT_LOGIN:
            case Event.TYPE_EVENT_LOGOUT: {
                // The user is refreshed first and the list is reloaded afterwards.
                presenter.refreshUser();
                presenter.loadEvents();
                break;
            }

            case Event.TYPE_EVENT_REFRESH:
            case Event.TYPE_EVENT_SYNC_COMPLETE: {
                presenter.loadEvents();
                break;
            }
            case Event.TYPE_EVENT_ADD: {
                presenter.loadEvents();
                // A newly added event reloads the list and also starts a background sync.
                SyncBackgroundService.startSync();
                break;
            }
            case Event.TYPE_EVENT_THEME: {
                int tintColor = ColorUtils.parseColor(UserManager.getInstance().getFirstColor());

                tintImages(tintColor, mImageAdd);
                // A full rebind lets every card reread the theme colors in DaysAdapter's binding.
                adapter.notifyDataSetChanged();

                break;
            }

        }
    }

    public void setCategory(Category category) {
        mCategory = category;
        // Before initViews creates the presenter the category is only stored for later use; after
        // that it is forwarded and the list is reloaded at once.
        if (presenter == null) {
            return;
        }
        presenter.setCategory(category);
        presenter.loadEvents();
    }

    /**
     * 选择模式
     */
    public void toggleSelectMode() {
        // Entering select mode hides the add frame, menu and card buttons and shows select-all,
        // move and delete. Leaving reverses that and clears every selection before the adapter is
        // told the new mode.
        mSelectMode = !mSelectMode;
        if (mSelectMode) {
            mFrameAdd.setVisibility(View.GONE);
            mImageMenu.setVisibility(View.GONE);
            mImageCard.setVisibility(View.GONE);

            mImageAll.setVisibility(View.VISIBLE);
            mImageMove.setVisibility(View.VISIBLE);
            mImageDelete.setVisibility(View.VISIBLE);
        } else {
            mImageAll.setVisibility(View.GONE);
            mImageMove.setVisibility(View.GONE);
            mImageDelete.setVisibility(View.GONE);

            mFrameAdd.setVisibility(View.VISIBLE);
            mImageMenu.setVisibility(View.VISIBLE);
            mImageCard.setVisibility(View.VISIBLE);

            ((DaysAdapter) adapter).deselectAll();
        }

        ((DaysAdapter) adapter).setSelectMode(mSelectMode);
    }

    @Override
    protected void onItemClicked(View view, DayEvent event, int position) {
        // In select mode a tap flips the event's flag and asks the adapter to refresh that
        // position, instead of opening the detail screen.
        if (mSelectMode) {
            event.setSelect(!event.isSelect());
            adapter.setSelectedPosition(position);
            return;
        }

        DayCounter.remainingDays(event);
        DayCounter.label(event);
        // 查看日历事件
        DetailActivity.startWithCategory(context, event, mCategory);
    }

    /**
     * 设置圆点是否可见
     */
    public void setCircleVisible(boolean visible) {
        // Does nothing when no context is attached.
        if (isContextNull()) return;

        mCircleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onSyncRequested() {
        // The prompt is shown only when the list holds local data. It is built with
        // setCancelable(false), and only the 是 button starts the presenter's sync.
        if (adapter.getDataSize() > 0) {
            new BaseDialog.Builder(context)
                    .setTitle("同步")
                    .setMessage("是否将本地数据同步到云端？")
                    .setCancelable(false)
                    .setCancelListener(view -> onSyncConfirm(view))
                    .setCancelText("是")
                    .setConfirmText("否")
                    .create()
                    .show();
        }
    }

    private void onLoginClick(View view) {
        LoginActivity.start(context);
    }

    private void onUpgradeClick(View view) {
        // 升级VIP，跳转到VIP页面
        VIPActivity.start(context);
    }

    private void onLoginDialogConfirm(View view) {
        LoginActivity.start(context);
    }

    private void onSyncConfirm(View view) {
        presenter.startSync();
    }

    public static DaysFragment newInstance() {
        return new DaysFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_days;
    }

    @Override
    protected BaseRecyclerAdapter<DayEvent> createAdapter() {
        return new DaysAdapter(context);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns; initViews adds a 6 dp SpaceItemDecoration between the cells.
        return new GridLayoutManager(context, 2);
    }

    public interface SelectModeListener {
        void onSelectModeChanged(boolean selectMode);
    }
}

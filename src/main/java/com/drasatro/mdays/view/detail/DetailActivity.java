/*
 * Shows a swipeable pager of day events, one DetailView page per event, and keeps a
 * DetailShareView card in step with the selected page. A DetailPresenter is built from the intent
 * extras "days", "category" and "search"; it supplies the events and start position through
 * showEvents and can end the screen through close. The delete, edit and share buttons act on the
 * current page. Share captures the share card as a bitmap and opens ShareDialog only once a
 * storage or media-images permission is held. An EventBus subscription reloads events when one is
 * added and is unregistered in onDestroy.
 */
package com.drasatro.mdays.view.detail;

import permission.PermissionCallbacks;
import permission.PermissionHelper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import util.BitmapUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BackActivity;
import com.drasatro.mdays.base.dialog.BaseDialog;
import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.view.update.UpdateActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import share.ShareDialog;

public class DetailActivity extends BackActivity implements DetailContractView, PermissionCallbacks, View.OnClickListener {

    @BindView(R.id.detail_viewpager)
    ViewPager mViewPager;

    /**
     * Built in initListeners before the presenter exists, because showEvents writes into it
     * whenever events arrive.
     */
    private DetailPagerAdapter pagerAdapter;
    /**
     * Assigned directly in initListeners; attachPresenter does nothing and is not how it gets set.
     */
    private DetailPresenter presenter;

    @BindView(R.id.detail_share_view)
    DetailShareView mShareView;

    /**
     * Its bitmap is set on each share click, and it is shown only after the permission check
     * passes.
     */
    private ShareDialog shareDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    /**
     * Returns the intent without starting it; FLAG_ACTIVITY_NEW_TASK lets a non-activity context
     * start it, and MULTIPLE_TASK together with it opens a new task each time instead of reusing
     * one.
     */
    public static Intent createIntent(Context context, DayEvent event) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("days", event);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return intent;
    }

    /**
     * A null event returns without starting anything; the word goes in the "search" extra, which
     * initListeners passes to the presenter.
     */
    public static void startWithSearch(Context context, DayEvent event, String word) {
        if (event == null) {
            return;
        }
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("days", event);
        intent.putExtra("search", word);
        context.startActivity(intent);
    }

    /**
     * Same as startWithSearch but with the "category" extra; extras that were not set read back as
     * null in initListeners.
     */
    public static void startWithCategory(Context context, DayEvent event, Category category) {
        if (event == null) {
            return;
        }
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("days", event);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Registered before the presenter is built, so onEventMainThread has to tolerate a null
        // presenter.
        EventBus.getDefault().register(this);
        pagerAdapter = new DetailPagerAdapter();
        mViewPager.setPageTransformer(true, new DepthPageTransformer());

        presenter = new DetailPresenter(this,
                (DayEvent) getIntent().getSerializableExtra("days"),
                (Category) getIntent().getSerializableExtra("category"),
                getIntent().getStringExtra("search"));
        // The presenter delivers the loaded events back through showEvents.
        presenter.loadEvents();

        shareDialog = new ShareDialog(this);

        // 监听页面变换, 保存当前页面位置
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Refreshing the share card here keeps the bitmap captured on share matching the
            // visible page, and selectPosition lets the presenter track the current page.
            @Override
            public void onPageSelected(int position) {
                // 这里需要手动更新share图片
                mShareView.setUp(pagerAdapter.events.get(position));
                presenter.selectPosition(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Empty; the presenter is created in initListeners instead.
     */
    @Override
    public void attachPresenter(DetailContractPresenter presenter) {
    }

    @Override
    public void close() {
        // Guard so a presenter callback arriving after destruction does not call finish on a dead
        // activity.
        if (isDestroyed()) return;
        finish();
    }

    @Override
    public void showEvents(List<DayEvent> events, int position) {
        if (isDestroyed()) return;
        // Copies the list into the adapter; setting the adapter again makes the pager rebuild
        // every page from the new list, and setCurrentItem with false jumps without animation.
        pagerAdapter.setEvents(events);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(position, false);
        // With no events the share card keeps whatever it showed before.
        if (pagerAdapter.events == null || pagerAdapter.events.size() == 0){
            return;
        }

        // A negative position is clamped for the share card only, so -1 shows the first event.
        if (position < 0) {
            position = 0;
        }
        mShareView.setUp(pagerAdapter.events.get(position));
    }

    @OnClick({R.id.detail_delete, R.id.detail_edit, R.id.detail_share})
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_delete:
                // Deletion happens only when the confirm button is pressed, through
                // deleteCurrentEvent.
                new BaseDialog.Builder(this).setTitle("确认删除")
                        .setMessage("确定要删除当前事件吗？")
                        .setConfirmListener(view -> deleteCurrentEvent(view))
                        .setConfirmText("确定").setCancelText("取消")
                        .create()
                        .show();
                break;
            case R.id.detail_edit:
                // The presenter picks the event by the pager's current index rather than the
                // adapter's list.
                UpdateActivity.start(this, presenter.selectEvent(mViewPager.getCurrentItem()));
                break;
            case R.id.detail_share:
                // The share card's first child is captured before the permission check, so the
                // dialog already holds the bitmap by the time onPermissionGranted shows it.
                Bitmap bitmap = BitmapUtils.fromView(mShareView.getChildAt(0));
                shareDialog.setShareBitmap(bitmap);
                checkStoragePermission();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initListeners.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Event event) {
        if (isDestroyed() || presenter == null) return;
        if (event.getType() == Event.TYPE_EVENT_ADD) {
            presenter.loadEvents();
        }
    }

    /**
     * Keeps its own copy of the events; each page is a fresh DetailView created on demand and
     * removed when the pager drops it.
     */
    private class DetailPagerAdapter extends PagerAdapter {
        private List<DayEvent> events = new ArrayList<>();

        /**
         * Null or empty input leaves the list empty, so getCount returns 0; both paths notify the
         * pager.
         */
        private void setEvents(List<DayEvent> items) {
            events.clear();
            if (items == null || items.size() == 0) {
                notifyDataSetChanged();
                return;
            }
            events.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            DetailView detailView = new DetailView(DetailActivity.this);
            // The tag records the page index on the view.
            detailView.setTag(position);
            container.addView(detailView);
            detailView.setUp(events.get(position));
            return detailView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object instantiateItem returns is the page view itself, so identity is the whole
            // test.
            return view == object;
        }

        @Override
        public int getCount() {
            return events.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so
            // all pages are recreated from the new list instead of showing old events.
            return POSITION_NONE;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionHelper with this activity as the callback target, which
        // leads to onPermissionGranted or onPermissionDenied.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // The bitmap was already set by the share click, so this only displays the dialog.
        shareDialog.show();
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        // Offers to open system settings; the cancel button gets no listener.
        showDialog("权限设置",
                "没有权限, 你需要去设置中开启读取手机存储权限.",
                "去设置",
                "取消",
                view -> openAppSettings(view),
                null);
    }

    /**
     * From API 33 (TIRAMISU) the permission checked is READ_MEDIA_IMAGES, and on older versions it
     * is READ_EXTERNAL_STORAGE. If it is held the share dialog opens at once. Otherwise an
     * explanatory dialog asks first, and declining it leads to the settings dialog.
     */
    public void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (PermissionHelper.hasPermissions(DetailActivity.this, Manifest.permission.READ_MEDIA_IMAGES)) {
                shareDialog.show();
            } else {
                showRequestDialog(
                        "倒数日mDays申请获取存储权限",
                        "点击申请，在下方弹窗中选择允许后，您可以在倒数日mDays内正常使用查看和选择图片的能力，以及保存图片和文件到系统。",
                        v -> requestMediaPermission(v),
                        v -> showPermissionDeniedDialog(v)
                );
            }
        } else {
            if (PermissionHelper.hasPermissions(DetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                shareDialog.show();
            } else {
                showRequestDialog(
                        "倒数日mDays申请获取存储权限",
                        "点击申请，在下方弹窗中选择允许后，您可以在倒数日mDays内正常使用查看和选择图片的能力，以及保存图片和文件到系统。",
                        v -> requestStoragePermission(v),
                        v -> showPermissionDeniedDialog(v)
                );
            }
        }
    }

    private void deleteCurrentEvent(View v) {
        // Reads the current index when the confirm button is pressed, so it deletes whichever page
        // is showing at that moment.
        DayEvent event = presenter.selectEvent(mViewPager.getCurrentItem());
        presenter.deleteEvent(event);
    }

    private void showPermissionDeniedDialog(View v) {
        showDialog("权限设置",
                "没有权限, 你需要去设置中开启读取手机存储权限.",
                "去设置",
                "取消",
                view -> openAppSettings(view),
                null);
    }

    private void requestMediaPermission(View v) {
        // Both requests use request code 4, and onPermissionGranted and onPermissionDenied ignore
        // the code.
        PermissionHelper.requestPermissions(DetailActivity.this, 4, Manifest.permission.READ_MEDIA_IMAGES);
    }

    private void requestStoragePermission(View v) {
        PermissionHelper.requestPermissions(DetailActivity.this, 4, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void openAppSettings(View v) {
        // Opens the system's application settings screen, where the user can grant the permission
        // by hand.
        startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
    }

    /**
     * Not cancelable, so back or an outside tap cannot dismiss it and the user must pick one of
     * the two buttons, whose texts are fixed here.
     */
    private void showRequestDialog(String title, String content, View.OnClickListener submitListener, View.OnClickListener cancelListener) {
        new BaseDialog.Builder(this)
                .setTitle(title)
                .setMessage(content)
                .setConfirmListener(submitListener)
                .setCancelListener(cancelListener)
                .setConfirmText("申请")
                .setCancelText("取消")
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Like showRequestDialog but with caller-chosen button texts; the cancel listener may be null,
     * as both callers pass it.
     */
    private void showDialog(String title, String content, String submit, String cancel, View.OnClickListener submitListener, View.OnClickListener cancelListener) {
        new BaseDialog.Builder(this)
                .setTitle(title)
                .setMessage(content)
                .setConfirmListener(submitListener)
                .setCancelListener(cancelListener)
                .setConfirmText(submit)
                .setCancelText(cancel)
                .setCancelable(false)
                .create()
                .show();
    }
}

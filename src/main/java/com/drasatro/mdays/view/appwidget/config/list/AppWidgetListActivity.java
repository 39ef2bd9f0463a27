/*
 * Lets a VIP user configure a list-type home screen widget: background color and transparency,
 * text color, and the category of events it lists, with a live preview. initListeners reads the
 * widget id from the intent, builds the color and event adapters and the category dialog, and then
 * creates AppWidgetListPresenter to load events. The WidgetListCallback methods onEventsLoaded and
 * onWidgetLoaded fill the list and the preview. save writes a WidgetBean row for the widget id,
 * asks WidgetUpdater to redraw, returns RESULT_OK with the id, and closes the screen.
 */
package com.drasatro.mdays.view.appwidget.config.list;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.VipChecker;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BackActivity;
import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.Theme;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.appwidget.WidgetBean;
import com.drasatro.mdays.view.appwidget.config.ThemeColorAdapter;
import com.drasatro.mdays.view.appwidget.config.list.category.CategoryDialog;

import app.dao.WidgetDao;

import app.db.AppDatabase;
import app.db.Query;

import java.util.List;

import app.util.ColorUtils;
import app.util.ToastUtils;
import app.util.UserManager;

import appwidget.WidgetUpdater;

import widgetlist.WidgetListCallback;

/**
 * @desc 配置列表小部件
 */

public class AppWidgetListActivity extends BackActivity implements View.OnClickListener, WidgetListCallback {

    @BindView(R.id.linear_content)
    LinearLayout mLinearContent;
    @BindView(R.id.seek_background)
    SeekBar mSeekBar;
    @BindView(R.id.text_category)
    TextView mTextCategory;
    @BindView(R.id.image_get_background)
    ImageView mImageBackground;
    @BindView(R.id.image_arrow)
    ImageView mImageArrow;
    @BindView(R.id.image_add)
    ImageView mImageAdd;
    @BindView(R.id.image_more)
    ImageView mImageMore;

    @BindView(R.id.text_alpha)
    TextView mTextAlpha;
    @BindView(R.id.recycler_background_list)
    RecyclerView mRecyclerBackground;
    @BindView(R.id.recycler_text_color)
    RecyclerView mRecyclerTextColor;
    @BindView(R.id.recycler_event_list)
    RecyclerView mRecyclerEvent;

    private CategoryDialog categoryDialog;

    /**
     * Taken from EXTRA_APPWIDGET_ID, and -1 when absent. It keys both the stored-row lookup and
     * the saved WidgetBean.
     */
    private int widgetId;

    private AppWidgetListPresenter widgetPresenter;

    private ThemeColorAdapter textColorAdapter;
    private ThemeColorAdapter backgroundColorAdapter;

    private AppWidgetEventAdapter eventAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_widget_list;
    }

    /**
     * Relies on initListeners having created both color adapters already; if this ran first, those
     * fields would still be null.
     */
    @Override
    protected void initData() {
        backgroundColorAdapter.setOnItemClickListener(this::onBackgroundColorSelected);
        textColorAdapter.setOnItemClickListener(this::onTextColorSelected);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        User user = UserManager.getInstance().getUser();
        // The settings panel is shown only for a positive widget id and a VIP user. Any other case
        // hides it and loads the trial fragment into frame_container, but the rest of the setup
        // below still runs.
        if (widgetId > 0 && VipChecker.isVip(user)) {
            mLinearContent.setVisibility(View.VISIBLE);
        } else {
            mLinearContent.setVisibility(View.GONE);
            // 加载试用页面
            switchFragment(R.id.frame_container, AppWidgetListVipFragment.createDayVipFragment());
        }

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows the raw progress, so a progress of 40 reads 40%.
                mTextAlpha.setText(progress + "%");
                // The alpha hex for the current progress is put in front of the selected
                // background color to form the string passed to parseColor. With no selection it is
                // the "14B4FF" that save falls back to.
                Theme selected = backgroundColorAdapter.getSelectedItem();
                mImageBackground.setBackgroundColor(ColorUtils.parseColor(ColorUtils.alphaHex(progress) + (selected == null ? "14B4FF" : selected.getFirstColor())));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Both color pickers scroll horizontally.
        mRecyclerBackground.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRecyclerTextColor.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));


        backgroundColorAdapter = new ThemeColorAdapter(this);
        // Default selections apply until stored settings arrive: background item 1 and text item
        // 0. onWidgetLoaded may replace both.
        backgroundColorAdapter.setSelectedPosition(1);
        textColorAdapter = new ThemeColorAdapter(this);
        textColorAdapter.setSelectedPosition(0);
        mRecyclerTextColor.setAdapter(textColorAdapter);
        mRecyclerBackground.setAdapter(backgroundColorAdapter);

        // 类目
        categoryDialog = new CategoryDialog(this);
        // A category chosen in the dialog updates the label and reloads the events for that
        // category.
        categoryDialog.setListener(category -> onCategorySelected(category));


        eventAdapter = new AppWidgetEventAdapter(this);
        mRecyclerEvent.setLayoutManager(new LinearLayoutManager(this));
        eventAdapter.setOnItemClickListener((view, position, itemId) -> onEventClick(view, position, itemId));
        mRecyclerEvent.setAdapter(eventAdapter);


        // Created after every adapter exists, because the loaded results are applied to those
        // adapters.
        widgetPresenter = new AppWidgetListPresenter(this, user, widgetId);
        widgetPresenter.loadEvents();
    }

    @Override
    public void onEventsLoaded(List<DayEvent> events) {
        // Results that arrive after the activity is destroyed are dropped.
        if (isDestroyed()) {
            return;
        }
        eventAdapter.replaceAll(events);
    }

    @OnClick({R.id.linear_save, R.id.image_more, R.id.image_add, R.id.linear_category})
    @Override
    public void onClick(View view) {
        // image_add and image_more only show a toast here. Those actions are done from the placed
        // widget, not from this screen.
        switch (view.getId()) {
            case R.id.linear_save:
                save();
                break;
            case R.id.linear_category:
                // 选择类目
                categoryDialog.show();
                break;
            case R.id.image_add:
                ToastUtils.show(this, "在桌面小部件点击可添加");
                break;
            case R.id.image_more:
                ToastUtils.show(this, "在桌面小部件点击可重新配置");
                break;
        }
    }

    @Override
    public void onWidgetLoaded(Category category, WidgetBean widgetBean) {
        if (isDestroyed()) {
            return;
        }

        // The preview frame becomes visible only once stored settings have arrived.
        findViewById(R.id.image_background_frame).setVisibility(View.VISIBLE);

        int alpha = widgetBean.getAlpha();
        // The alpha hex goes in front of the stored background color. An empty stored color falls
        // back to 49c5fd, and only for the preview.
        mImageBackground.setBackgroundColor(ColorUtils.parseColor(ColorUtils.alphaHex(alpha) + (TextUtils.isEmpty(widgetBean.getBackgroundColor()) ? "49c5fd" : widgetBean.getBackgroundColor())));

        Theme backgroundTheme = new Theme();
        backgroundTheme.setFirstColor(widgetBean.getBackgroundColor());
        // A Theme that holds only the stored color is looked up with indexOf, which relies on
        // Theme.equals. When no item matches, indexOf returns -1 and that becomes the selected
        // position.
        backgroundColorAdapter.setSelectedPosition(backgroundColorAdapter.getData().indexOf(backgroundTheme));
        mRecyclerBackground.scrollToPosition(backgroundColorAdapter.getSelectedPosition());

        Theme theme = new Theme();
        theme.setFirstColor(widgetBean.getTextColor());
        textColorAdapter.setSelectedPosition(textColorAdapter.getData().indexOf(theme));
        // Only positions above 0 cause a scroll, so 0 and the -1 no-match result leave the list
        // where it is.
        if (textColorAdapter.getSelectedPosition() > 0) {
            mRecyclerTextColor.scrollToPosition(textColorAdapter.getSelectedPosition());
        }

        // A null category shows the 全部 label.
        if (category == null) {
            mTextCategory.setText("全部");
        } else {
            mTextCategory.setText(category.getName());
        }

        // If the value changes, setProgress also fires onProgressChanged, which updates the alpha
        // label and redraws the preview from the selected background item.
        mSeekBar.setProgress(widgetBean.getAlpha());

        // The stored text color tints the event rows, the three icons and the category label, the
        // same steps onTextColorSelected takes.
        eventAdapter.setColor(ColorUtils.parseColor(theme.getFirstColor()));
        eventAdapter.notifyDataSetChanged();

        mImageAdd.setColorFilter(ColorUtils.parseColor(theme.getFirstColor()));
        mImageArrow.setColorFilter(ColorUtils.parseColor(theme.getFirstColor()));
        mImageMore.setColorFilter(ColorUtils.parseColor(theme.getFirstColor()));
        mTextCategory.setTextColor(ColorUtils.parseColor(theme.getFirstColor()));
    }

    /**
     * 保存 列表 配置
     */
    private void save() {

        // Nothing is saved until initListeners has created the presenter.
        if (widgetPresenter == null) {
            return;
        }

        WidgetBean widgetBean = new WidgetBean();
        widgetBean.setWidgetId(widgetId);
        widgetBean.setWidgetType(WidgetBean.WIDGET_TYPE_LIST);
        // A list widget is tied to no single event, so dataId is empty and the category id is
        // stored instead.
        widgetBean.setDataId("");
        widgetBean.setGuid(widgetPresenter.getUser().getGuid());

        // When nothing is selected, the text color falls back to FFFFFF. The background below
        // falls back to 14B4FF, the same default the alpha preview uses.
        Theme textTheme = textColorAdapter.getSelectedItem();
        if (textTheme == null) {
            widgetBean.setTextColor("FFFFFF");
        } else {
            widgetBean.setTextColor(textTheme.getFirstColor());
        }

        // Alpha is stored as the seek bar's progress value.
        widgetBean.setAlpha(mSeekBar.getProgress());

        Theme backgroundTheme = backgroundColorAdapter.getSelectedItem();
        if (backgroundTheme == null) {
            widgetBean.setBackgroundColor("14B4FF");
        } else {
            widgetBean.setBackgroundColor(backgroundTheme.getFirstColor());
        }

        // An empty categoryId is stored when no category was chosen.
        if (widgetPresenter.getCategory() != null) {
            widgetBean.setCategoryId(widgetPresenter.getCategory().getId());
        } else {
            widgetBean.setCategoryId("");
        }

        Query<WidgetBean> query = new WidgetDao();
        // The existing row is found by widget id and list type, while the update further down
        // selects rows by widgetId only.
        query.setWhereClause(String.format("widgetId='%s' and widgetType='%s'", widgetId, WidgetBean.WIDGET_TYPE_LIST));
        WidgetBean oldBean = AppDatabase.getInstance().executeOne(query);
        // On first save, the row is inserted, the widget is redrawn and RESULT_OK is returned with
        // EXTRA_APPWIDGET_ID, which the launcher needs before it keeps a newly placed widget.
        if (oldBean == null) {
            AppDatabase.getInstance().insertObject(widgetBean);
            WidgetUpdater.updateWidget(this, widgetId);

            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            setResult(RESULT_OK, resultValue);

            finish();
            return;
        }

        // 更新 配置
        AppDatabase.getInstance().updateRowById(widgetBean, "widgetId=?", String.valueOf(widgetId));

        // 更新 小部件
        WidgetUpdater.updateWidget(this, widgetId);

        // An existing widget is updated and redrawn. It then returns the same OK result with the
        // widget id as on first save.
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, resultValue);

        finish();
    }

    /**
     * Builds the intent that opens this screen for one widget. FLAG_ACTIVITY_NEW_TASK lets it
     * start from a non-activity context, and together with FLAG_ACTIVITY_MULTIPLE_TASK each start
     * gets its own task.
     */
    public static Intent createIntent(Context context, int widgetId) {
        Intent intent = new Intent(context, AppWidgetListActivity.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return intent;
    }


    /**
     * 选择背景颜色
     */
    private void onBackgroundColorSelected(View view, int position, long itemId) {
        // A tap on a position with no item is ignored.
        Theme theme = backgroundColorAdapter.getItem(position);
        if (theme == null) {
            return;
        }
        backgroundColorAdapter.setSelectedPosition(position);
        // The preview keeps the current seek bar alpha and changes only the color. For example,
        // progress 40 with item color C gives alphaHex(40) followed by C.
        mImageBackground.setBackgroundColor(ColorUtils.parseColor(ColorUtils.alphaHex(mSeekBar.getProgress()) + theme.getFirstColor()));
    }

    /**
     * 选择字体颜色
     */
    private void onTextColorSelected(View view, int position, long itemId) {
        // A tap on a position with no item is ignored.
        Theme theme = textColorAdapter.getItem(position);
        if (theme == null) {
            return;
        }
        textColorAdapter.setSelectedPosition(position);


        // The new color is applied to the event rows through the adapter, which then redraws every
        // row, and to the three icons and the category label.
        eventAdapter.setColor(ColorUtils.parseColor(theme.getFirstColor()));
        eventAdapter.notifyDataSetChanged();

        mImageAdd.setColorFilter(ColorUtils.parseColor(theme.getFirstColor()));
        mImageArrow.setColorFilter(ColorUtils.parseColor(theme.getFirstColor()));
        mImageMore.setColorFilter(ColorUtils.parseColor(theme.getFirstColor()));
        mTextCategory.setTextColor(ColorUtils.parseColor(theme.getFirstColor()));
    }

    /**
     * 选择类目
     */
    private void onCategorySelected(Category category) {
        // The presenter keeps the category, which save later reads, and reloads the event list for
        // it.
        mTextCategory.setText(category.getName());
        widgetPresenter.setCategory(category);
        widgetPresenter.loadEvents();
    }

    private static void onEventClick(View view, int position, long itemId) {

    }
}

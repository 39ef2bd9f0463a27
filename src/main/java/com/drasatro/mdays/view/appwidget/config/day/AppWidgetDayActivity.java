/*
 * Configures one day-card app widget. It shows a live preview of a chosen day event and lets the
 * user pick text colour, background colour and alpha, or an image background, then save.
 * AppWidgetDayController loads any saved settings and event synchronously while it is being
 * constructed, and calls onWidgetLoaded back, so the adapters and the seek bar listener must exist
 * before it is created. Picks made in SelectDayActivity and BackgroundActivity come back as
 * EventBus events; the subscription starts in initListeners and ends in onDestroy. saveWidget
 * writes the event and widget rows, redraws the widget and returns RESULT_OK with the widget id.
 */
package com.drasatro.mdays.view.appwidget.config.day;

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

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.VipChecker;
import app.dao.WidgetDao;
import app.db.AppDatabase;
import app.db.Query;
import appwidget.WidgetUpdater;
import app.util.ColorUtils;
import app.util.CryptoUtils;
import app.util.DateUtils;
import app.util.DayCounter;
import app.util.ImageUtils;
import app.util.UserManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.app.MDaysApplication;
import com.drasatro.mdays.base.activity.BackActivity;
import com.drasatro.mdays.model.Background;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.model.Pager;
import com.drasatro.mdays.model.Theme;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.appwidget.WidgetBean;
import com.drasatro.mdays.view.appwidget.config.ThemeColorAdapter;
import com.drasatro.mdays.view.appwidget.config.day.select.SelectDayActivity;
import com.drasatro.mdays.view.background.BackgroundActivity;

import appwidget.WidgetConfigView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements WidgetConfigView so the controller can hand back loaded settings, and serves as the
 * single click handler for all bound buttons.
 */
public class AppWidgetDayActivity extends BackActivity implements View.OnClickListener, WidgetConfigView {

    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.text_date)
    TextView mTextDate;
    @BindView(R.id.text_differ)
    TextView mTextDiffer;
    @BindView(R.id.text_day)
    TextView mTextDay;
    @BindView(R.id.text_line)
    TextView mTextLine;
    @BindView(R.id.text_differ_type)
    TextView mTextDifferType;
    @BindView(R.id.text_remark)
    TextView mTextRemark;
    @BindView(R.id.image_background)
    ImageView mImageBackground;
    @BindView(R.id.image_more)
    ImageView mImageMore;
    @BindView(R.id.linear_content)
    LinearLayout mLinearContent;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.text_alpha)
    TextView mTextAlpha;
    @BindView(R.id.switch_image)
    SwitchCompat mSwitchImage;
    @BindView(R.id.recycler_text_color)
    RecyclerView mRecyclerTextColor;
    @BindView(R.id.recycler_background)
    RecyclerView mRecyclerBackground;
    @BindView(R.id.linear_background)
    LinearLayout mLinearBackground;
    @BindView(R.id.linear_alpha)
    LinearLayout mLinearAlpha;
    /**
     * Created in initListeners after both adapters exist; the EventBus handlers check it for null.
     */
    private AppWidgetDayController controller;

    /**
     * Read from the launching intent; it is -1 when the extra is absent, and only values above 0
     * unlock the editor.
     */
    private int widgetId;
    /**
     * Colour lists for the preview background and the text; their selected items are what
     * saveWidget stores.
     */
    private ThemeColorAdapter backgroundAdapter;
    private ThemeColorAdapter textColorAdapter;

    /**
     * Carries the widget id under the standard app-widget extra; FLAG_ACTIVITY_NEW_TASK lets the
     * activity be started from a context that is not an activity.
     */
    public static Intent newIntent(Context context, int widgetId) {
        Intent intent = new Intent(context, AppWidgetDayActivity.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_widget_day;
    }

    @Override
    protected void initData() {
        // Tapping a swatch repaints the preview at the seek bar's current alpha; a null item at
        // that position changes nothing.
        backgroundAdapter.setOnItemClickListener((v, position, id) -> {
            Theme color = backgroundAdapter.getItem(position);
            if (color == null) {
                return;
            }
            backgroundAdapter.setSelectedPosition(position);
            mImageBackground.setBackgroundColor(ColorUtils.parseColor(ColorUtils.alphaHex(mSeekBar.getProgress()) + color.getFirstColor()));
        });

        // A text swatch recolours every preview label through applyTextColor.
        textColorAdapter.setOnItemClickListener((v, position, id) -> {
            Theme color = textColorAdapter.getItem(position);
            if (color == null) {
                return;
            }
            textColorAdapter.setSelectedPosition(position);
            int parseColor = ColorUtils.parseColor(textColorAdapter.getSelectedItem().getFirstColor());
            applyTextColor(parseColor);
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        EventBus.getDefault().register(this);

        // A missing extra gives -1 and 0 is the platform's invalid id, so both fall to the VIP
        // fragment branch, as non-VIP users do.
        widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        User user = UserManager.getInstance().getUser();
        if (widgetId > 0 && VipChecker.isVip(user)) {
            mLinearContent.setVisibility(View.VISIBLE);
        } else {
            mLinearContent.setVisibility(View.GONE);
            switchFragment(R.id.frame_layout, AppWidgetDayVipFragment.create());
        }

        // Attached before the controller is built, so the setProgress call in onWidgetLoaded
        // updates the percentage label.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example, progress 40 shows "40%"; the same number is the alpha that
                // saveWidget stores.
                mTextAlpha.setText(progress + "%");
                // Programmatic setProgress also lands here with fromUser false, so restoring a
                // saved alpha repaints the preview too. With no selected background, it is the
                // "14B4FF" that saveWidget falls back to.
                Theme selected = backgroundAdapter.getSelectedItem();
                mImageBackground.setBackgroundColor(ColorUtils.parseColor(ColorUtils.alphaHex(progress) + (selected == null ? "14B4FF" : selected.getFirstColor())));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mRecyclerBackground.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRecyclerTextColor.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        backgroundAdapter = new ThemeColorAdapter(this);
        textColorAdapter = new ThemeColorAdapter(this);
        // Preselects the second background swatch, which stays selected when no saved widget
        // overrides it.
        backgroundAdapter.setSelectedPosition(1);
        mRecyclerTextColor.setAdapter(textColorAdapter);
        mRecyclerBackground.setAdapter(backgroundAdapter);

        // The constructor may call onWidgetLoaded before it returns, and that callback uses both
        // adapters set above; the controller field itself is assigned only afterwards.
        controller = new AppWidgetDayController(this, widgetId);
        // A VIP user with no saved event is sent straight to day selection by simulating a tap on
        // the more icon.
        if (VipChecker.isVip(user) && controller.getEvent() == null) {
            mImageMore.performClick();
        }

        // Attached after the controller, so setChecked calls made during the initial load do not
        // reach it. Without a stored background the switch is forced back off. Turning it off
        // drops the background in the controller and shows the colour and alpha controls; turning
        // it on hides them.
        mSwitchImage.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!controller.hasBackground()) {
                mSwitchImage.setChecked(false);
            } else if (!isChecked) {
                controller.clearBackground();
                updateBackgroundImage(controller.getEvent());
                mLinearAlpha.setVisibility(View.VISIBLE);
                mLinearBackground.setVisibility(View.VISIBLE);
                mRecyclerBackground.setVisibility(View.VISIBLE);
            } else {
                updateBackgroundImage(controller.getEvent());
                mLinearAlpha.setVisibility(View.GONE);
                mLinearBackground.setVisibility(View.GONE);
                mRecyclerBackground.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Close finishes without setting a result, so the host receives the activity's default
     * RESULT_CANCELED. The background picker is given the current pager and background.
     */
    @OnClick({R.id.linear_select_background, R.id.button_save, R.id.image_more, R.id.image_close})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_more:
                SelectDayActivity.start(this);
                break;
            case R.id.image_close:
                finish();
                break;
            case R.id.button_save:
                saveWidget();
                break;
            case R.id.linear_select_background:
                BackgroundActivity.start(this, controller.getPager(), controller.getBackground());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onWidgetLoaded(DayEvent event, WidgetBean widgetBean) {
        // Once the activity is destroyed, the views are left untouched.
        if (isDestroyed()) {
            return;
        }

        // The close button appears only here, that is, when a saved widget and its event were
        // found.
        findViewById(R.id.image_close).setVisibility(View.VISIBLE);
        int color = ColorUtils.parseColor(widgetBean.getTextColor());
        applyTextColor(color);

        // setProgress reaches the seek bar listener, which updates the label and repaints the
        // preview.
        mSwitchImage.setChecked(widgetBean.getShowImage() == 1);
        mSeekBar.setProgress(widgetBean.getAlpha());

        Theme colorValue = new Theme();
        colorValue.setFirstColor(widgetBean.getBackgroundColor());
        // Swatches are matched with indexOf against a Theme that carries only the stored colour,
        // so the result depends on Theme equality; with no match, indexOf gives -1.
        backgroundAdapter.setSelectedPosition(backgroundAdapter.getData().indexOf(colorValue));
        mRecyclerBackground.scrollToPosition(backgroundAdapter.getSelectedPosition());

        colorValue = new Theme();
        colorValue.setFirstColor(widgetBean.getTextColor());
        textColorAdapter.setSelectedPosition(textColorAdapter.getData().indexOf(colorValue));
        mRecyclerTextColor.scrollToPosition(textColorAdapter.getSelectedPosition());

        // 加载背景图片
        if (widgetBean.getShowImage() == 1) {
            // With the image on, Glide loads the event's background file over the colour;
            // setImageResource(0) removes any image.
            MDaysApplication.glide.load(ImageUtils.getFilePath(event.getBackground())).into(mImageBackground);
        } else {
            mImageBackground.setImageResource(0);
        }

        // An empty stored background colour falls back to "49c5fd" here.
        mImageBackground.setBackgroundColor(ColorUtils.parseColor(ColorUtils.alphaHex(widgetBean.getAlpha())
                + (TextUtils.isEmpty(widgetBean.getBackgroundColor()) ? "49c5fd" : widgetBean.getBackgroundColor())));

        // Colour and alpha controls are hidden while an image background is shown.
        mLinearAlpha.setVisibility(mSwitchImage.isChecked() ? View.GONE : View.VISIBLE);
        mLinearBackground.setVisibility(mSwitchImage.isChecked() ? View.GONE : View.VISIBLE);
        mRecyclerBackground.setVisibility(mSwitchImage.isChecked() ? View.GONE : View.VISIBLE);
        // bindDayEvent then sets the switch again from the event's own background, which overrides
        // the stored showImage flag.
        bindDayEvent(event);
    }

    @SuppressLint("SetTextI18n")
    private void bindDayEvent(DayEvent event) {
        // Nothing changes for a null event.
        if (event == null) {
            return;
        }

        // Title and remark pass through CryptoUtils.decode before display.
        mTextTitle.setText(CryptoUtils.decode(event.getEventTitle()));
        String date = DayCounter.label(event);
        mTextDate.setText(date + " " + DateUtils.getWeekday(date));
        // remainingDays gives a signed count: zero shows "今" and any other value shows its
        // magnitude, with statusText(between) beside it; for example, -3 shows "3".
        int between = DayCounter.remainingDays(event);
        mTextDiffer.setText(between == 0 ? "今" : String.valueOf(Math.abs(between)));
        mTextDifferType.setText(DayCounter.statusText(between));
        mTextRemark.setText(CryptoUtils.decode(event.getRemark()));

        // The switch follows whether the event has a background file name.
        mSwitchImage.setChecked(!TextUtils.isEmpty(event.getBackground()));
        mLinearAlpha.setVisibility(mSwitchImage.isChecked() ? View.GONE : View.VISIBLE);
        mLinearBackground.setVisibility(mSwitchImage.isChecked() ? View.GONE : View.VISIBLE);
        mRecyclerBackground.setVisibility(mSwitchImage.isChecked() ? View.GONE : View.VISIBLE);

        // 加载背景图片
        if (mSwitchImage.isChecked()) {
            MDaysApplication.glide.load(ImageUtils.getFilePath(event.getBackground())).into(mImageBackground);
        } else {
            mImageBackground.setImageResource(0);
        }
    }

    @Subscribe
    public void onEventMainThread(Background background) {
        // Events that arrive before the controller exists or after destruction are ignored.
        if (isDestroyed() || controller == null) {
            return;
        }

        // applyBackground replaces any custom pager, and a non-null pick also starts caching the
        // file.
        controller.applyBackground(background);
        mSwitchImage.setChecked(controller.hasBackground());
        // The preview is repainted explicitly because setChecked calls the switch listener only
        // when the state actually changes.
        updateBackgroundImage(controller.getEvent());
        mLinearAlpha.setVisibility(mSwitchImage.isChecked() ? View.GONE : View.VISIBLE);
        mLinearBackground.setVisibility(mSwitchImage.isChecked() ? View.GONE : View.VISIBLE);
        mRecyclerBackground.setVisibility(mSwitchImage.isChecked() ? View.GONE : View.VISIBLE);
    }

    @Subscribe
    public void onEventMainThread(Pager pager) {
        if (isDestroyed() || controller == null) {
            return;
        }

        // The same flow applies to a custom image; applyPager clears the built-in background.
        controller.applyPager(pager);
        mSwitchImage.setChecked(controller.hasBackground());
        updateBackgroundImage(controller.getEvent());
        mLinearAlpha.setVisibility(mSwitchImage.isChecked() ? View.GONE : View.VISIBLE);
        mLinearBackground.setVisibility(mSwitchImage.isChecked() ? View.GONE : View.VISIBLE);
        mRecyclerBackground.setVisibility(mSwitchImage.isChecked() ? View.GONE : View.VISIBLE);
    }

    @Subscribe
    public void onEventMainThread(Event event) {
        if (isDestroyed() || controller == null) {
            return;
        }
        // Only the widget-day selection result is handled. A result without a DayEvent closes the
        // editor, but only when no event has been chosen yet.
        if (event.getType() == Event.TYPE_EVENT_SELECT_WIDGET_DAY) {
            if (event.getObject() instanceof DayEvent) {
                controller.setEvent((DayEvent) event.getObject());
                bindDayEvent(controller.getEvent());
            } else {
                if (controller.getEvent() == null) {
                    finish();
                }
            }
        }
    }

    /**
     * Applies one colour to every label, the divider's background and a tint on the more icon.
     */
    private void applyTextColor(int color) {
        mTextTitle.setTextColor(color);
        mTextDate.setTextColor(color);
        mTextDifferType.setTextColor(color);
        mTextLine.setBackgroundColor(color);
        mTextDiffer.setTextColor(color);
        mTextRemark.setTextColor(color);
        mTextDay.setTextColor(color);
        mImageMore.setColorFilter(color);
    }

    /**
     * Does nothing for a null event. The background colour is always repainted from the seek bar
     * and the selected background item, or "14B4FF" when none is selected.
     */
    private void updateBackgroundImage(DayEvent event) {
        if (event == null) {
            return;
        }

        // 加载背景图片
        if (mSwitchImage.isChecked()) {
            MDaysApplication.glide.load(ImageUtils.getFilePath(event.getBackground())).into(mImageBackground);
        } else {
            mImageBackground.setImageResource(0);
        }

        Theme selected = backgroundAdapter.getSelectedItem();
        mImageBackground.setBackgroundColor(ColorUtils.parseColor(ColorUtils.alphaHex(mSeekBar.getProgress())
                + (selected == null ? "14B4FF" : selected.getFirstColor())));
    }

    private void saveWidget() {
        // Nothing is saved until a day event is chosen.
        if (controller.getEvent() == null) {
            return;
        }

        // Stored as a card widget that points at the event by both server id and local id, plus
        // the owner guid.
        WidgetBean bean = new WidgetBean();
        bean.setWidgetId(widgetId);
        bean.setWidgetType(WidgetBean.WIDGET_TYPE_CARD);
        bean.setDataId(controller.getEvent().getId());
        bean.setDataLocalId(controller.getEvent().getLocalId());
        bean.setGuid(controller.getEvent().getUserGuid());

        // Unselected swatches fall back to "14B4FF" for the background and "FFFFFF" for the text.
        Theme color = backgroundAdapter.getSelectedItem();
        if (color == null) {
            bean.setBackgroundColor("14B4FF");
        } else {
            bean.setBackgroundColor(color.getFirstColor());
        }

        color = textColorAdapter.getSelectedItem();
        if (color != null) {
            bean.setTextColor(color.getFirstColor());
        } else {
            bean.setTextColor("FFFFFF");
        }

        // Alpha is saved as the seek bar percentage, and showImage as 1 or 0.
        bean.setAlpha(mSeekBar.getProgress());
        bean.setShowImage(mSwitchImage.isChecked() ? 1 : 0);

        // Whether a card row already exists for this widget id decides between the insert and
        // update branches below.
        Query<WidgetBean> query = new WidgetDao();
        query.setWhereClause(String.format("widgetId='%s' and widgetType='%s'", widgetId, WidgetBean.WIDGET_TYPE_CARD));
        WidgetBean target = AppDatabase.getInstance().executeOne(query);
        DayEvent event = controller.getEvent();
        // On every save the event row is written back because picking a background changes it. It
        // is keyed by localId for local events and by server id otherwise.
        if (event.isLocal()) {
            AppDatabase.getInstance().updateRowById(controller.getEvent(), "localId=?", event.getLocalId());
        } else {
            AppDatabase.getInstance().updateRowById(controller.getEvent(), "id=?", event.getId());
        }
        // The first save inserts the row and redraws the widget as an update does. RESULT_OK with
        // the widget id is what tells the app widget host to keep the new widget.
        if (target == null) {
            AppDatabase.getInstance().insertObject(bean);
            WidgetUpdater.updateWidget(this, widgetId);
            Intent data = new Intent();
            data.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            setResult(RESULT_OK, data);
            finish();
        } else {
            AppDatabase.getInstance().updateRowById(bean, "widgetId=?", String.valueOf(widgetId));
            WidgetUpdater.updateWidget(this, widgetId);
            Intent data = new Intent();
            data.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}

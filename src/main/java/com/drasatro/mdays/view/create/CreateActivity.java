/*
 * Screen for entering a new dated event. The user types a name and remark, then picks a date,
 * repeat rule, category, reminder time, pin-to-top flag and background through dialogs and
 * pickers. Each picker callback updates a label on screen and passes the choice to
 * CreatePresenter, which collects it into one draft event. The save button hands the trimmed name
 * and the remark to the presenter, which validates and stores the event, then calls back onCreated
 * or showMessage. Background and pager choices arrive later as EventBus messages, so the activity
 * stays registered on the bus until onDestroy.
 */
package com.drasatro.mdays.view.create;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.alert.AlarmScheduler;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BaseActivity;
import com.drasatro.mdays.base.dialog.BaseDialog;
import com.drasatro.mdays.model.Background;
import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.model.Pager;
import com.drasatro.mdays.view.background.BackgroundActivity;
import com.drasatro.mdays.view.category.create.CategoryDialog;
import com.drasatro.mdays.view.picker.DatePicker;
import com.drasatro.mdays.view.picker.RepeatPicker;

import mvp.CreatePresenterContract;
import mvp.CreateView;

import appwidget.WidgetUpdater;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.KeyboardUtils;
import app.util.ToastUtils;
import app.util.UserManager;

public class CreateActivity extends BaseActivity implements CreateView, View.OnClickListener, TimePicker.OnTimeChangedListener {

    /**
     * Assigned in initListeners. Every listener set up in initData dereferences it when it fires,
     * so it must exist before the user can interact.
     */
    private CreatePresenter presenter;

    @BindView(R.id.edit_name)
    AppCompatEditText mEditName;
    @BindView(R.id.text_date)
    TextView mTextDate;
    @BindView(R.id.text_category)
    TextView mTextCategory;
    @BindView(R.id.text_repeat)
    TextView mTextRepeat;
    @BindView(R.id.text_alert)
    TextView mTextAlert;
    @BindView(R.id.text_remark_count)
    TextView mTextRemarkCount;
    @BindView(R.id.edit_remark)
    AppCompatEditText mEditRemark;
    @BindView(R.id.switch_image)
    SwitchCompat mSwitchImage;
    @BindView(R.id.switch_top)
    SwitchCompat mSwitchTop;

    /**
     * The category dialog, repeat picker and time picker are built once in initData; the date
     * picker is built lazily on the first tap of the date button.
     */
    private CategoryDialog categoryDialog;
    private RepeatPicker repeatPicker;
    private DatePicker datePicker;
    private com.drasatro.mdays.view.picker.TimePicker timePicker;

    /**
     * Sets NEW_TASK together with MULTIPLE_TASK so the screen can be launched from a context that
     * is not an activity. It passes the category that initListeners reads back under the same
     * "category" key.
     */
    public static Intent getStartIntent(Context context, Category category) {
        Intent intent = new Intent(context, CreateActivity.class);
        intent.putExtra("category", category);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return intent;
    }

    /**
     * Adds no category extra, so initListeners gets null and the category label falls back to its
     * default text.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CreateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_date;
    }

    @Override
    protected void initData() {
        // Keeps the remark counter in step with the text. For example, 12 characters typed shows
        // "12/800"; the counter uses the field's current length, not the changed range.
        mEditRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTextRemarkCount.setText(String.format("%s/800", mEditRemark.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        categoryDialog = new CategoryDialog(this);
        categoryDialog.setCategorySelectListener(new CategoryDialog.CategorySelectListener() {
            @Override
            public void onCategoryPicked(Category category) {
                mTextCategory.setText(category.getName());
                presenter.setCategory(category);
            }

            // Clearing the dialog empties the label and makes the presenter store an empty
            // category id.
            @Override
            public void onCancelled() {
                mTextCategory.setText("");
                presenter.setCategory(null);
            }
        });

        repeatPicker = new RepeatPicker(this);
        repeatPicker.setListener(repeat -> {
            onRepeatSelected(repeat);
        });

        timePicker = new com.drasatro.mdays.view.picker.TimePicker(this);

        mSwitchTop.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onTopSwitchChanged(buttonView, isChecked);
        });

        mSwitchImage.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onImageSwitchChanged(buttonView, isChecked);
        });

        timePicker.setOnClearListener(() -> {
            onAlertCleared();
        });

        DrawableCompat.setTint(mSwitchImage.getThumbDrawable(), themeColor);
        DrawableCompat.setTint(mSwitchTop.getThumbDrawable(), themeColor);

        // Requesting focus and showing the soft keyboard is deferred by 100 ms rather than done
        // inline.
        mEditName.postDelayed(() -> {
            focusNameInput();
        }, 100);
    }

    @Override
    protected void initListeners() {
        // Must be paired with the unregister in onDestroy; the two onEventMainThread subscribers
        // below receive Background and Pager selections.
        EventBus.getDefault().register(this);
        setSwipeBackEnabled(false);
        // Null when started through start(). In that case the presenter builds its draft without a
        // category id and the label shows the catch-all text.
        Category category = (Category) getIntent().getSerializableExtra("category");
        presenter = new CreatePresenter(this, category);
        if (category != null) {
            mTextCategory.setText(category.getName());
        } else {
            mTextCategory.setText("全部");
        }
    }

    /**
     * Left empty: the presenter calls this from its own constructor, and the activity keeps its
     * reference by assigning the constructed presenter directly.
     */
    @Override
    public void setPresenter(CreatePresenterContract mvpPresenter) {

    }

    @Override
    public void showMessage(String msg) {
        // Presenter results arrive asynchronously after a save, possibly after the screen is gone,
        // so a toast is skipped once the activity is destroyed.
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, msg);
    }

    @Override
    @OnClick({R.id.back_button, R.id.save_button, R.id.name_focus_button, R.id.date_button,
            R.id.repeat_button, R.id.category_button, R.id.reminder_button, R.id.background_button,
            R.id.top_toggle_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.save_button:
                // The name is trimmed, so a name of only spaces fails the presenter's empty check.
                // The remark is passed untrimmed.
                presenter.submit(mEditName.getText().toString().trim(), mEditRemark.getText().toString());
                break;
            case R.id.name_focus_button:
                mEditName.requestFocus();
                mEditName.setFocusableInTouchMode(true);
                KeyboardUtils.showKeyboard(mEditName);
                break;
            case R.id.date_button:
                KeyboardUtils.hideKeyboard(mEditName);
                // The date picker is created on first use and reused afterwards, so its selection
                // callback is bound only once.
                if (datePicker == null) {
                    datePicker = new DatePicker(this, (year, month, day, isLunar) -> {
                        onDateSelected(year, month, day, isLunar);

                    });
                }
                datePicker.show(contentView);
                break;
            case R.id.top_toggle_button:
                // Flipping the switch here fires its change listener, which writes the pin flag
                // into the presenter.
                mSwitchTop.setChecked(!mSwitchTop.isChecked());
                break;
            case R.id.repeat_button:
                repeatPicker.show();
                break;
            case R.id.category_button:
                categoryDialog.show();
                break;
            case R.id.reminder_button:
                // Once the reminder permission flag is set, the time picker opens directly.
                // Otherwise an explanatory dialog is shown first.
                if (UserManager.getInstance().hasRemindPermission()) {
                    timePicker.show();
                    return;
                }
                new BaseDialog.Builder(this).setTitle("提醒权限设置")
                        .setMessage("为纪念日添加提醒时，请允许保持APP后台运行和自启动权限，避免应用位于后台时被系统强制结束，导致提醒功能无法生效。")
                        .setCancelListener(v -> {
                            onPermissionAccepted(v);
                        })
                        .setConfirmListener(v -> {
                            onPermissionCancelled(v);
                        })
                        .setCancelText("同意")
                        .setConfirmText("不需要提醒")
                        .create().show();
                break;
            case R.id.background_button:
                // Passes the current pager and background so the chooser can show what is already
                // selected. Its choice returns through the EventBus subscribers below.
                BackgroundActivity.start(this, presenter.getPager(), presenter.getBackground());
                break;
        }
    }

    @Override
    public void onCreated(String msg) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, msg);
        // After a successful save, the activity schedules a refresh 10 s later, refreshes the
        // widgets and broadcasts an add event for other screens before closing.
        AlarmScheduler.scheduleRefresh(this, 10000);
        WidgetUpdater.refresh(this);
        EventBus.getDefault().post(new Event(Event.TYPE_EVENT_ADD));
        finish();
    }

    private void focusNameInput() {
        mEditName.requestFocus();
        mEditName.setFocusableInTouchMode(true);
        KeyboardUtils.showSoftInput(mEditName, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy still runs on every destroy, so the bus never holds
        // a reference to a finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Background background) {
        if (isDestroyed()) {
            return;
        }
        // Choosing the same background again deselects it inside the presenter, so the image
        // switch is re-synced from hasBackground rather than simply set on.
        if (presenter != null) {
            presenter.toggleBackground(background);
            mSwitchImage.setChecked(presenter.hasBackground());
        }
    }

    @Subscribe
    public void onEventMainThread(Pager pager) {
        if (isDestroyed()) {
            return;
        }
        if (presenter != null) {
            presenter.togglePager(pager);
            mSwitchImage.setChecked(presenter.hasBackground());
        }
    }

    /**
     * The repeat code is stored first, then shown through the presenter's label lookup.
     */
    private void onRepeatSelected(int repeat) {
        presenter.setRepeatType(repeat);
        mTextRepeat.setText(presenter.repeatLabel(repeat));
    }

    private void onAlertCleared() {
        mTextAlert.setText("无");
        presenter.clearReminder();
    }

    private void onTopSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.setTop(isChecked);
    }

    /**
     * The user cannot turn the switch on directly. Without a selected background it snaps back
     * off, and that second callback changes nothing. With one selected, turning it off clears the
     * selection; turning it on only happens through the EventBus handlers.
     */
    private void onImageSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (!presenter.hasBackground()) {
            mSwitchImage.setChecked(false);
        } else {
            if (!isChecked) {
                presenter.clearBackground();
            }
        }
    }

    /**
     * formatDate also records the calendar type on the draft, and setTargetDate then stores the
     * padded date digits.
     */
    private void onDateSelected(int year, int month, int day, boolean isLunar) {
        mTextDate.setText(presenter.formatDate(year, month, day, isLunar));
        presenter.setTargetDate(year, month, day, isLunar);
    }

    /**
     * Stores the reminder time before showing it. For example, 8 and 5 give the label "08:05".
     */
    @Override
    public void onTimeChanged(TimePicker view, int hour, int minute) {
        presenter.setReminderTime(hour, minute);
        mTextAlert.setText(presenter.formatTime(hour, minute));
    }

    private void onPermissionCancelled(View view) {
        timePicker.show();
    }

    private void onPermissionAccepted(View view) {
        UserManager.getInstance().setRemindPermission(true);
        // Schedules a refresh 5 s later, once the user has agreed to keep the app running for
        // reminders.
        AlarmScheduler.scheduleRefresh(this, 5000);
        timePicker.show();
    }
}

/*
 * Edits an existing day event. The form is filled from an EventEditPresenter built around the
 * event passed in the intent, and every user change is forwarded to that presenter. initData wires
 * the remark counter, the category, repeat and time pickers, and the two switches. initListeners
 * registers with EventBus, creates the presenter and copies its values into the views. onClick
 * dispatches taps on the nine bound rows. The presenter reports back through showError and
 * onSaved, while Pager and Background events from EventBus update the background choice until
 * onDestroy unregisters.
 */
package com.drasatro.mdays.view.update;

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

import app.alert.AlarmScheduler;
import app.util.CryptoUtils;
import app.util.KeyboardUtils;
import app.util.ToastUtils;
import app.util.UserManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BaseActivity;
import com.drasatro.mdays.base.dialog.BaseDialog;
import com.drasatro.mdays.model.Background;
import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.model.Pager;
import com.drasatro.mdays.view.background.BackgroundActivity;
import com.drasatro.mdays.view.category.create.CategoryDialog;
import com.drasatro.mdays.view.picker.DatePicker;
import com.drasatro.mdays.view.picker.RepeatPicker;

import appwidget.WidgetUpdater;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import edit.EditState;
import edit.EditView;

import androidx.core.graphics.drawable.DrawableCompat;

public class UpdateActivity extends BaseActivity implements TimePicker.OnTimeChangedListener,
        EditView, View.OnClickListener
{

    /**
     * Injected by UpdateActivity_ViewBinding, which assigns these fields directly, so they cannot
     * be private. They are null before binding and after unbind.
     */
    @BindView(R.id.edit_event) AppCompatEditText    mEditName;
    @BindView(R.id.text_date) TextView              mTextDate;
    @BindView(R.id.text_category) TextView          mTextCategory;
    @BindView(R.id.text_repeat) TextView            mTextRepeat;
    @BindView(R.id.text_clock) TextView             mTextAlert;
    @BindView(R.id.text_limit) TextView             mTextRemarkCount;
    @BindView(R.id.edit_remark) AppCompatEditText   mEditRemark;
    @BindView(R.id.switch_photo) SwitchCompat       mSwitchImage;
    @BindView(R.id.switch_top) SwitchCompat         mSwitchTop;

    /**
     * Created in initListeners. The switch listeners and picker callbacks all call it, so they
     * only work once it is set.
     */
    private EventEditPresenter presenter;
    /** 日期选择器 */
    private DatePicker datePicker;
    /** 分类选择器 */
    private CategoryDialog categoryDialog;
    /** 重复选择 */
    private RepeatPicker repeatPicker;
    /** 时间选择 */
    private com.drasatro.mdays.view.picker.TimePicker timePicker;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update;
    }

    @Override
    protected void initData() {
        mEditRemark.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Shows the remark length out of 800, e.g. 12 characters gives "12/800". It only
                // counts and does not cut the text.
                mTextRemarkCount.setText(String.format("%s/800", Objects.requireNonNull(mEditRemark.getText()).length()));
            }

            @Override
            public void afterTextChanged(final Editable s) {}
        });
        categoryDialog = new CategoryDialog(this);
        // Picking a category shows its name and passes it to the presenter. Cancelling clears both
        // the label and the presenter's category, with null.
        categoryDialog.setCategorySelectListener(new CategoryDialog.CategorySelectListener() {
            @Override
            public void onCategoryPicked(Category category) {
                mTextCategory.setText(category.getName());
                presenter.setCategory(category);
            }

            @Override
            public void onCancelled() {
                mTextCategory.setText("");
                presenter.setCategory(null);
            }
        });
        repeatPicker = new RepeatPicker(this);
        // The repeat picker reports an index, which onRepeatPicked hands to the presenter and
        // turns into a label.
        repeatPicker.setListener(this::onRepeatPicked);
        timePicker = new com.drasatro.mdays.view.picker.TimePicker(this);
        mSwitchTop.setOnCheckedChangeListener(this::onTopSwitchChanged);
        mSwitchImage.setOnCheckedChangeListener(this::onImageSwitchChanged);
        timePicker.setOnClearListener(this::onAlertCleared);
        // Focus is requested through a post delayed by 100 ms rather than at once.
        mEditName.postDelayed(this::focusNameEdit, 100);
    }

    @Override
    protected void initListeners() {
        EventBus.getDefault().register(this);
        setLightStatusBar(false);
        // The event comes from the "event" extra written by start(), so the key must stay the same
        // in both places.
        final DayEvent event = (DayEvent) getIntent().getSerializableExtra("event");
        presenter = new EventEditPresenter(this, event);
        // Title and remark are stored encrypted and decrypted with CryptoUtils for display. The
        // caret is then put after the title's last character.
        mEditName.setText(CryptoUtils.decrypt(presenter.getEvent().getEventTitle()));
        mEditName.setSelection(Objects.requireNonNull(mEditName.getText()).length());
        mEditRemark.setText(CryptoUtils.decrypt(presenter.getEvent().getRemark()));
        mTextDate.setText(presenter.getTargetDateText());
        // setChecked fires any listener already attached, so these lines can run
        // onImageSwitchChanged and onTopSwitchChanged, which use the presenter created above.
        mSwitchImage.setChecked(presenter.hasBackground());
        mSwitchTop.setChecked(presenter.getEvent().getIsTop() == 1);
        mTextRepeat.setText(presenter.getRepeatText());
        mTextAlert.setText(presenter.getReminderText());
        mTextCategory.setText(presenter.getCategoryName());
        DrawableCompat.setTint(mSwitchImage.getThumbDrawable(), themeColor);
        DrawableCompat.setTint(mSwitchTop.getThumbDrawable(), themeColor);
    }

    /**
     * Opens the editor for event; a null event returns without starting anything. DayEvent travels
     * as a Serializable extra, so it must stay serializable.
     */
    public static void start(final Context context, final DayEvent event) {
        if (event == null) {
            return;
        }
        final Intent intent = new Intent(context, UpdateActivity.class);
        intent.putExtra("event", event);
        context.startActivity(intent);
    }

    @OnClick({ R.id.text_cancel, R.id.text_save, R.id.layout_name, R.id.layout_date, R.id.layout_repeat, R.id.layout_category,
            R.id.layout_alert, R.id.layout_background, R.id.layout_top })
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_save:
                // The name is trimmed before saving but the remark is passed as typed. The
                // presenter answers through showError or onSaved.
                presenter.save(Objects.requireNonNull(mEditName.getText()).toString().trim(),
                        Objects.requireNonNull(mEditRemark.getText()).toString());
                break;
            case R.id.layout_name:
                mEditName.requestFocus();
                mEditName.setFocusableInTouchMode(true);
                KeyboardUtils.showKeyboard(mEditName);
                break;
            case R.id.layout_date:
                KeyboardUtils.hideKeyboard(mEditName);
                // The date picker is built once and seeded only then from the presenter's year,
                // month, day and lunar flag. Later taps reuse it with whatever the user last
                // chose.
                if (datePicker == null) {
                    datePicker = new DatePicker(this, this::onDateSet);
                    datePicker.init(presenter.getYear(), presenter.getMonth(), presenter.getDay(), presenter.isLunar());
                }
                datePicker.show(contentView);
                break;
            case R.id.layout_repeat:
                repeatPicker.show();
                break;
            case R.id.layout_category:
                categoryDialog.selectCategory(presenter.getCategory());
                categoryDialog.show();
                break;
            case R.id.layout_alert:
                // Without the stored remind permission, a dialog comes first. Both of its buttons
                // lead to the time picker, and only the one wired as cancel, labelled 同意, records
                // the permission.
                if (UserManager.getInstance().hasRemindPermission()) {
                    timePicker.show();
                } else {
                    new BaseDialog.Builder(this)
                            .setTitle("提醒权限设置")
                            .setMessage("\u4e3a\u7eaa\u5ff5\u65e5\u6dfb\u52a0\u63d0\u9192\u65f6\uff0c\u8bf7\u5141\u8bb8\u4fdd\u6301APP\u540e\u53f0\u8fd0\u884c\u548c\u81ea\u542f\u52a8\u6743\u9650\uff0c\u907f\u514d\u5e94\u7528\u4f4d\u4e8e\u540e\u53f0\u65f6\u88ab\u7cfb\u7edf\u5f3a\u5236\u7ed3\u675f\uff0c\u5bfc\u81f4\u63d0\u9192\u529f\u80fd\u65e0\u6cd5\u751f\u6548\u3002")
                            .setCancelListener(this::onRemindAllowed)
                            .setConfirmListener(this::onRemindDenied)
                            .setCancelText("同意")
                            .setConfirmText("不需要提醒")
                            .create().show();
                }
                break;
            case R.id.layout_background:
                BackgroundActivity.start(this, presenter.getPager(), presenter.getBackground());
                break;
            case R.id.layout_top:
                // Tapping the row flips the switch, which runs onTopSwitchChanged and so updates
                // the presenter.
                mSwitchTop.setChecked(!mSwitchTop.isChecked());
                break;
        }
    }

    private void onRepeatPicked(final int index) {
        presenter.setRepeatType(index);
        mTextRepeat.setText(presenter.getRepeatName(index));
    }

    @Override
    public void showError(final String error) {
        // Results that arrive after the activity is destroyed are dropped, so no toast is shown
        // for a finished screen.
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, error);
    }

    @Override
    public void onSaved(final String message) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, message);
        // After a save: schedule an alarm refresh with 10000 as the delay, refresh the widgets,
        // post an Event of TYPE_EVENT_ADD on the default EventBus, then close.
        AlarmScheduler.scheduleRefresh(this, 10000);
        WidgetUpdater.refresh(this);
        EventBus.getDefault().post(new Event(Event.TYPE_EVENT_ADD));
        finish();
    }

    /**
     * Receives a Pager posted on the default EventBus. It returns early when destroyed or before
     * the presenter exists; otherwise the switch then mirrors whether the presenter has a
     * background.
     */
    @Subscribe
    public void onEventMainThread(final Pager pager) {
        if (isDestroyed()) {
            return;
        }
        if (presenter == null) {
            return;
        }
        presenter.selectPager(pager);
        mSwitchImage.setChecked(presenter.hasBackground());
    }

    @Subscribe
    public void onEventMainThread(final Background background) {
        if (isDestroyed()) {
            return;
        }
        if (presenter == null) {
            return;
        }
        presenter.selectBackground(background);
        mSwitchImage.setChecked(presenter.hasBackground());
    }

    @Override
    public void onStateChanged(final EditState state) {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void focusNameEdit() {
        mEditName.requestFocus();
        mEditName.setFocusableInTouchMode(true);
    }

    private void onTopSwitchChanged(final CompoundButton v, final boolean enable) {
        presenter.setTop(enable);
    }

    private void onImageSwitchChanged(final CompoundButton v, final boolean enable) {
        // The switch cannot stay on without a background: it is forced back off and nothing else
        // changes. Turning it off while a background exists clears that background. Turning it on
        // changes nothing in the presenter.
        if (!presenter.hasBackground()) {
            mSwitchImage.setChecked(false);
            return;
        }
        if (!enable) {
            presenter.clearBackground();
        }
    }

    private void onDateSet(final int year, final int month, final int day, final boolean isLunar) {
        // The label is formatted from the picked values before the presenter stores the same four
        // values.
        mTextDate.setText(presenter.formatDate(year, month, day, isLunar));
        presenter.setTargetDate(year, month, day, isLunar);
    }

    @Override
    public void onTimeChanged(final TimePicker view, final int hour, final int minute) {
        // Stores the reminder time, then shows it as formatted by the presenter.
        presenter.setReminderTime(hour, minute);
        mTextAlert.setText(presenter.formatTime(hour, minute));
    }

    private void onAlertCleared() {
        // Clearing the reminder shows 无 and removes the time from the presenter.
        mTextAlert.setText("无");
        presenter.clearReminder();
    }

    private void onRemindAllowed(final View v) {
        // Records the permission so the dialog is skipped from then on, schedules an alarm refresh
        // with 5000 as the delay, then opens the time picker.
        UserManager.getInstance().setRemindPermission(true);
        AlarmScheduler.scheduleRefresh(this, 5000);
        timePicker.show();
    }

    private void onRemindDenied(final View v) {
        timePicker.show();
    }
}

/*
 * First step of account cancellation: the user picks a reason from a radio group, and the tv_off
 * button, disabled at start, forwards that reason to UserOffNextActivity. The reason field is
 * shared state written by three paths: the checked radio button's label, the text watcher on the
 * free-text field, and the delayed enableInputAndScroll run after the "other" option is chosen.
 * The free-text field is enabled only for that option; every other option disables it and hides
 * the keyboard. The activity registers on EventBus in initListeners and finishes when the
 * account-off event arrives.
 */
package com.drasatro.mdays.view.off;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;

import app.util.KeyboardUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BackActivity;
import com.drasatro.mdays.model.Event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用户注销 - 原因选择
 */
public class UserOffFirstActivity extends BackActivity implements View.OnClickListener {

    @BindView(R.id.rg_items)
    RadioGroup mRgItems;

    @BindView(R.id.edit_off)
    AppCompatEditText mEditOff;

    @BindView(R.id.tv_off)
    TextView mTextOff;

    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;

    /**
     * Reason handed to the next step; it is null until a reason is picked or typed.
     */
    private String reason;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_off_1;
    }

    /**
     * Used by every preset reason: it disables the free-text field and closes the keyboard.
     */
    private void lockInput() {
        mEditOff.setEnabled(false);
        KeyboardUtils.hideKeyboard(mEditOff);
    }


    private void enableInputAndScroll() {
        // This runs 100 ms after being posted, so the screen may already be gone.
        if (isDestroyed()) {
            return;
        }

        mEditOff.setEnabled(true);

        // The button follows the field: text left from an earlier visit to this option enables it,
        // and an empty field disables it.
        if (mEditOff.getText() != null && mEditOff.getText().length() > 0) {
            mTextOff.setEnabled(true);
        } else {
            mTextOff.setEnabled(false);
        }

        // Switching back to the other option restores the typed text as the reason, replacing the
        // preset label set by onReasonChecked.
        reason = mEditOff.getText().toString();

        mEditOff.requestFocus();

        mEditOff.setFocusable(true);

        mEditOff.setFocusableInTouchMode(true);

        // Scrolls by the full height of the scroll view's child, which is the bottom of the
        // content.
        mScrollView.scrollTo(0, mScrollView.getChildAt(0).getHeight());
    }

    private void onReasonChecked(RadioGroup group, int checkId) {
        // Any selection enables the button; for the other option, enableInputAndScroll may disable
        // it again if the field is empty.
        mTextOff.setEnabled(true);

        final RadioButton btn = findViewById(checkId);
        if (btn == null) {
            return;
        }

        // The chosen button's label becomes the reason; for example, picking rb_not_use sends that
        // button's text.
        reason = btn.getText().toString();

        switch (checkId) {
            case R.id.rb_not_use: {
                lockInput();
                break;
            }

            case R.id.rb_user_not_ok: {
                lockInput();
                break;
            }

            case R.id.rb_just_check: {
                lockInput();
                break;
            }

            // 其他原因：允许手动输入
            case R.id.rb_other: {
                mEditOff.setEnabled(true);

                KeyboardUtils.showKeyboard(mEditOff);

                // Deferred 100 ms through the scroll view's message queue, after which the field
                // is focused and scrolled into view.
                mScrollView.postDelayed(this::enableInputAndScroll, 100);
                break;
            }

            case R.id.rb_colle: {
                lockInput();
                break;
            }

            case R.id.rb_sec: {
                lockInput();
                break;
            }

            case R.id.rb_conn: {
                lockInput();
                break;
            }
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, UserOffFirstActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        // Nothing is selected yet, so the next step cannot be opened without a reason.
        mTextOff.setEnabled(false);

        mEditOff.setEnabled(false);

        mRgItems.setOnCheckedChangeListener(this::onReasonChecked);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Event event) {
        if (isDestroyed()) {
            return;
        }

        // UserOffActivity posts this after a successful cancel, so this step closes too.
        if (event.getType() == Event.TYPE_EVENT_USER_OFF) {
            finish();
        }
    }

    @Override
    protected void initData() {
        mEditOff.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing keeps the button state and the reason in sync, and clearing the text
                // disables the button.
                if (mEditOff.getText() != null && mEditOff.getText().length() > 0) {
                    mTextOff.setEnabled(true);
                } else {
                    mTextOff.setEnabled(false);
                }

                reason = mEditOff.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.tv_off})
    @Override
    public void onClick(View v) {
        // reason holds whatever the last selection or edit set.
        UserOffNextActivity.start(this, reason);
    }
}

/*
 * A four-digit PIN entry with two phases that share the same four TextView slots and dividers from
 * widget_input_lock. addPasswordDigit fills password and calls onComplete(true, false) on the
 * fourth digit. After setConfirm(true), addConfirmDigit fills confirmPassword and calls
 * onComplete(false, equal) on its fourth digit. deleteDigit removes from whichever string the
 * confirming flag selects. Digits are appended as their decimal text, and every callback is
 * skipped when no listener is set.
 */
package com.drasatro.mdays.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ScreenUtils;

import com.drasatro.mdays.R;

public class PrivacyView extends LinearLayout {
    private String confirmPassword;
    private final View[] dividers;
    private final TextView[] digitViews;
    private InputListener listener;
    private boolean confirming;
    private int confirmCount;
    private String password;
    private int passwordCount;
    private boolean masked;

    public PrivacyView(Context context) {
        this(context, null);
    }

    public PrivacyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both arrays are sized for the four slots that bindViews fills.
        digitViews = new TextView[4];
        dividers = new View[4];
        password = "";
        confirmPassword = "";

        // The layout is attached to this view before bindViews, because the lookups search this
        // view's children.
        LayoutInflater.from(context).inflate(R.layout.widget_input_lock, this, true);
        bindViews();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PrivacyView);
        float textSize = ta.getDimension(R.styleable.PrivacyView_privacy_text_size,
                ScreenUtils.dpToPx(context, 16f));
        int textColor = ta.getColor(R.styleable.PrivacyView_privacy_text_color, 0xff333333);
        float divideHeight = ta.getDimension(R.styleable.PrivacyView_privacy_line_height,
                ScreenUtils.dpToPx(context, 2f));
        int divideColor = ta.getColor(R.styleable.PrivacyView_privacy_line_color, 0xff333333);

        for (TextView tv : digitViews) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv.setText("");
            tv.setTextColor(textColor);
        }

        for (View divide : dividers) {
            // The existing layout params are edited in place during construction, before any
            // layout pass.
            divide.getLayoutParams().height = (int) divideHeight;
            divide.setBackgroundColor(divideColor);
        }
        ta.recycle();
    }

    public boolean isConfirming() {
        return confirming;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    public void setConfirm(boolean confirming) {
        this.confirming = confirming;
        // Turning confirm mode off only clears the flag; the shown digits stay.
        if (!this.confirming)
            return;
        // Entering confirm mode blanks the slots but leaves confirmPassword and confirmCount as
        // they were; clearConfirm resets those.
        for (TextView tv : digitViews) {
            tv.setText("");
        }
    }

    public void addPasswordDigit(int digit) {
        // Ignores digits once all four slots are full; passwordCount runs from 0 to 4.
        if (passwordCount > 3) {
            return;
        }
        // With masking on, the slot shows "*" but the real digit is still stored in password.
        digitViews[passwordCount].setText(masked ? "*" : String.valueOf(digit));
        password = password + digit;
        passwordCount++;

        if (passwordCount < 4) {
            return;
        }

        // Completing a password resets the confirm state and leaves confirm mode, so the next
        // confirm pass starts at slot 0.
        confirmCount = 0;
        confirming = false;
        confirmPassword = "";

        if (listener != null)
            listener.onComplete(true, false);
    }

    public void showPassword() {
        confirming = false;
        // Only a full four-digit password is shown, one digit per slot, and the mask is not
        // applied here.
        if (TextUtils.isEmpty(password) || password.length() != 4) {
            return;
        }
        for (int i = 0; i < digitViews.length; i++) {
            digitViews[i].setText(password.substring(i, i + 1));
        }
    }

    public void addConfirmDigit(int digit) {
        // Stops taking confirm digits at four.
        if (confirmCount == 4) {
            return;
        }
        digitViews[confirmCount].setText(String.valueOf(digit));
        confirmPassword = confirmPassword + digit;
        confirmCount++;

        if (confirmCount != 4) {
            return;
        }

        //输入完成
        if (listener != null) {
            // isEqual is true only when the confirmation string matches the password.
            listener.onComplete(false, confirmPassword.equalsIgnoreCase(password));
        }
    }

    public void clearConfirm() {
        confirmCount = 0;
        confirmPassword = "";
        for (TextView tv : digitViews) {
            tv.setText("");
        }
    }

    public boolean isMatch() {
        // An empty password never matches, even against an empty confirmation.
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        return password.equalsIgnoreCase(confirmPassword);
    }

    public void deleteDigit() {
        if (confirming) {
            deleteConfirmDigit();
        } else {
            deletePasswordDigit();
        }
    }

    private void deletePasswordDigit() {
        if (TextUtils.isEmpty(password)) {
            return;
        }
        // The last index is both the slot to clear and the new count. Password "123" clears slot
        // 2, sets passwordCount to 2 and reports onDigitRemoved(false, 2).
        int deleteIndex = password.length() - 1;
        passwordCount = deleteIndex;
        digitViews[deleteIndex].setText("");
        password = password.substring(0, deleteIndex);
        if (listener != null) {
            listener.onDigitRemoved(false, deleteIndex);
        }

    }

    private void deleteConfirmDigit() {
        if (TextUtils.isEmpty(confirmPassword)) {
            return;
        }
        int index = confirmPassword.length() - 1;
        // With confirmPassword "12", slot 1 is cleared, confirmCount becomes 1 and
        // onDigitRemoved(true, 1) is reported.
        confirmCount = index;
        digitViews[index].setText("");
        confirmPassword = confirmPassword.substring(0, index);
        if (listener != null) {
            listener.onDigitRemoved(true, index);
        }
    }

    public void enableMask() {
        // Affects only digits added afterwards; slots already filled keep their text.
        this.masked = true;
    }

    private void bindViews() {
        // This index order is the order in which the slots fill.
        digitViews[0] = findViewById(R.id.tv_first);
        digitViews[1] = findViewById(R.id.tv_two);
        digitViews[2] = findViewById(R.id.tv_three);
        digitViews[3] = findViewById(R.id.tv_four);
        dividers[0] = findViewById(R.id.line_first);
        dividers[1] = findViewById(R.id.line_two);
        dividers[2] = findViewById(R.id.line_three);
        dividers[3] = findViewById(R.id.line_four);
    }

    public interface InputListener {
        /**
         * 输入完成
         *
         * @param isPassword 是否是创建密码时的完成（false表示验证密码）
         * @param isEqual    当isPassword = false时有效，所以，请首先判断isPassword
         */
        void onComplete(boolean isPassword, boolean isEqual);

        /**
         * 移除了某个数字
         *
         * @param isConfirm 是否是移除确认密码中的位数
         * @param position  被移除数字的位置
         */
        void onDigitRemoved(boolean isConfirm, int position);
    }
}

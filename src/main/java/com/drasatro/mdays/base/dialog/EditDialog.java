/*
 * Asks for one line of text in a centered dialog that back and outside touches cannot dismiss.
 * Fluent setters configure the title, tip, hint, input type, length limit and initial text. The
 * confirm button trims the input and passes it to the OnSubmitListener before dismissing, and the
 * cancel button just dismisses. The confirm button background is tinted with the theme color from
 * UserManager.
 */
package com.drasatro.mdays.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.drasatro.mdays.R;

import androidx.core.graphics.drawable.DrawableCompat;
import app.util.ColorUtils;
import app.util.UserManager;

public class EditDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;

    private TextView tipView;

    private TextView cancelButton;

    private AppCompatEditText inputField;

    private TextView confirmButton;

    private OnSubmitListener submitListener;

    public EditDialog(@NonNull Context context) {
        super(context, R.style.BaseDialogTheme);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().setGravity(Gravity.CENTER);
        // Resizing for the soft keyboard keeps the input field and buttons visible while typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.dialog_edit);
        initViews();
    }

    private void initViews() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        confirmButton = findViewById(R.id.btn_ok);
        confirmButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        inputField = findViewById(R.id.dialog_input_field);
        titleView = findViewById(R.id.dialog_title);
        tipView = findViewById(R.id.dialog_tip);
        DrawableCompat.setTint(confirmButton.getBackground(), ColorUtils.resolveColor(UserManager.getInstance().getThemeColor()));
    }


    public EditDialog setHint(String hint) {
        inputField.setHint(hint);
        return this;
    }

    public EditDialog setInputText(String name) {
        // The initial text is cut to its first 8 characters, so "abcdefghij" becomes "abcdefgh";
        // the cursor is then placed at the end.
        if (name.length() >= 8) {
            name = name.substring(0, 8);
        }
        inputField.setText(name);
        inputField.setSelection(name.length());
        return this;
    }

    public EditDialog setTipText(String text) {
        tipView.setText(text);
        return this;
    }

    public EditDialog setTitleText(String text) {
        titleView.setText(text);
        return this;
    }

    public EditDialog hideTip() {
        tipView.setVisibility(View.GONE);
        return this;
    }

    public EditDialog setInputType(int inputType) {
        inputField.setInputType(inputType);
        return this;
    }

    public EditDialog setMaxLength(int maxLength) {
        // Replaces any existing input filters with a single length filter.
        inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        return this;
    }

    public interface OnSubmitListener {
        void onSubmit(String input);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            // With no submit listener, confirm returns before dismiss and the dialog stays open;
            // cancel always reaches dismiss.
            if (submitListener == null) {
                return;
            }
            // Leading and trailing whitespace is removed, so an input of only spaces is submitted
            // as an empty string.
            String name = inputField.getText().toString().trim();

            submitListener.onSubmit(name);
        }

        dismiss();
    }

    public EditDialog setOnSubmitListener(OnSubmitListener listener) {
        this.submitListener = listener;
        return this;
    }
}

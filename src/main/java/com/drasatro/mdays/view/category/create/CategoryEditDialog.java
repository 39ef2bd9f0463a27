/*
 * Centred modal dialog for typing a category name, used both for adding and for renaming. On
 * confirm it trims the text, passes it to OnNameConfirmListener, clears the field and dismisses. A
 * counter shows the current length against 8. setCategory preloads an existing name for renaming,
 * and getCategory hands that category back to the confirm handler.
 */
package com.drasatro.mdays.view.category.create;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import androidx.core.graphics.drawable.DrawableCompat;
import app.util.ColorUtils;
import app.util.UserManager;

import com.drasatro.mdays.R;
import com.drasatro.mdays.model.Category;

public class CategoryEditDialog extends Dialog implements View.OnClickListener {
    private OnNameConfirmListener nameListener;
    private TextView confirmButton, counterView;
    private AppCompatEditText nameInput;
    private Category category;
    CategoryEditDialog(Context context) {
        super(context, R.style.AnimateDialog);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.dialog_category_edit);
        initViews();
    }

    private void initViews() {
        // Neither the back key nor an outside tap closes it. Only the confirm and cancel buttons
        // reach dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        confirmButton = findViewById(R.id.tv_confirm);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        counterView = findViewById(R.id.tv_count);
        nameInput = findViewById(R.id.et_name);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter uses the field's full length, not the changed span; typing a fourth
                // character shows (4/8). It only displays the count, and nothing here stops longer
                // input.
                counterView.setText(String.format("(%s/8)", nameInput.getText().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The accent colour is read once, at construction, when the confirm button is tinted.
        DrawableCompat.setTint(confirmButton.getBackground(), ColorUtils.resolveColor(UserManager.getInstance().getAccentColor()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            // With no listener set, a confirm tap returns before dismiss, so the dialog stays
            // open.
            if (nameListener == null) {
                return;
            }
            // The trimmed name may be empty. The presenter's add and rename methods return early
            // on empty names.
            String text = nameInput.getText().toString().trim();
            nameListener.onNameConfirmed(text);
            nameInput.setText("");
        }
        dismiss();
    }

    void setCategory(Category category) {
        this.category = category;
        // The cursor is moved to the end of the preloaded name, so typing appends to it.
        nameInput.setText(category.getName());
        nameInput.setSelection(nameInput.getText().length());
    }

    Category getCategory() {
        return category;
    }

    void setNameListener(OnNameConfirmListener listener) {
        this.nameListener = listener;
    }

    public interface OnNameConfirmListener {
        void onNameConfirmed(String name);
    }
}

/*
 * Shows a centered confirm and cancel dialog built from a Builder that collects a title, message,
 * button labels, button listeners, a dismiss listener and cancelability. create() passes the
 * builder to the private constructor, which inflates dialog_base, copies the values onto its views
 * and wires both buttons. Each button runs its optional listener and then dismisses, and the
 * message view is hidden when the message is null or empty.
 */
package com.drasatro.mdays.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drasatro.mdays.R;

public class BaseDialog extends Dialog {

    private TextView titleView;

    private TextView messageView;

    private TextView confirmButton;

    private TextView cancelButton;


    /**
     * Texts and cancelability are copied here, but the button handlers read the builder's listener
     * fields when clicked, so changing those on the builder later still affects this dialog.
     */
    private BaseDialog(final Builder builder) {
        super(builder.context, R.style.BaseDialogTheme);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().setGravity(Gravity.CENTER);
        // setContentView must come before the findViewById calls below, which search the inflated
        // layout.
        setContentView(R.layout.dialog_base);

        setCancelable(builder.cancelable);
        
        titleView = findViewById(R.id.dialog_title);
        messageView = findViewById(R.id.dialog_content);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_ok);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.cancelListener != null) {
                    builder.cancelListener.onClick(v);
                }
                // The listener runs before dismiss, while the dialog is still showing; the button
                // closes the dialog whether or not a listener is set.
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.confirmListener != null) {
                    builder.confirmListener.onClick(v);
                }

                dismiss();
            }
        });

        titleView.setText(builder.titleText);
        messageView.setText(builder.messageText);
        // Hiding the view when the message is null or empty avoids an empty gap below the title.
        if (TextUtils.isEmpty(builder.messageText)) {
            messageView.setVisibility(View.GONE);
        }
        confirmButton.setText(builder.confirmText);
        cancelButton.setText(builder.cancelText);
        // Because both buttons call dismiss, this listener also fires after either button, as well
        // as after back or outside cancellation when the dialog is cancelable.
        setOnDismissListener(builder.dismissListener);
    }

    /**
     * Collects the dialog settings; each setter returns the builder for chaining.
     */
    public static class Builder {

        private String       titleText;

        private String       messageText;

        private String       confirmText;

        private String       cancelText;

        private boolean      cancelable;

        private Context context;

        private View.OnClickListener confirmListener;

        private View.OnClickListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(@NonNull Context context) {
            this.context = context;
            // Dialogs are cancelable unless setCancelable(false) is called.
            this.cancelable = true;
        }

        /**
         * Each call builds a new dialog from the current values.
         */
        public BaseDialog create() {
            return new BaseDialog(this);
        }
        

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }
        

        public Builder setMessage(String messageText) {
            this.messageText = messageText;
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancelListener(View.OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }
        

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            
            return this;
        }
        

        public Builder setTitle(String titleText) {
            this.titleText = titleText;
            return this;
        }
    }
}

/*
 * Connects the AlertActivity layout to the activity. The constructor stores the time text, title
 * text and container into the activity's fields. It forwards clicks on the close icon and the
 * confirm button to activity.onClick through debounced listeners. unbind detaches both listeners
 * and clears the fields, and it throws if called a second time.
 */
package com.drasatro.mdays.view.alert;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class AlertActivity_ViewBinding implements Unbinder {
    private AlertActivity activity;
    /**
     * Held only so unbind can remove the click listener.
     */
    private View dismissButton;
    private View confirmButton;

    public AlertActivity_ViewBinding(AlertActivity activity, View v) {
        this.activity = activity;
        // Each lookup throws if the id is missing or the view has the wrong type.
        activity.mTextTime = Utils.findRequiredViewAsType(v, R.id.text_time, "field 'mTextTime'", TextView.class);
        activity.mTextTitle = Utils.findRequiredViewAsType(v, R.id.text_title, "field 'mTextTitle'", TextView.class);
        activity.mLinearAlert = Utils.findRequiredViewAsType(v, R.id.linear_alert, "field 'mLinearAlert'", LinearLayout.class);
        View dismiss = Utils.findRequiredView(v, R.id.imageClose, "method 'onClick'");
        this.dismissButton = dismiss;
        // The debounce drops a click that follows another too closely, so a quick double tap
        // finishes the screen once.
        dismiss.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
        View confirm = Utils.findRequiredView(v, R.id.button_confirm, "method 'onClick'");
        this.confirmButton = confirm;
        confirm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        AlertActivity activity = this.activity;
        // Reached on a second unbind, after the first one has cleared the activity reference.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            activity.mTextTime = null;
            activity.mTextTitle = null;
            activity.mLinearAlert = null;
            // The listener is removed before the reference is dropped, so the button no longer
            // calls into the activity.
            this.dismissButton.setOnClickListener(null);
            this.dismissButton = null;
            this.confirmButton.setOnClickListener(null);
            this.confirmButton = null;
        }
    }
}

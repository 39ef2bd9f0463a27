/*
 * Binds ModifyActivity's three password fields and its commit button by view id, and routes clicks
 * on the button to the activity's onClick through a DebouncingOnClickListener. unbind clears every
 * field it set and removes the click listener, and it may run only once.
 */
package com.drasatro.mdays.view.modify;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class ModifyActivity_ViewBinding implements Unbinder {
    private ModifyActivity target;

    /**
     * Kept so that unbind can remove the click listener.
     */
    private View viewTextCommit;

    public ModifyActivity_ViewBinding(final ModifyActivity target, View source) {
        this.target = target;

        View view;
        target.mEditOldPassword = Utils.findRequiredViewAsType(source, R.id.edit_old_password, "field 'mEditOldPassword'", AppCompatEditText.class);
        target.mEditNewPassword = Utils.findRequiredViewAsType(source, R.id.edit_new_password, "field 'mEditNewPassword'", AppCompatEditText.class);
        target.mEditConfirmPwd = Utils.findRequiredViewAsType(source, R.id.edit_confirm_pwd, "field 'mEditConfirmPwd'", AppCompatEditText.class);
        // The view is looked up as a plain View first, so the same object serves both the field
        // cast and the click listener.
        view = Utils.findRequiredView(source, R.id.text_commit, "field 'mTextCommit' and method 'onClick'");
        target.mTextCommit = Utils.castView(view, R.id.text_commit, "field 'mTextCommit'", TextView.class);
        viewTextCommit = view;
        // The debouncing listener ignores a click that arrives right after another one, so a
        // double tap does not send two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ModifyActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditOldPassword = null;
        target.mEditNewPassword = null;
        target.mEditConfirmPwd = null;
        target.mTextCommit = null;

        viewTextCommit.setOnClickListener(null);
        viewTextCommit = null;
    }
}

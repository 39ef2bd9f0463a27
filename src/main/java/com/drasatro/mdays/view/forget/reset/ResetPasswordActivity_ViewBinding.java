/*
 * Wires ResetPasswordActivity's views and clicks for ButterKnife. The constructor assigns both
 * password fields and the commit view, and routes commit clicks to target.onClick through a
 * DebouncingOnClickListener. unbind clears the fields and the listener, and it throws if called
 * again after the target has been dropped.
 */
package com.drasatro.mdays.view.forget.reset;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  /**
   * Held so that unbind can detach the listener it set on the commit view.
   */
  private View viewTextCommit;

  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mEditNewPassword = Utils.findRequiredViewAsType(source, R.id.edit_new_password, "field 'mEditNewPassword'", AppCompatEditText.class);
    target.mEditNewPasswordAgain = Utils.findRequiredViewAsType(source, R.id.edit_new_password_2, "field 'mEditNewPasswordAgain'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.text_commit, "field 'mTextCommit' and method 'onClick'");
    target.mTextCommit = Utils.castView(view, R.id.text_commit, "field 'mTextCommit'", TextView.class);
    viewTextCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before anything else makes a second unbind throw instead of repeating
    // the cleanup.
    this.target = null;

    target.mEditNewPassword = null;
    target.mEditNewPasswordAgain = null;
    target.mTextCommit = null;

    viewTextCommit.setOnClickListener(null);
    viewTextCommit = null;
  }
}

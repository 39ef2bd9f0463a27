/*
 * Wires ForgetActivity's views and clicks for ButterKnife. The constructor looks up each required
 * view in source and assigns it to the activity's package-visible fields. It routes clicks on the
 * code, commit and cancel views to target.onClick through DebouncingOnClickListener. unbind must
 * run at most once: it clears the fields and listeners and drops the target, and a second call
 * throws.
 */
package com.drasatro.mdays.view.forget;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class ForgetActivity_ViewBinding implements Unbinder {
  private ForgetActivity target;

  /**
   * Kept only so that unbind can remove the click listeners it installed.
   */
  private View viewTextCode;

  private View viewTextCommit;

  private View viewTextCancel;

  public ForgetActivity_ViewBinding(final ForgetActivity target, View source) {
    this.target = target;

    View view;
    target.mEditEmail = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'mEditEmail'", AppCompatEditText.class);
    target.mEditCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'mEditCode'", AppCompatEditText.class);
    // A single lookup serves both the mTextCode field and its click listener; a layout without
    // this id makes the lookup fail.
    view = Utils.findRequiredView(source, R.id.text_code, "field 'mTextCode' and method 'onClick'");
    target.mTextCode = Utils.castView(view, R.id.text_code, "field 'mTextCode'", TextView.class);
    viewTextCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_commit, "field 'mTextCommit' and method 'onClick'");
    target.mTextCommit = Utils.castView(view, R.id.text_commit, "field 'mTextCommit'", TextView.class);
    viewTextCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cancel view is bound only for its click, so the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.text_cancel, "method 'onClick'");
    viewTextCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind hit the exception above.
    this.target = null;

    target.mEditEmail = null;
    target.mEditCode = null;
    target.mTextCode = null;
    target.mTextCommit = null;

    viewTextCode.setOnClickListener(null);
    viewTextCode = null;
    viewTextCommit.setOnClickListener(null);
    viewTextCommit = null;
    viewTextCancel.setOnClickListener(null);
    viewTextCancel = null;
  }
}

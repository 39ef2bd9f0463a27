/*
 * Binds BindActivity's three input fields and the code label for Butter Knife. Clicks on the code
 * label and on mTextTest go to onClick through a debouncing listener. unbind nulls the fields and
 * detaches both listeners, and it throws when called a second time.
 */
package com.drasatro.mdays.view.bind;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class BindActivity_ViewBinding implements Unbinder {
  private BindActivity target;

  private View viewTextVerifyCode;

  private View viewTextTest;

  public BindActivity_ViewBinding(final BindActivity target, View source) {
    this.target = target;

    View view;
    target.mEditEmail = Utils.findRequiredViewAsType(source, R.id.mEditEmail, "field 'mEditEmail'", AppCompatEditText.class);
    target.mEditVerifyCode = Utils.findRequiredViewAsType(source, R.id.mEditVerifyCode, "field 'mEditVerifyCode'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.mTextVerifyCode, "field 'mTextVerifyCode' and method 'onClick'");
    target.mTextVerifyCode = Utils.castView(view, R.id.mTextVerifyCode, "field 'mTextVerifyCode'", TextView.class);
    viewTextVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEditPwd = Utils.findRequiredViewAsType(source, R.id.mEditPwd, "field 'mEditPwd'", AppCompatEditText.class);
    // mTextTest has no matching field in the activity, so it gets only a click listener, and its
    // view is kept here so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.mTextTest, "method 'onClick'");
    viewTextTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindActivity target = this.target;
    // A repeated unbind throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditEmail = null;
    target.mEditVerifyCode = null;
    target.mTextVerifyCode = null;
    target.mEditPwd = null;

    viewTextVerifyCode.setOnClickListener(null);
    viewTextVerifyCode = null;
    viewTextTest.setOnClickListener(null);
    viewTextTest = null;
  }
}

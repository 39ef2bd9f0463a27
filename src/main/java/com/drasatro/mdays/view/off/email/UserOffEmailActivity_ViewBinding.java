/*
 * Binds UserOffEmailActivity's views by id and routes clicks on the resend label and the submit
 * button to its onClick through debouncing listeners. The constructor fills the activity's fields;
 * unbind must be called once, after which the fields and listeners are cleared.
 */
package com.drasatro.mdays.view.off.email;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class UserOffEmailActivity_ViewBinding implements Unbinder {
  private UserOffEmailActivity target;

  private View viewTextVerifyCode;

  private View viewTextSubmit;

  public UserOffEmailActivity_ViewBinding(final UserOffEmailActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw if an id is missing or has the wrong type, with the quoted
    // description naming the field or method.
    target.mEditVerifyCode = Utils.findRequiredViewAsType(source, R.id.edit_verify_code, "field 'mEditVerifyCode'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.text_verify_code, "field 'mTextVerifyCode' and method 'onClick'");
    target.mTextVerifyCode = Utils.castView(view, R.id.text_verify_code, "field 'mTextVerifyCode'", TextView.class);
    viewTextVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTextTip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'mTextTip'", TextView.class);
    target.mEditPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'mEditPwd'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.text_submit, "method 'onClick'");
    viewTextSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserOffEmailActivity target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditVerifyCode = null;
    target.mTextVerifyCode = null;
    target.mTextTip = null;
    target.mEditPwd = null;

    // The listener views are kept in fields only so their click listeners can be removed here.
    viewTextVerifyCode.setOnClickListener(null);
    viewTextVerifyCode = null;
    viewTextSubmit.setOnClickListener(null);
    viewTextSubmit = null;
  }
}

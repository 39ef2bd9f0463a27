/*
 * Binds FeedbackActivity's four view fields from the inflated layout and routes submit-button
 * clicks to its onClick; unbind clears all of it. An id missing from the layout, or a view of the
 * wrong type, makes the constructor throw.
 */
package com.drasatro.mdays.view.feedback;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;
import com.drasatro.mdays.widget.TabIndexLayout;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Kept so that unbind can detach the click listener from the button.
   */
  private View viewBtnCommit;

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabIndexLayout.class);
    target.mEditContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'mEditContent'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_feedback, "field 'mBtnCommit' and method 'onClick'");
    target.mBtnCommit = Utils.castView(view, R.id.btn_feedback, "field 'mBtnCommit'", Button.class);
    viewBtnCommit = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled and
    // the main loop moves on, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mEditEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'mEditEmail'", AppCompatEditText.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // target is cleared by the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mEditContent = null;
    target.mBtnCommit = null;
    target.mEditEmail = null;

    viewBtnCommit.setOnClickListener(null);
    viewBtnCommit = null;
  }
}

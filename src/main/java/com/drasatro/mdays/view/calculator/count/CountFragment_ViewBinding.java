/*
 * Binds CountFragment's two clickable rows and three text views by id from a source view and sends
 * row clicks to the fragment's onClick. The row views are also kept here, so unbind can still
 * remove their listeners after the fragment's own fields are cleared.
 */
package com.drasatro.mdays.view.calculator.count;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class CountFragment_ViewBinding implements Unbinder {
  private CountFragment target;

  private View viewLinearStart;
  private View viewLinearEnd;

  @UiThread
  public CountFragment_ViewBinding(final CountFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so a missing view reports what
    // depended on it.
    view = Utils.findRequiredView(source, R.id.linear_start, "field 'mLinearStart' and method 'onClick'");
    // castView checks that the found view is a LinearLayout and throws with the field description
    // otherwise.
    target.mLinearStart = Utils.castView(view, R.id.linear_start, "field 'mLinearStart'", LinearLayout.class);
    // Kept so unbind can detach the listener even after the fragment's field has been set to null.
    viewLinearStart = view;
    // Butter Knife's debouncing listener drops a repeat click that arrives right after the first,
    // so one tap opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_end, "field 'mLinearEnd' and method 'onClick'");
    target.mLinearEnd = Utils.castView(view, R.id.linear_end, "field 'mLinearEnd'", LinearLayout.class);
    viewLinearEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Text views need no listener, so each is found and cast in one step.
    target.mTextStart = Utils.findRequiredViewAsType(source, R.id.text_start, "field 'mTextStart'", TextView.class);
    target.mTextEnd = Utils.findRequiredViewAsType(source, R.id.text_end, "field 'mTextEnd'", TextView.class);
    target.mTextCount = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'mTextCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountFragment target = this.target;
    // Unbinding twice throws, because target is set to null on the first pass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearStart = null;
    target.mLinearEnd = null;
    target.mTextStart = null;
    target.mTextEnd = null;
    target.mTextCount = null;

    // The listeners are removed so the views no longer hold a reference to the fragment.
    viewLinearStart.setOnClickListener(null);
    viewLinearStart = null;
    viewLinearEnd.setOnClickListener(null);
    viewLinearEnd = null;
  }
}

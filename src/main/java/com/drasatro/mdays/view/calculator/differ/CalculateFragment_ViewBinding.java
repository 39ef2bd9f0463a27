/*
 * Binds CalculateFragment's three clickable rows and five text views by id from a source view,
 * sending every row's clicks to the fragment's single onClick. The row views are kept separately
 * so unbind can detach their listeners after it clears the fragment's fields. unbind may run at
 * most once per binding.
 */
package com.drasatro.mdays.view.calculator.differ;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class CalculateFragment_ViewBinding implements Unbinder {

  private CalculateFragment target;

  private View viewLinearStart;
  private View viewLinearPre;
  private View viewLinearNext;

  @UiThread
  public CalculateFragment_ViewBinding(final CalculateFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing, with a message that names both the field and onClick.
    view = Utils.findRequiredView(source, R.id.linear_start,
        "field 'mLinearStart' and method 'onClick'");
    target.mLinearStart =
        Utils.castView(view, R.id.linear_start, "field 'mLinearStart'", LinearLayout.class);
    viewLinearStart = view;
    // Each row gets its own debouncing listener, so a quick double tap opens only one dialog or
    // picker. All three send clicks to the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_pre,
        "field 'mLinearPre' and method 'onClick'");
    target.mLinearPre =
        Utils.castView(view, R.id.linear_pre, "field 'mLinearPre'", LinearLayout.class);
    viewLinearPre = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_next,
        "field 'mLinearNext' and method 'onClick'");
    target.mLinearNext =
        Utils.castView(view, R.id.linear_next, "field 'mLinearNext'", LinearLayout.class);
    viewLinearNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Plain text views have no click handler, so each is looked up and cast in one call.
    target.mTextStart =
        Utils.findRequiredViewAsType(source, R.id.text_start, "field 'mTextStart'", TextView.class);
    target.mTextCount =
        Utils.findRequiredViewAsType(source, R.id.text_count, "field 'mTextCount'", TextView.class);
    target.mTextPreDate = Utils.findRequiredViewAsType(source, R.id.text_pre_date, "field 'mTextPreDate'", TextView.class);
    target.mTextNextCount = Utils.findRequiredViewAsType(source, R.id.text_next_count, "field 'mTextNextCount'", TextView.class);
    target.mTextNextDate = Utils.findRequiredViewAsType(source, R.id.text_next_date, "field 'mTextNextDate'", TextView.class);
  }

  @Override @CallSuper public void unbind() {
    CalculateFragment target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearStart = null;
    target.mLinearPre = null;
    target.mLinearNext = null;
    target.mTextStart = null;
    target.mTextCount = null;
    target.mTextPreDate = null;
    target.mTextNextCount = null;
    target.mTextNextDate = null;

    // Detaching the listeners drops the rows' last references to the fragment. The stored row
    // views are needed here because the fragment's own fields were already cleared above.
    viewLinearStart.setOnClickListener(null);
    viewLinearStart = null;
    viewLinearPre.setOnClickListener(null);
    viewLinearPre = null;
    viewLinearNext.setOnClickListener(null);
    viewLinearNext = null;
  }
}

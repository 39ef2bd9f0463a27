/*
 * Butter Knife binding for UserOffFirstActivity: the constructor fills the radio group, the
 * free-text field, the tv_off button and the scroll view from the given view tree, and unbind
 * nulls them again. The tv_off view is looked up once and serves both as the mTextOff field and as
 * the click target for onClick.
 */
package com.drasatro.mdays.view.off;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class UserOffFirstActivity_ViewBinding implements Unbinder {
  private UserOffFirstActivity target;

  private View offView;

  public UserOffFirstActivity_ViewBinding(final UserOffFirstActivity target, View source) {
    this.target = target;

    View view;
    target.mRgItems = Utils.findRequiredViewAsType(source, R.id.rg_items, "field 'mRgItems'", RadioGroup.class);
    target.mEditOff = Utils.findRequiredViewAsType(source, R.id.edit_off, "field 'mEditOff'", AppCompatEditText.class);
    // findRequiredView fails if the id is absent, and castView then checks that the view is a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_off, "field 'mTextOff' and method 'onClick'");
    target.mTextOff = Utils.castView(view, R.id.tv_off, "field 'mTextOff'", TextView.class);
    offView = view;
    // Clicks pass through a debouncing listener before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    UserOffFirstActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRgItems = null;
    target.mEditOff = null;
    target.mTextOff = null;
    target.mScrollView = null;

    // Removing the listener drops the view's reference to the target.
    offView.setOnClickListener(null);
    offView = null;
  }
}

/*
 * Butter Knife binding for UserOffActivity: the constructor looks up the confirmation field and
 * the tv_off button in the given view tree and routes button clicks to target.onClick, and unbind
 * clears both again.
 */
package com.drasatro.mdays.view.off;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class UserOffActivity_ViewBinding implements Unbinder {
  private UserOffActivity target;

  private View offView;

  public UserOffActivity_ViewBinding(final UserOffActivity target, View source) {
    this.target = target;

    View view;
    target.mEditCheck = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'mEditCheck'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_off, "method 'onClick'");
    offView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap cannot start several cancel
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserOffActivity target = this.target;
    // unbind may run only once; a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditCheck = null;

    offView.setOnClickListener(null);
    offView = null;
  }
}

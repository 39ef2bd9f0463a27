/*
 * Butter Knife binding for UserOffNextActivity: only the rl_item2 row is bound, with a debouncing
 * click listener that calls target.onClick, and unbind removes that listener.
 */
package com.drasatro.mdays.view.off;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class UserOffNextActivity_ViewBinding implements Unbinder {
  private UserOffNextActivity target;

  private View item2View;

  public UserOffNextActivity_ViewBinding(final UserOffNextActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_item2, "method 'onClick'");
    item2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserOffNextActivity target = this.target;
    // A repeated unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Clearing the listener frees the row's reference to the activity.
    item2View.setOnClickListener(null);
    item2View = null;
  }
}

/*
 * Wires the fragment's text_vip view to its onClick through a debounced listener and detaches it
 * in unbind, which throws if called a second time.
 */
package com.drasatro.mdays.view.appwidget.config.day;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class AppWidgetDayVipFragment_ViewBinding implements Unbinder {
  private AppWidgetDayVipFragment target;

  /**
   * Held only so unbind can remove its listener.
   */
  private View vipView;

  public AppWidgetDayVipFragment_ViewBinding(final AppWidgetDayVipFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text_vip, "method 'onClick'");
    vipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    vipView.setOnClickListener(null);
    vipView = null;
  }
}

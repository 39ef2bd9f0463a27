/*
 * Routes clicks on linear_trial to the fragment's onClick and removes that listener again in
 * unbind.
 */
package com.drasatro.mdays.view.appwidget.config.list;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class AppWidgetListVipFragment_ViewBinding implements Unbinder {
    private AppWidgetListVipFragment target;

    /**
     * Kept so that unbind can clear the click listener.
     */
    private View view2131296981;

    public AppWidgetListVipFragment_ViewBinding(final AppWidgetListVipFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.linear_trial, "method 'onClick'");
        view2131296981 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws because target is already null. The fragment has no bound view
        // fields to clear.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131296981.setOnClickListener(null);
        view2131296981 = null;
    }
}

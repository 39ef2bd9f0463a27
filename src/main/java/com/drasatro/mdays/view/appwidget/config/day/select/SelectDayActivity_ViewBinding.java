/*
 * Connects SelectDayActivity to its layout. The constructor finds the list and empty-state views
 * in source and stores them on the activity, and unbind clears those fields again.
 */
package com.drasatro.mdays.view.appwidget.config.day.select;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class SelectDayActivity_ViewBinding implements Unbinder {

    private SelectDayActivity target;

    public SelectDayActivity_ViewBinding(SelectDayActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_event_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mLinearEmpty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'mLinearEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SelectDayActivity target = this.target;
        // A second unbind throws, because the first call already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.mLinearEmpty = null;
    }

}

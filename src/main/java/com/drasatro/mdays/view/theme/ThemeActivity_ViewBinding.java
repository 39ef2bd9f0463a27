/*
 * Assigns ThemeActivity's recycler_view field from the given root and clears it in unbind, which
 * throws if called a second time.
 */
package com.drasatro.mdays.view.theme;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class ThemeActivity_ViewBinding implements Unbinder {
    private ThemeActivity target;

    public ThemeActivity_ViewBinding(ThemeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the layout lacks recycler_view or it has another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ThemeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}

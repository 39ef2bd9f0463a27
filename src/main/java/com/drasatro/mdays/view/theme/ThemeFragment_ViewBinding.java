/*
 * Assigns ThemeFragment's image_add field from the given root and clears it in unbind, which
 * throws if called a second time.
 */
package com.drasatro.mdays.view.theme;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class ThemeFragment_ViewBinding implements Unbinder {
    private ThemeFragment target;

    public ThemeFragment_ViewBinding(ThemeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the layout lacks image_add or it is not an ImageView.
        target.mImageAdd = Utils.findRequiredViewAsType(source, R.id.image_add, "field 'mImageAdd'", ImageView.class);
    }

    @Override
    public void unbind() {
        ThemeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageAdd = null;
    }
}

/*
 * Binds the fragment's bottom bar from the inflated layout and releases it again on unbind. A
 * second unbind throws, because the first one clears the target.
 */
package com.drasatro.mdays.widget.media;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class ImagePickerFragment_ViewBinding implements Unbinder {
    private ImagePickerFragment target;

    public ImagePickerFragment_ViewBinding(ImagePickerFragment target, View source) {
        this.target = target;
        // Butterknife's findRequiredViewAsType throws if the id is missing from the layout or the
        // view is not a FrameLayout.
        target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.fragment_image_picker_bottom_bar, "field 'mBottomLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ImagePickerFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mBottomLayout = null;
        }
    }
}

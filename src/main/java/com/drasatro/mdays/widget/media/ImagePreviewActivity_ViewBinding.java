/*
 * Sets the preview image field and routes the edit and confirm buttons to the activity's onClick
 * through debouncing listeners. It keeps both button views so that unbind can detach their
 * listeners and drop every reference.
 */
package com.drasatro.mdays.widget.media;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class ImagePreviewActivity_ViewBinding implements Unbinder {
    private ImagePreviewActivity target;

    private View editView;

    private View confirmView;

    public ImagePreviewActivity_ViewBinding(final ImagePreviewActivity target, View source) {
        this.target = target;

        View view;
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.activity_image_preview_image, "field 'mImageView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.activity_image_preview_edit, "method 'onClick'");
        editView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the current one has been
        // handled, so a double tap on confirm does not deliver the result twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_image_preview_confirm, "method 'onClick'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ImagePreviewActivity target = this.target;
        // Unbinding twice throws, because the target is nulled right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageView = null;

        editView.setOnClickListener(null);
        editView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}

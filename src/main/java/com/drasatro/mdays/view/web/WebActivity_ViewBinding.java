/*
 * Binds WebActivity's root FrameLayout from an inflated view and clears it on unbind. unbind works
 * only once; a second call throws because the target has already been set to null.
 */
package com.drasatro.mdays.view.web;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class WebActivity_ViewBinding implements Unbinder{
    private WebActivity target;

    public WebActivity_ViewBinding(WebActivity target, View view) {
        this.target = target;
        // Throws if fl_webRoot is missing or is not a FrameLayout.
        target.mFrameLayout = Utils.findRequiredViewAsType(view, R.id.fl_webRoot, "field 'mFrameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        WebActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mFrameLayout = null;
    }
}

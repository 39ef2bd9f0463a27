/*
 * A scroll view that, on its first layout with non-zero sizes, pushes its content down by a third
 * of the spare height and adds 32dp side margins and a 20dp bottom margin. Later layouts leave
 * those margins alone.
 */
package com.drasatro.mdays.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

import app.util.ScreenUtils;

public class LargeScrollerView extends NestedScrollView {

    /**
     * Set once the margins are applied, so they are computed only once per view.
     */
    private boolean centered = false;

    public LargeScrollerView(Context context) {
        super(context);
    }

    public LargeScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() == 0) {
            return;
        }

        if (centered) {
            return;
        }

        View contentView = getChildAt(0);
        int height = contentView.getHeight();
        int viewportHeight = getHeight();
        // A zero height means sizes are not known yet; the flag stays false and a later layout
        // tries again.
        if (height != 0 && viewportHeight != 0) {
            centered = true;
            // The cast holds because NestedScrollView extends FrameLayout, whose children carry
            // FrameLayout.LayoutParams.
            ViewGroup.MarginLayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            int dp32 = ScreenUtils.dpToPx(getContext(), 32F);
            // For example, a viewport of 1800 and content of 1200 give a top margin of (1800 -
            // 1200) / 3 = 200. Content taller than the viewport gets a top margin of 0.
            params.setMargins(dp32, Math.max(0, (viewportHeight - height) / 3), dp32, ScreenUtils.dpToPx(getContext(), 20F));
            contentView.setLayoutParams(params);
        }
    }
}

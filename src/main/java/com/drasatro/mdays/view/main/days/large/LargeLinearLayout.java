/*
 * Sets the first child's margins once, after a layout pass in which both that child and the
 * container have a non-zero height. The sides and bottom get 12dp, and the top gets a quarter of
 * the height left over.
 */
package com.drasatro.mdays.view.main.days.large;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.util.ScreenUtils;

public class LargeLinearLayout extends LinearLayout {

    private boolean marginApplied = false;

    public LargeLinearLayout(Context context) {
        super(context);
    }

    public LargeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (getChildCount() == 0) { return; }

        if (marginApplied) { return; }

        View firstElement = getChildAt(0);
        int itemHeight = firstElement.getHeight();
        int height = getHeight();

        // A zero height means the pass ran before sizes were known. marginApplied stays false, so
        // a later pass tries again.
        if (itemHeight == 0 || height == 0) { return; }

        // Set before setLayoutParams, because the layout pass that call requests would otherwise
        // apply the margins again.
        marginApplied = true;
        LayoutParams params = (LayoutParams) firstElement.getLayoutParams();
        int margin = ScreenUtils.dpToPx(getContext(), 12F);
        // For a 1000px container and a 600px first child, the top margin is (1000 - 600) / 4 =
        // 100px.
        int topMargin = (height - itemHeight) / 4;
        params.setMargins(margin, topMargin, margin, margin);
        firstElement.setLayoutParams(params);
    }

}

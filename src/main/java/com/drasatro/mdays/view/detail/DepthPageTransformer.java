/*
 * Hides pages more than one page away and keeps the current or left-sliding page fully opaque with
 * no offset. A page entering from the right is shifted back by its own offset, so it holds still
 * while the current page slides away.
 */
package com.drasatro.mdays.view.detail;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DepthPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position < -1) { // [-Infinity,-1)
            // 页面为左边页面，并且已经移除视线
            view.setAlpha(0);
        } else if (position <= 0) { // [-1,0]
            view.setAlpha(1);
            view.setTranslationX(0);
        } else if (position <= 1) { // (0,1]
            view.setAlpha(1);
            // Example: with width 1080 at position 0.5 the offset is -540, which cancels the
            // half-page shift the pager applies.
            view.setTranslationX(pageWidth * -position);

            Math.abs(position);
        } else { // (1,+Infinity]
            // 页面为右边页面，但是未显示在视线内
            view.setAlpha(0);
        }
    }
}

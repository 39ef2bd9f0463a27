/*
 * Receives each page's position from the pager: 0 for the current page, 1 for the next, negative
 * while a page leaves. It sets that page's alpha, scale and translation. Visible pages are all
 * pinned to one spot by cancelling the pager's own horizontal slide, then shifted along the
 * orientation axis.
 */
package com.drasatro.mdays.widget.pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Lays the pages of a FlippableStackView on one spot as a stack: the current page in front at
 * currentPageScale, the next numberOfStacked pages behind it, each smaller (the first at
 * topStackedScale) and peeking out towards the gravity edge by (1 - overlapFactor) / 2 of the page
 * size per step. The current page leaves the stack by sliding out along the orientation.
 */
public class StackPageTransformer implements ViewPager.PageTransformer {

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    public enum Gravity {
        TOP, CENTER, BOTTOM
    }

    private final int numberOfStacked;
    private final Orientation orientation;
    private final float currentPageScale;
    private final float topStackedScale;
    private final float overlapFactor;
    private final Gravity gravity;

    public StackPageTransformer(int numberOfStacked, Orientation orientation, float currentPageScale,
                                float topStackedScale, float overlapFactor, Gravity gravity) {
        this.numberOfStacked = numberOfStacked;
        this.orientation = orientation;
        this.currentPageScale = currentPageScale;
        this.topStackedScale = topStackedScale;
        this.overlapFactor = overlapFactor;
        this.gravity = gravity;
    }

    @Override
    public void transformPage(View page, float position) {
        boolean vertical = orientation == Orientation.VERTICAL;
        int size = vertical ? page.getHeight() : page.getWidth();
        // The pager slides each page sideways by its position; that slide is undone here.
        float pagerSlide = -position * page.getWidth();

        // At -1 a page has fully left, and past numberOfStacked it is deeper than the stack shows.
        if (position <= -1 || position > numberOfStacked) {
            page.setAlpha(0f);
            return;
        }
        page.setAlpha(1f);

        float scale;
        float shift;
        if (position <= 0) {
            scale = currentPageScale;
            // A leaving page keeps full scale and slides by its fraction: at -0.5 it is half a
            // page toward the left or top.
            shift = position * size;
        } else {
            // Linear in position. Example: scales 0.9 and 0.8 at position 2 give 0.9 - 0.1*2 =
            // 0.7.
            scale = currentPageScale - (currentPageScale - topStackedScale) * position;
            // gap lines the shrunken page's edge up with the current page's edge. Example: size
            // 1000, scale 0.7 and overlap 0.9 at position 2 give a gap of 100 and a peek of 100,
            // so the shift is -200 for TOP and 0 for CENTER.
            float gap = size * (currentPageScale - scale) / 2;
            float peek = position * size * (1 - overlapFactor) / 2;
            shift = gravity == Gravity.TOP ? -(gap + peek) : gravity == Gravity.BOTTOM ? gap + peek : 0;
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
        if (vertical) {
            page.setTranslationX(pagerSlide);
            page.setTranslationY(shift);
        } else {
            page.setTranslationX(pagerSlide + shift);
        }
    }
}

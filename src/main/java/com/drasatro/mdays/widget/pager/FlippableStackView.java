/*
 * ViewPager whose page layout is done by a StackPageTransformer that initStack installs. In
 * vertical orientation, each touch event's coordinates are swapped between the axes before the
 * pager sees it, so a vertical drag works as the horizontal one it tracks. Until initStack runs,
 * orientation is horizontal and events pass through unchanged.
 */
package com.drasatro.mdays.widget.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that shows its pages as a stack (StackPageTransformer). In the vertical orientation
 * the pages are flipped by vertical drags.
 */
public class FlippableStackView extends ViewPager {

    private StackPageTransformer.Orientation orientation = StackPageTransformer.Orientation.HORIZONTAL;

    public FlippableStackView(Context context) {
        super(context);
    }

    public FlippableStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initStack(int numberOfStacked, StackPageTransformer.Orientation orientation, float currentPageScale,
                          float topStackedScale, float overlapFactor, StackPageTransformer.Gravity gravity) {
        this.orientation = orientation;
        // Pages further back are drawn first, so the current page stays in front.
        setPageTransformer(true, new StackPageTransformer(numberOfStacked, orientation, currentPageScale,
                topStackedScale, overlapFactor, gravity));
        // Keeps the stacked pages behind the current one attached so they can be drawn; 3 stacked
        // gives a limit of 4 on each side.
        setOffscreenPageLimit(numberOfStacked + 1);
    }

    private boolean isVertical() {
        return orientation == StackPageTransformer.Orientation.VERTICAL;
    }

    /**
     * Maps a vertical drag onto the horizontal one the pager understands (and back again).
     */
    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        // Each coordinate becomes the same fraction of the other axis. Example: a 1000x2000 view
        // and a touch at (250,1500) give (750,500); swapping again gives back (250,1500). The
        // event is changed in place.
        event.setLocation(event.getY() / height * width, event.getX() / width * height);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isVertical()) {
            return super.onInterceptTouchEvent(event);
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        // Swapping back lets the same event object carry its real coordinates when it is
        // dispatched onward.
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(isVertical() ? swapXY(event) : event);
    }
}

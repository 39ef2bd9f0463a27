/*
 * Lets the user drag an activity's content off screen from a chosen edge and finishes the activity
 * once it is fully gone. A touch-down is first matched to an edge zone in onInterceptTouchEvent.
 * ViewDragHelper, through DragCallback, then captures the content, clamps its motion to that
 * edge's axis and reports each position. Positions are stored so onLayout can reapply them and
 * drawChild can draw the fading shadow. On release the helper settles the content either off
 * screen or back, driven frame by frame by computeScroll.
 */
package com.drasatro.mdays.base.activity.swipe;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import com.drasatro.mdays.R;

/**
 * Holds an activity's content. A drag that starts within edge_size of an edge named by edge_flag
 * moves the content; released past a third of the way (or flung) it leaves and the activity
 * finishes, otherwise it settles back. The shadow_* drawables are drawn beside the moving content.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
    public static final int EDGE_BOTTOM = ViewDragHelper.EDGE_BOTTOM;

    /**
     * Share of the width or height past which a release with no velocity leaves; a release with
     * any velocity is decided by its direction alone.
     */
    private static final float FINISH_THRESHOLD = 0.3f;

    private final ViewDragHelper dragHelper;
    private final int edgeFlag;
    private final int edgeSize;
    private final Drawable shadowLeft;
    private final Drawable shadowRight;
    private final Drawable shadowBottom;

    private Activity activity;
    private View content;
    private boolean swipeEnabled = true;
    /**
     * Edge the current gesture began in, one of the EDGE_ constants or 0 when the touch-down was
     * outside every enabled zone; capture, clamping, shadow and release all read it.
     */
    private int trackingEdge;
    private int contentLeft;
    private int contentTop;
    /**
     * How far the content has moved on the tracked edge's axis, from 0 at rest to 1 fully off
     * screen.
     */
    private float scrollPercent;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.SwipeBackLayoutStyle);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeBackLayout, defStyle,
                R.style.SwipeBackLayout);
        edgeFlag = a.getInt(R.styleable.SwipeBackLayout_edge_flag, EDGE_LEFT);
        edgeSize = a.getDimensionPixelSize(R.styleable.SwipeBackLayout_edge_size,
                (int) (20 * getResources().getDisplayMetrics().density));
        shadowLeft = a.getDrawable(R.styleable.SwipeBackLayout_shadow_left);
        shadowRight = a.getDrawable(R.styleable.SwipeBackLayout_shadow_right);
        shadowBottom = a.getDrawable(R.styleable.SwipeBackLayout_shadow_bottom);
        a.recycle();
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    void attach(Activity activity, View content) {
        this.activity = activity;
        this.content = content;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnabled || content == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded on the down event, before the helper sees it, because tryCaptureView reads
            // it when the drag starts.
            trackingEdge = edgeAt(event.getX(), event.getY());
        }
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || content == null) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        // Returns true so the layout keeps receiving the rest of the gesture.
        return true;
    }

    private int edgeAt(float x, float y) {
        // Checked left, right, bottom in that order, so a corner touch inside two enabled zones
        // takes the first; with left and bottom enabled, a bottom-left corner touch tracks left.
        if ((edgeFlag & EDGE_LEFT) != 0 && x <= edgeSize) {
            return EDGE_LEFT;
        }
        if ((edgeFlag & EDGE_RIGHT) != 0 && x >= getWidth() - edgeSize) {
            return EDGE_RIGHT;
        }
        if ((edgeFlag & EDGE_BOTTOM) != 0 && y >= getHeight() - edgeSize) {
            return EDGE_BOTTOM;
        }
        return 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The super call lays the content back at its origin, so the stored offset is reapplied;
        // otherwise a relayout mid-drag would snap the content back.
        super.onLayout(changed, left, top, right, bottom);
        if (content != null) {
            content.offsetLeftAndRight(contentLeft);
            content.offsetTopAndBottom(contentTop);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // The shadow is drawn after the content, and only while a drag or settle is running with
        // the content moved.
        if (child == content && scrollPercent > 0 && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            drawShadow(canvas, child);
        }
        return result;
    }

    private void drawShadow(Canvas canvas, View child) {
        Drawable shadow = trackingEdge == EDGE_LEFT ? shadowLeft : trackingEdge == EDGE_RIGHT ? shadowRight : shadowBottom;
        if (shadow == null) {
            return;
        }
        if (trackingEdge == EDGE_LEFT) {
            shadow.setBounds(child.getLeft() - shadow.getIntrinsicWidth(), child.getTop(), child.getLeft(), child.getBottom());
        } else if (trackingEdge == EDGE_RIGHT) {
            shadow.setBounds(child.getRight(), child.getTop(), child.getRight() + shadow.getIntrinsicWidth(), child.getBottom());
        } else {
            shadow.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + shadow.getIntrinsicHeight());
        }
        // Fades as the content leaves: at scrollPercent 0.25 alpha is (int)(0.75 × 255) = 191, and
        // at 1 it is 0.
        shadow.setAlpha((int) ((1 - scrollPercent) * 255));
        shadow.draw(canvas);
    }

    @Override
    public void computeScroll() {
        // Advances the settle started in onViewReleased and asks for another frame until it ends.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the content may be captured, and only when the touch-down was inside an enabled
            // edge zone.
            return swipeEnabled && child == content && trackingEdge != 0;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return trackingEdge == EDGE_BOTTOM ? 0 : getWidth();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return trackingEdge == EDGE_BOTTOM ? getHeight() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            if (trackingEdge == EDGE_LEFT) {
                // From the left edge the content moves right, within [0, width]; from the right it
                // moves left, within [-width, 0]; from the bottom it moves up, within [-height,
                // 0]; the other axis stays at 0.
                return Math.min(getWidth(), Math.max(left, 0));
            }
            if (trackingEdge == EDGE_RIGHT) {
                return Math.min(0, Math.max(left, -getWidth()));
            }
            return 0;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return trackingEdge == EDGE_BOTTOM ? Math.min(0, Math.max(top, -getHeight())) : 0;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            contentTop = top;
            // For example, width 1080 and left 324 give 0.3; height 1920 and top -960 give 0.5.
            scrollPercent = trackingEdge == EDGE_BOTTOM ? Math.abs((float) top / getHeight())
                    : Math.abs((float) left / getWidth());
            invalidate();
            // Fires once the content is fully off; isFinishing stops later position updates from
            // finishing again, and the zero transition drops the exit animation since the content
            // has already left.
            if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            boolean leave;
            int left = 0;
            int top = 0;
            if (trackingEdge == EDGE_LEFT) {
                // Moving outward at release leaves and moving back stays; only a release at rest
                // falls back to the threshold. With width 1080 and a release at rest at left 400,
                // 400/1080 ≈ 0.37 > 0.3, so it settles at 1080 and the activity finishes.
                leave = xvel > 0 || (xvel == 0 && scrollPercent > FINISH_THRESHOLD);
                left = leave ? getWidth() : 0;
            } else if (trackingEdge == EDGE_RIGHT) {
                leave = xvel < 0 || (xvel == 0 && scrollPercent > FINISH_THRESHOLD);
                left = leave ? -getWidth() : 0;
            } else {
                leave = yvel < 0 || (yvel == 0 && scrollPercent > FINISH_THRESHOLD);
                top = leave ? -getHeight() : 0;
            }
            dragHelper.settleCapturedViewAt(left, top);
            invalidate();
        }
    }
}

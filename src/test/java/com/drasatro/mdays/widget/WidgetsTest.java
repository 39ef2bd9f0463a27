/*
 * Builds custom widgets in code, without XML attributes, and checks that each works on a plain
 * Activity. A circle view is recoloured and drawn, a refresh layout turns a downward drag into an
 * onRefresh call, and an ellipsizing row gives its text only the width left inside its padding.
 * The layout helper measures and places a view at an exact size, since views added in code get no
 * layout pass here.
 */
package com.drasatro.mdays.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * JUnit creates a new test instance for each test, so every test gets its own set-up Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void layout(View view, int width, int height) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void aCircleViewMadeInCodeRecolorsAndDraws() {
        // Passes if recolouring and drawing a 20 by 20 circle throws nothing.
        CircleView circle = new CircleView(activity);
        circle.setColor(Color.RED);
        layout(circle, 20, 20);
        circle.draw(new Canvas(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aPullOnARefreshLayoutMadeInCodeReachesTheListener() throws Exception {
        SuperRefreshLayout refreshLayout = new SuperRefreshLayout(activity);
        // A plain child view is added as the content the layout wraps.
        refreshLayout.addView(new View(activity));
        // A one-element array lets the anonymous listener record the call.
        boolean[] refreshed = {false};
        refreshLayout.setSuperRefreshLayoutListener(new SuperRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                refreshed[0] = true;
            }

            @Override
            public void onLoadMore() {
            }
        });
        activity.setContentView(refreshLayout);
        // Runs the work posted by setContentView so the layout is attached and laid out before the
        // touches.
        shadowOf(Looper.getMainLooper()).idle();

        long t = SystemClock.uptimeMillis();
        // A press at y 50, moves down to 500 in 100 px steps and a release at 500 make a 450 px
        // downward drag.
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 50, 0));
        for (int y = 100; y <= 500; y += 100) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 150, y, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 150, 500, 0));
        // Robolectric draws no frames, so the end of the spinner's settle animation is signalled
        // by hand; the pull has brought the spinner to the front.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        // The last child is the spinner; ending its animation is what lets onRefresh reach the
        // listener.
        animationEnd.invoke(refreshLayout.getChildAt(refreshLayout.getChildCount() - 1));

        assertTrue(refreshed[0]);
    }

    @Test
    public void anEllipsizeLayoutFitsItsChildrenInsideItsPadding() {
        // Padding 20 on each side of a 200 px row leaves 160 px for the children.
        EllipsizeLayout row = new EllipsizeLayout(activity);
        row.setPadding(20, 0, 20, 0);
        TextView text = new TextView(activity);
        text.setText("a title long enough to need more than fifty pixels");
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setSingleLine();
        // The text asks for its full width, which is far more than the space that is left.
        row.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 40));
        row.addView(new View(activity), new LinearLayout.LayoutParams(150, 40));
        layout(row, 200, 40);

        // 160 px inside the padding, less the 150 px view, leaves 10 px for the text.
        assertEquals(10, text.getMeasuredWidth());
    }
}

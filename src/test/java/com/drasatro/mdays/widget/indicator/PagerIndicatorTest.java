/*
 * Checks where the circle and line pager indicators draw for a three-page ViewPager. A Canvas
 * subclass records only the x of each circle centre and line start, in drawing order, so the
 * assertions compare drawing positions without rendering anything. Each indicator is given its
 * bounds by hand and drawn directly, before and after the pager's page changes.
 */
package com.drasatro.mdays.widget.indicator;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagerIndicatorTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /** x of each circle centre or line start drawn, in drawing order. */
    private final List<Float> drawn = new ArrayList<>();
    /**
     * Only the overrides record; every other Canvas call falls through to the plain Canvas.
     */
    private final Canvas canvas = new Canvas() {
        @Override
        public void drawCircle(float cx, float cy, float radius, @NonNull Paint paint) {
            drawn.add(cx);
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, @NonNull Paint paint) {
            drawn.add(startX);
        }
    };

    private ViewPager threePages() {
        // The adapter only reports three pages; no page views are created, which is enough for the
        // indicators to read the count.
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        return pager;
    }

    @Test
    public void theCircleIndicatorDrawsTheAttachedPagerCentredAndFollowsItsPage() {
        CirclePagerIndicator indicator = new CirclePagerIndicator(context);
        ViewPager pager = threePages();
        indicator.setCount(3);
        indicator.setViewPager(pager);
        // Bounds are set by hand because the indicator is never measured or attached.
        indicator.layout(0, 0, 200, 30);

        // Defaults radius 10, spacing 20: the row is 100 wide, so the dots sit at 60, 100, 140.
        indicator.draw(canvas);
        // Each draw records a single circle, the current page's: 60 for page 0.
        assertEquals(List.of(60f), drawn);
        pager.setCurrentItem(2);
        indicator.draw(canvas);
        // After moving to page 2 the recorded circle sits at the third position, 140.
        assertEquals(140f, drawn.get(1), 0f);
    }

    @Test
    public void theLineIndicatorDrawsOneLinePerPageOfTheAttachedPager() {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        ViewPager pager = threePages();
        indicator.setViewPager(pager);
        // 100 px wide, so a 40 px row starts at (100 - 40) / 2 = 30.
        indicator.layout(0, 0, 100, 10);
        pager.setCurrentItem(1);

        // Defaults length 10, gap 5: the row is 40 wide and starts at 30.
        indicator.draw(canvas);
        // Lines for the three pages start at 30, 45 and 60, one length plus one gap apart; a
        // fourth line at 45 marks current page 1.
        assertEquals(List.of(30f, 45f, 60f, 45f), drawn);
    }
}

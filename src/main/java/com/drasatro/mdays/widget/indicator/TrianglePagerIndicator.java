/*
 * Accepts ViewPager page events and the same setCurrentItem and setOnPageChangeListener calls as
 * the other indicators, but each of these bodies is empty, so the calls change nothing. Its only
 * behavior is the layout it inherits as a LinearLayout.
 */
package com.drasatro.mdays.widget.indicator;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class TrianglePagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

  private Paint paint = new Paint();
  private Path trianglePath = new Path();

  public TrianglePagerIndicator(Context context) {
    super(context);
  }

  public TrianglePagerIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {

  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {

  }

  public void setCurrentItem(int position) {

  }
}

/*
 * Draws a row of short horizontal lines, one per page of a bound ViewPager, and a line in the
 * selected color over the current page. The count is read from the pager's adapter on every
 * measure and draw, so the pager needs an adapter whenever it is bound. Page events store the page
 * and scroll offset, redraw, and then reach the single extra listener given to
 * setOnPageChangeListener. With followsOffset on, the marker slides with the scroll; otherwise it
 * jumps when onPageSelected fires.
 */
package com.drasatro.mdays.widget.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.drasatro.mdays.R;

public class LinePagerIndicator extends View implements ViewPager.OnPageChangeListener {

  private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint selectedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private boolean centered;
  private float lineLength;
  private float gap;
  private float strokeWidthMin;
  private float strokeWidthMax;
  private boolean followsOffset;

  private ViewPager viewPager;
  private ViewPager.OnPageChangeListener pageChangeListener;

  private int currentPage;
  private int selectedPage;
  private float positionOffset;

  public LinePagerIndicator(Context context) {
    this(context, null);
  }

  public LinePagerIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);

    final TypedArray typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.LinePagerIndicator);
    centered = typedArray.getBoolean(R.styleable.LinePagerIndicator_centered, true);
    lineLength = typedArray.getDimension(R.styleable.LinePagerIndicator_lineLength, 10.0f);
    gap = typedArray.getDimension(R.styleable.LinePagerIndicator_lineGap, 5.0f);
    strokeWidthMin = typedArray.getDimension(R.styleable.LinePagerIndicator_strokeWidthMin, 0.0f);
    // The maximum falls back to the minimum, so with neither attribute set, both widths are 0.
    strokeWidthMax = typedArray
            .getDimension(R.styleable.LinePagerIndicator_strokeWidthMax, strokeWidthMin);
    linePaint.setColor(
            typedArray.getColor(R.styleable.LinePagerIndicator_lineColor, 0));
    selectedLinePaint
            .setColor(typedArray.getColor(R.styleable.LinePagerIndicator_selectedLineColor, Color.GREEN));
    followsOffset = typedArray.getBoolean(R.styleable.LinePagerIndicator_followsOffset, true);

    typedArray.recycle();

    // The selected line gets the larger of the two widths, so it is never thinner than the others,
    // and measureHeight, which uses its width, covers both.
    selectedLinePaint.setStrokeWidth(strokeWidthMax > strokeWidthMin ? strokeWidthMax : strokeWidthMin);
    linePaint.setStrokeWidth(strokeWidthMin);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
  }

  private int measureHeight(int measureSpec) {
    float result = 0;
    int specMode = MeasureSpec.getMode(measureSpec);
    int specSize = MeasureSpec.getSize(measureSpec);

    if (specMode == MeasureSpec.EXACTLY) {
      result = specSize;
    } else {
      result = selectedLinePaint.getStrokeWidth() + getPaddingTop() + getPaddingBottom();
      if (specMode == MeasureSpec.AT_MOST) {
        result = Math.min(result, specSize);
      }
    }
    // Rounds up so a fractional stroke is not cut off: a 4.5 stroke with no padding gives 5.
    return (int) Math.ceil(result);
  }

  private int measureWidth(int measureSpec) {
    float result = 0;
    int specMode = MeasureSpec.getMode(measureSpec);
    int specSize = MeasureSpec.getSize(measureSpec);

    if (specMode == MeasureSpec.EXACTLY || viewPager == null) {
      result = specSize;
    } else {
      int count = viewPager.getAdapter().getCount();
      // Example: 4 pages, line length 10, gap 5 and no padding give 40 + 15 = 55.
      result = getPaddingLeft() + getPaddingRight()
              + (count * lineLength) + ((count - 1) * gap);
      if (specMode == MeasureSpec.AT_MOST) {
        result = Math.min(result, specSize);
      }
    }
    return (int) Math.ceil(result);
  }

  @Override
  public void onPageSelected(int position) {
    // Positions are stored as given, not wrapped. A position at or past the adapter count is
    // pulled back in onDraw.
    currentPage = position;
    selectedPage = position;
    invalidate();
    if (pageChangeListener != null) {
      pageChangeListener.onPageSelected(position);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    currentPage = position;
    this.positionOffset = positionOffset;
    if (followsOffset) {
      invalidate();
    }

    if (pageChangeListener != null) {
      pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    if (pageChangeListener != null) {
      pageChangeListener.onPageScrollStateChanged(state);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (viewPager == null) {
      return;
    }
    int count = viewPager.getAdapter().getCount();
    if (count == 0) {
      return;
    }
    // A page at or beyond the count moves the pager to the last page and skips this frame.
    // setCurrentItem requests the next draw.
    if (currentPage >= count) {
      setCurrentItem(count - 1);
      return;
    }

    float nextGap = lineLength + gap;
    // Row length without a trailing gap: 3 lines of length 10 with gap 5 give 3 * 15 - 5 = 40.
    float fullLength = (count * nextGap) - gap;
    int paddingTop = getPaddingTop();
    int paddingLeft = getPaddingLeft();
    int paddingRight = getPaddingRight();
    // Vertical middle of the area inside top and bottom padding.
    float cy = paddingTop + (getHeight() - paddingTop - getPaddingBottom()) / 2.0f;
    float cx = paddingLeft;
    float shortOffset;
    if (centered) {
      // Centering stays inside the horizontal padding: width 100, no padding and a row of 40 give
      // an offset of 30.
      shortOffset = (getWidth() - paddingLeft - paddingRight - fullLength) / 2.0f;
      cx += shortOffset;
    }
    for (int i = 0; i < count; i++) {
      float dx = cx + (i * nextGap);
      canvas.drawLine(dx, cy, dx + lineLength, cy, linePaint);
    }
    float selectedPosition = selectedPage * nextGap;
    if (followsOffset) {
      // Example: page 2, offset 0.25 and a step of 15 put the marker 33.75 past the first line.
      selectedPosition = currentPage * nextGap +
              positionOffset * nextGap;
    }
    canvas.drawLine(cx + selectedPosition, cy, cx + selectedPosition + lineLength, cy, selectedLinePaint);
  }

  /**
   * Moves the pager and the indicator together. Throws if setViewPager has not been called.
   */
  public void setCurrentItem(int position) {
    if (viewPager == null) {
      throw new IllegalStateException("indicator has not bind ViewPager");
    }
    viewPager.setCurrentItem(position);
    currentPage = position;
    invalidate();
  }

  /**
   * The view must not be null. The indicator listens to this pager from now on.
   */
  public void setViewPager(ViewPager view) {
    viewPager = view;
    viewPager.addOnPageChangeListener(this);
    invalidate();
  }

  /**
   * Only one forwarded listener is kept, and null stops forwarding.
   */
  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    pageChangeListener = listener;
  }
}

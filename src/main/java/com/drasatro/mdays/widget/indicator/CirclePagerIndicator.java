/*
 * Draws one circle per page and a filled circle on top that marks the selected page, and keeps
 * that mark in step with a ViewPager by listening to its page events. The page count comes only
 * from setCount, not from the pager's adapter. Until setCount is called, both measuring and
 * drawing treat the pager as having no pages. Page events update currentPage, selectedPage and
 * positionOffset, request a redraw when needed, and then pass on to the one extra listener set
 * through setOnPageChangeListener. Sizes, colors, centering and smooth movement come from the
 * CirclePagerIndicator styled attributes.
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

public class CirclePagerIndicator extends View implements ViewPager.OnPageChangeListener {

  private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private boolean centered;
  private float radius;
  private float selectedRadius;
  private float spacing;
  private boolean smoothScroll;

  private ViewPager viewPager;
  private ViewPager.OnPageChangeListener pageChangeListener;

  /**
   * Page the pager is on or scrolling from, taken modulo pageCount. With smooth scroll, this value
   * plus positionOffset places the mark.
   */
  private int currentPage;
  /**
   * Page last reported by onPageSelected. It places the mark when smooth scroll is off.
   */
  private int selectedPage;
  private float positionOffset;
  /**
   * Set only by setCount. While it is zero, onDraw returns before drawing anything.
   */
  private int pageCount;

  public CirclePagerIndicator(Context context) {
    this(context, null);
  }

  public CirclePagerIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);

    final TypedArray typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.CirclePagerIndicator);
    centered = typedArray.getBoolean(R.styleable.CirclePagerIndicator_centered, true);
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(
            typedArray.getColor(R.styleable.CirclePagerIndicator_pageColor, 255));
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint
            .setColor(typedArray.getColor(R.styleable.CirclePagerIndicator_strokeColor, Color.TRANSPARENT));
    strokePaint
            .setStrokeWidth(typedArray.getDimension(R.styleable.CirclePagerIndicator_strokeWidth, 0));
    selectedPaint.setStyle(Paint.Style.FILL);
    selectedPaint.setColor(
            typedArray.getColor(R.styleable.CirclePagerIndicator_selectedColor, Color.BLUE));

    radius = typedArray.getDimension(R.styleable.CirclePagerIndicator_radius, 10.0f);
    spacing = typedArray.getDimension(R.styleable.CirclePagerIndicator_spacing, 20.0f);
    selectedRadius = typedArray.getDimension(R.styleable.CirclePagerIndicator_selectedRadius, 10.0f);
    smoothScroll = typedArray.getBoolean(R.styleable.CirclePagerIndicator_smoothScroll, false);

    // The selected circle is never smaller than the others, so measureHeight, which uses only
    // selectedRadius, leaves room for both.
    if (selectedRadius < radius) {
      selectedRadius = radius;
    }

    typedArray.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
  }

  private int measureHeight(int measureSpec) {
    int result = 0;
    int specMode = MeasureSpec.getMode(measureSpec);
    int specSize = MeasureSpec.getSize(measureSpec);

    if (specMode == MeasureSpec.EXACTLY) {
      result = specSize;
    } else {
      // The +1 makes up for the fractional part lost in the int cast. Example: selected radius 10.5
      // with no padding gives 21 + 1 = 22.
      result = (int) ((selectedRadius * 2) + getPaddingTop() + getPaddingBottom() + 1);
      if (specMode == MeasureSpec.AT_MOST) {
        result = Math.min(result, specSize);
      }
    }
    return result;
  }

  private int measureWidth(int measureSpec) {
    int result = 0;
    int specMode = MeasureSpec.getMode(measureSpec);
    int specSize = MeasureSpec.getSize(measureSpec);

    // Without a bound pager, the offered size is used as it is, whatever the mode.
    if (specMode == MeasureSpec.EXACTLY || viewPager == null) {
      result = specSize;
    } else {
      int count = pageCount;
      // Row width plus the amount the larger selected circle can stick out. Example: 3 pages,
      // radius 10, selected radius 14, spacing 20 and no padding give 60 + 8 + 40 = 108.
      result = (int) (getPaddingLeft() + getPaddingRight()
              + (count * 2 * radius) + ((selectedRadius - radius) * 2)
              + ((count - 1) * spacing));
      if (specMode == MeasureSpec.AT_MOST) {
        result = Math.min(result, specSize);
      }
    }
    return result;
  }

  @Override
  public void onPageSelected(int position) {
    int count = pageCount;
    // Positions past the count wrap around: with 3 pages, position 7 gives page 1. A zero count
    // maps to 0, which avoids dividing by zero.
    currentPage = count == 0 ? count : position % count;
    selectedPage = count == 0 ? count : position % count;
    invalidate();
    if (pageChangeListener != null) {
      pageChangeListener.onPageSelected(position);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    int count = pageCount;
    currentPage = count == 0 ? count : position % count;
    this.positionOffset = positionOffset;
    // Without smooth scroll, scrolling only updates state, and the mark moves when onPageSelected
    // redraws.
    if (smoothScroll) {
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
    int count = pageCount;
    if (count == 0) {
      return;
    }
    // A page at or beyond the count moves the pager to the last page and skips this frame.
    // setCurrentItem requests the next draw.
    if (currentPage >= count) {
      setCurrentItem(count - 1);
      return;
    }

    int width = getWidth();
    int paddingLeft = getPaddingLeft();
    int paddingRight = getPaddingRight();
    int paddingTop = getPaddingTop();
    float diameter = 2 * radius;
    float nextGap = spacing + diameter;
    float cy = getHeight() / 2;
    float cx = paddingLeft + radius;
    float shortOffset;
    if (centered) {
      // The row is centered in the whole view width, and padding counts only when not centered.
      // Example: width 200, 3 pages, radius 10 and spacing 20 give (200 - 60 - 40) / 2 = 50, so
      // the first center sits at 60.
      shortOffset = (width - (count * 2 * radius) - ((count - 1) * spacing)) / 2.0f;
      cx = shortOffset + radius;
    }
    // shrink the fill so the stroke is drawn around it
    float hradius = radius;
    // Example: radius 10 with stroke width 4 gives a fill radius of 8, and the stroke is then
    // drawn at 10. With no stroke width the radii stay equal and no stroke is drawn.
    if (strokePaint.getStrokeWidth() > 0) {
      hradius -= strokePaint.getStrokeWidth() / 2.0f;
    }
    for (int i = 0; i < count; i++) {
      float dx = cx + (i * nextGap);
      if (fillPaint.getAlpha() > 0) {
        canvas.drawCircle(dx, cy, hradius, fillPaint);
      }
      if (hradius != radius) {
        canvas.drawCircle(dx, cy, radius, strokePaint);
      }
    }
    float selectedPosition = selectedPage * nextGap;
    if (smoothScroll) {
      // The mark slides between pages: page 1 with offset 0.5 and a step of 40 puts it 60 past the
      // first center.
      selectedPosition = currentPage * nextGap +
              positionOffset * nextGap;
    }
    canvas.drawCircle(cx + selectedPosition, cy, selectedRadius, selectedPaint);
  }

  public void setCount(int count) {
    this.pageCount = count;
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
   * The view must not be null. Page events reach this indicator only from this call on.
   */
  public void setViewPager(ViewPager view) {
    viewPager = view;
    viewPager.addOnPageChangeListener(this);
    invalidate();
  }

  /**
   * Only one forwarded listener is kept: a new call replaces the old one, and null stops
   * forwarding.
   */
  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    pageChangeListener = listener;
  }
}

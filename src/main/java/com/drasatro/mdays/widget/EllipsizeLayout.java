/*
 * A horizontal LinearLayout that, given an exact width, first measures its visible children to
 * find the one TextView with an ellipsize mode. If the children overflow the width inside the
 * padding, that TextView's max width is capped so the row fits and its text can end in an ellipsis
 * instead of pushing its siblings out. The cap is set before super.onMeasure, which then does the
 * real measurement with it in place. Nothing is capped when any child has weight, when a second
 * TextView also ellipsizes, or when the measured total is zero.
 */
package com.drasatro.mdays.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EllipsizeLayout extends LinearLayout {

    public EllipsizeLayout(Context context) {
        this(context, null);
    }

    public EllipsizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec) ;
        if (getOrientation() == HORIZONTAL && mode ==MeasureSpec.EXACTLY){
            // 是否存在权重布局
            boolean hasWeight = false;
            // 记录测量完成的child的总宽度
            int measuredChildWidth = 0;
            // 唯一的需要ellipsize的TextView
            TextView ellipsizeView = null;
            int count = getChildCount();
            // Stops early once hasWeight is set, because no cap will be applied in that case.
            for (int i = 0; i < count && !hasWeight; i++) {
                View childAt = getChildAt(i);
                if (childAt == null || childAt.getVisibility() == GONE){
                    continue;
                }
                if (childAt instanceof TextView){
                    TextView textView = (TextView) childAt;
                    if (textView.getEllipsize() != null) {
                        if (ellipsizeView == null) { //第一次设置省略标志
                            // Lifts any cap left from an earlier pass, so the text is measured at
                            // its full natural width.
                            textView.setMaxWidth(Integer.MAX_VALUE);
                            ellipsizeView = textView;
                        } else {  //已经存在，省略不生效
                            hasWeight = true;
                        }
                    }
                }
                LayoutParams lp = (LayoutParams) childAt.getLayoutParams();
                //weight总大于0的情况下，宽度wrap也是没有效果的，所以理论上这些view不应该置maxWidth
                hasWeight |= lp.weight > 0;
                // Measures with the full width spec and no width used, so each child reports its
                // width as if it stood alone.
                measureChildWithMargins(childAt,widthMeasureSpec,0,heightMeasureSpec,0);
                measuredChildWidth += childAt.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            if (hasWeight || ellipsizeView == null || measuredChildWidth == 0) {
                //do nothing;
            } else {
                int layoutWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
                if (measuredChildWidth > layoutWidth) {
                    // The whole overflow is taken from the ellipsizing view. Children of 420 px in
                    // 360 px inside the padding, with the text at 200 px, give a max width of 140.
                    int w = ellipsizeView.getMeasuredWidth() - (measuredChildWidth - layoutWidth);
                    // Clamps at zero when the other children overflow the row on their own.
                    if (w < 0) w = 0;
                    // 此时，重新设置maxWidth，span文本会显示省略号
                    ellipsizeView.setMaxWidth(w);
                }
            }
        }
        // Always runs. In vertical or non-exact modes this method changes no max width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

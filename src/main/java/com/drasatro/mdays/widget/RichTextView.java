/*
 * A TextView that styles parts of its XML text from three attribute strings, each a ';'-separated
 * list of ranges. Bold ranges are "start,end"; colour and click ranges are "start,end,colour",
 * with a colour string Color.parseColor accepts. applySpans runs once, in the attribute
 * constructor: it copies the current text into a SpannableStringBuilder, adds bold, then colour,
 * then click spans, and sets the result back. Text set later, or a view built with only a Context,
 * gets no spans. A click on a click range is passed to the listener with that range's position in
 * the list and its text.
 */
package com.drasatro.mdays.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.drasatro.mdays.R;

public class RichTextView extends AppCompatTextView {
    private String colorRanges;
    private String clickRanges;
    private String boldRanges;
    private ClickListener listener;

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RichTextView);
        boldRanges = ta.getString(R.styleable.RichTextView_bold_range);
        colorRanges = ta.getString(R.styleable.RichTextView_color_range);
        clickRanges = ta.getString(R.styleable.RichTextView_click_range);

        // LinkMovementMethod routes taps to the ClickableSpans, and the transparent highlight
        // keeps a tapped range from being shaded.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        applySpans();
        ta.recycle();
    }

    private void applySpans() {
        String text = getText().toString();
        // Works on the text set from XML before this call; empty text leaves nothing to style.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        applyBold(builder);
        applyColorSpans(builder);
        applyClickSpans(builder);

        setText(builder);
    }

    /**
     * @param builder start,end 被影响的CharSequence开始位置
     */
    private void applyClickSpans(SpannableStringBuilder builder) {
        if (TextUtils.isEmpty(clickRanges)) {
            return;
        }
        // For example, "0,4,#FF0000;6,10,#0000FF" gives two click spans with indexes 0 and 1,
        // covering characters 0 to 3 and 6 to 9.
        String[] split = clickRanges.split(";");
        int index = 0;
        for (String span : split) {
            String[] array = span.split(",");
            // Offsets are character indexes into the text, with end exclusive. A malformed or
            // out-of-range entry throws from parseInt, parseColor or subSequence during
            // construction.
            int start = Integer.parseInt(array[0]);
            int end = Integer.parseInt(array[1]);
            int color = Color.parseColor(array[2]);
            // The range's text is captured now, so the listener receives this substring even if
            // the shown text changes later.
            final String text = builder.subSequence(start, end).toString();
            final int spanIndex = index;
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The listener is read at click time, so setClickSpanListener can be called
                    // after construction.
                    if (listener == null) {
                        return;
                    }
                    listener.onSpanClick(spanIndex, text);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // super applies the default link colour and underline; both are then replaced
                    // with the range's own colour and no underline.
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(color);
                }
            };
            // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the range is not added to
            // the span.
            builder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index++;
        }
    }

    private void applyColorSpans(SpannableStringBuilder builder) {
        if (TextUtils.isEmpty(colorRanges)) {
            return;
        }
        int color;
        String[] split = colorRanges.split(";");
        for (String s : split) {
            String[] array = s.split(",");
            int begin = Integer.parseInt(array[0]);
            int end = Integer.parseInt(array[1]);
            // Each range carries its own colour, so one span is created per entry.
            color = Color.parseColor(array[2]);
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            int flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            builder.setSpan(span, begin, end, flags);
        }
    }

    private void applyBold(SpannableStringBuilder builder) {
        if (TextUtils.isEmpty(boldRanges)) {
            return;
        }
        String[] split = boldRanges.split(";");
        for (String s : split) {
            String[] array = s.split(",");
            // Bold entries read only start and end; any further field is ignored.
            int begin = Integer.parseInt(array[0]);
            int end = Integer.parseInt(array[1]);
            StyleSpan span = new StyleSpan(Typeface.BOLD);
            int flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            builder.setSpan(span, begin, end, flags);
        }
    }

    public void setClickSpanListener(ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener {
        /**
         * index is the range's position in click_range, counted from 0.
         */
        void onSpanClick(int index, String text);
    }

}

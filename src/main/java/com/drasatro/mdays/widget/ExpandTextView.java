/*
 * A TextView that shows text cut to a line limit with a clickable "More" label. Tapping it shows
 * the whole text with a "收起" label that collapses it again. setCloseText and setExpandText each
 * rebuild the shown text from the stored full text, measuring with StaticLayout at layoutWidth, so
 * setLayoutWidth should be given the real width first. The labels' click spans call onExpandClick
 * and onCloseClick, which switch between the two methods. maxLines keeps the collapsed limit
 * across the switch, because those handlers set super's limit directly.
 */
package com.drasatro.mdays.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.ColorUtils;
import app.util.UserManager;

/**
 * 可展开的TextView
 *
 */
public class ExpandTextView extends AppCompatTextView {
    private String text;
    /**
     * Width used for every measurement. It stays 0 until setLayoutWidth is called.
     */
    private int layoutWidth = 0;
    /**
     * The collapsed line limit. Only setMaxLines changes it; expanding leaves it alone.
     */
    private int maxLines = 3;
    private SpannableString expandLabel = null;
    private SpannableString closeLabel = null;
    private final String closeString = "收起";

    public ExpandTextView(Context context) {
        super(context);
        initExpandLabel();
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initExpandLabel();
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initExpandLabel();
    }

    /**
     * Always consumes the long click, so no further long-click handling runs.
     */
    private static boolean consumeLongClick(View v) {
        return true;
    }

    private Layout buildLayout(String text) {
        return new StaticLayout(text, getPaint(), layoutWidth,
                Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(),
                getLineSpacingExtra(), false);
    }

    private void initExpandLabel() {
        expandLabel = new SpannableString("More");
        ClickSpan span = new ClickSpan(getContext(), this::onExpandClick);
        expandLabel.setSpan(span, 0, expandLabel.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        setOnLongClickListener(v -> consumeLongClick(v));
    }

    private void initCloseLabel() {
        closeLabel = new SpannableString(closeString);
        ClickSpan span = new ClickSpan(getContext(), this::onCloseClick);
        closeLabel.setSpan(span, 0, closeLabel.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void onExpandClick(View view) {
        // Calls super directly so the override does not overwrite the saved collapsed limit with
        // MAX_VALUE.
        super.setMaxLines(Integer.MAX_VALUE);
        setExpandText(text);
    }

    private void onCloseClick(View view) {
        super.setMaxLines(this.maxLines);
        setCloseText(text);
    }

    /**
     * 收起时
     */
    public void setCloseText(CharSequence text) {
        if (expandLabel == null) initExpandLabel();
        this.text = text.toString();
        // -1 means no line-based limit is set; the text is then shown whole, without the label.
        int maxLine = getMaxLines();
        boolean restricted = false;
        String newText = this.text;
        if (maxLine != -1) {
            Layout layout = buildLayout(newText);
            layout.getLineCount();
            if (layout.getLineCount() > maxLine) {
                // Keeps the text up to the end of the last allowed line. With a limit of 3, that
                // is the end offset of line index 2.
                newText = this.text.substring(0,
                        layout.getLineEnd(maxLine - 1)).trim();
                // The label is joined as plain text here only to measure how much room the suffix
                // needs.
                Layout newlayout = buildLayout(
                        this.text.substring
                                (0, layout.getLineEnd(maxLine - 1)).trim()
                                + "..." + expandLabel);
                // Drops one character at a time until the text plus "..." and the label fit in
                // maxLine lines. If the text runs out first, the loop ends even though it still
                // does not fit.
                while (newlayout.getLineCount() > maxLine) {
                    int lastIndex = newText.length() - 1;
                    if (lastIndex == -1) {
                        break;
                    }
                    newText = newText.substring(0, lastIndex);
                    newlayout = buildLayout(newText + "..." + expandLabel);
                }
                newText = newText + "...";
                restricted = true;
            }
        }
        // The visible text is plain. The clickable label is appended after it, and
        // LinkMovementMethod lets taps reach the ClickSpan.
        setText(newText);
        if (restricted) {
            append(expandLabel);
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 展开时
     */
    @SuppressLint("SetTextI18n")
    public void setExpandText(String expandText) {
        if (closeLabel == null) initCloseLabel();
        this.text = expandText;

        Layout layout = buildLayout(expandText);
        String withClose = expandText + closeString;
        // If adding the close label would create an extra line, the label goes after a newline
        // instead of wrapping partway.
        int lineCount = buildLayout(withClose).getLineCount();
        if (lineCount > layout.getLineCount()) {
            setText(text + "\n");
        }else {
            setText(text);

        }
        append(closeLabel);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    public void setLayoutWidth(int layoutWidth) {
        this.layoutWidth = layoutWidth;
    }

    private static class ClickSpan extends ClickableSpan {
        private final View.OnClickListener listener;
        private final Context context;
        private final int color;

        private ClickSpan(Context context, View.OnClickListener listener) {
            this.context = context;
            this.listener = listener;
            // The colour is read once, when the span is built, from UserManager's first colour.
            // Later changes there do not reach existing labels.
            color = ColorUtils.parseColor(
                    UserManager.getInstance().getFirstColor());
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            // Labels are drawn in that colour without an underline.
            ds.setUnderlineText(false);
        }
    }
}

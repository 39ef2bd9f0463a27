/*
 * One pager page showing a day event: the same fields as the share card, plus a collapsible remark
 * and an edit button that opens UpdateActivity for the event. The remark width is fixed once in
 * initViews. setUp fills the fields and rebinds the edit button each time it gets an event.
 */
package com.drasatro.mdays.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.util.ColorUtils;
import app.util.CryptoUtils;
import app.util.DateUtils;
import app.util.DayCounter;
import app.util.ImageUtils;
import app.util.ScreenUtils;
import app.util.UserManager;

import app.api.VipChecker;

import com.drasatro.mdays.R;
import com.drasatro.mdays.app.MDaysApplication;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.view.update.UpdateActivity;
import com.drasatro.mdays.widget.ExpandTextView;

public class DetailView extends NestedScrollView {

    private ImageView backgroundImageView;
    private ExpandTextView remarkView;
    private TextView categoryView;
    private TextView weekdayView;
    private TextView greetingView;
    private TextView titleView;
    private TextView daysLabelView;
    private TextView daysCountView;
    private TextView dateView;
    private TextView unitView;

    public DetailView(Context context) {
        this(context, null);
    }

    public DetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.detail_item, this, true);

        titleView = findViewById(R.id.title_text);
        greetingView = findViewById(R.id.greeting_text);
        daysLabelView = findViewById(R.id.days_tag_text);
        daysCountView = findViewById(R.id.days_count_text);
        dateView = findViewById(R.id.date_text);
        unitView = findViewById(R.id.days_unit_text);
        weekdayView = findViewById(R.id.weekday_text);
        remarkView = findViewById(R.id.remark_text);
        categoryView = findViewById(R.id.category_text);
        backgroundImageView = findViewById(R.id.background_image);

        // The remark width is the screen width minus 120dp; on a 1080px screen at density 3 that
        // is 1080 - 360 = 720px, with at most 3 lines.
        int w = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPx(getContext(), 120F);
        remarkView.setLayoutWidth(w);
        remarkView.setMaxLines(3);
    }

    void setUp(DayEvent event) {
        if (event == null) {
            return;
        }

        // The listener captures this event, so each setUp replaces the previous one and edit opens
        // the event last set.
        findViewById(R.id.detail_edit_view).setOnClickListener(
                view -> openUpdate(event, view));

        // Non-VIP users see a fixed name instead of their nickname, unlike the share card, which
        // always uses the nickname.
        greetingView.setText(String.format("Hi,%s", VipChecker.isCurrentUserVip() ? UserManager.getInstance().getUser().getNickname() : "mDays"));
        String day = DayCounter.label(event);

        titleView.setText(CryptoUtils.decrypt(event.getEventTitle()));
        int days = DayCounter.remainingDays(event);
        // As on the share card, 0 days shows a fixed character and a negative count shows its
        // magnitude, so -12 reads "12".
        daysCountView.setText(days == 0 ? "今" : String.valueOf(Math.abs(days)));
        daysCountView.setTextColor(ColorUtils.resolveColor(UserManager.getInstance().getThemeColor()));
        unitView.setTextColor(ColorUtils.resolveColor(UserManager.getInstance().getThemeColor()));
        daysLabelView.setText(DayCounter.statusText(days));

        remarkView.setCloseText(CryptoUtils.decrypt(event.getRemark()));
        dateView.setText(day);
        weekdayView.setText(DateUtils.getWeekday(day));
        categoryView.setText(event.getCategoryName());

        // Theme color for 0 or more days and accent color for negative counts, behind the image
        // loaded next.
        backgroundImageView.setBackgroundColor(ColorUtils.resolveColor(days >= 0 ? UserManager.getInstance().getThemeColor() : UserManager.getInstance().getAccentColor()));

        MDaysApplication.glide.load(ImageUtils.getImagePath(event.getBackground())).into(backgroundImageView);
    }

    private void openUpdate(DayEvent event, View v) {
        // Starts the editor from this view's own context.
        UpdateActivity.start(getContext(), event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

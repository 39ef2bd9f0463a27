/*
 * Renders one day event as a share card with a greeting, title, day count, date, weekday, remark,
 * category, background and VIP badge. DetailActivity calls setUp with the selected event and
 * captures this view's first child as the shared bitmap, so what this view shows is what gets
 * shared.
 */
package com.drasatro.mdays.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.util.ColorUtils;
import app.util.CryptoUtils;
import app.util.DateUtils;
import app.util.DayCounter;
import app.util.ImageUtils;
import app.util.UserManager;

import com.drasatro.mdays.R;
import com.drasatro.mdays.app.MDaysApplication;
import com.drasatro.mdays.model.DayEvent;

public class DetailShareView extends NestedScrollView {

    private ImageView backgroundImageView;
    private TextView remarkView;
    private TextView categoryView;
    private TextView weekdayView;
    private TextView greetingView;
    private TextView titleView;
    private TextView daysLabelView;
    private TextView daysCountView;
    private TextView dateView;
    private TextView unitView;
    private FrameLayout vipLayout;

    public DetailShareView(Context context) {
        this(context, null);
    }

    public DetailShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Attaching to this view makes the inflated layout the scroll view's only child, which is
        // the child the activity captures.
        LayoutInflater.from(getContext()).inflate(R.layout.detail_share_item, this, true);
        titleView = findViewById(R.id.title_text);
        greetingView = findViewById(R.id.greeting_text);
        daysLabelView = findViewById(R.id.days_tag_text);
        daysCountView = findViewById(R.id.days_count_text);
        dateView = findViewById(R.id.date_text);
        weekdayView = findViewById(R.id.weekday_text);
        unitView = findViewById(R.id.days_unit_text);
        remarkView = findViewById(R.id.remark_text);
        categoryView = findViewById(R.id.category_text);
        backgroundImageView = findViewById(R.id.background_image);
        vipLayout = findViewById(R.id.vip_view);
    }

    /**
     * A null event leaves the previous content in place.
     */
    void setUp(DayEvent event) {
        if (event == null) {
            return;
        }
        greetingView.setText(String.format("Hi,%s", UserManager.getInstance().getUser().getNickname()));
        // The badge shows only for VIP users.
        vipLayout.setVisibility(UserManager.getInstance().isVip() ? VISIBLE : GONE);
        String day = DayCounter.label(event);

        // Title and remark both pass through CryptoUtils.decrypt before display.
        titleView.setText(CryptoUtils.decrypt(event.getEventTitle()));
        int days = DayCounter.remainingDays(event);
        // Zero days shows a fixed character instead of a number, and a negative count shows its
        // magnitude, so -5 displays "5" while the label from statusText(days) still receives the
        // signed value.
        daysCountView.setText(days == 0 ? "今" : String.valueOf(Math.abs(days)));
        daysCountView.setTextColor(ColorUtils.resolveColor(UserManager.getInstance().getThemeColor()));
        unitView.setTextColor(ColorUtils.resolveColor(UserManager.getInstance().getThemeColor()));
        daysLabelView.setText(DayCounter.statusText(days));

        remarkView.setText(CryptoUtils.decrypt(event.getRemark()));
        dateView.setText(day);
        // The weekday is derived from the date label string, not from the event itself.
        weekdayView.setText(DateUtils.getWeekday(day));
        categoryView.setText(event.getCategoryName());

        // Theme color when days is 0 or more, accent color for negative counts; it sits behind the
        // image Glide loads next.
        backgroundImageView.setBackgroundColor(ColorUtils.resolveColor(days >= 0 ? UserManager.getInstance().getThemeColor() : UserManager.getInstance().getAccentColor()));

        MDaysApplication.glide.load(ImageUtils.getImagePath(event.getBackground())).into(backgroundImageView);
    }
}

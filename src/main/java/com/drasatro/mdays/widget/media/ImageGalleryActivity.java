/*
 * Shows the option paths in a ViewPager, one inflated page per image loaded with Glide. start
 * stores the options statically and passes the start page as the "position" extra. initData builds
 * the adapter on the stored list and jumps to that page. onDestroy clears the static options.
 */
package com.drasatro.mdays.widget.media;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BaseActivity;

import java.util.List;

/**
 * Pages through the paths of the options (the picker's selected images), starting at the given
 * position.
 */
public class ImageGalleryActivity extends BaseActivity {
    /**
     * Handed over through a static field like the other picker screens; cleared in onDestroy.
     */
    private static PickerOptions pickerOptions;

    public static void start(Activity activity, PickerOptions options, int position) {
        pickerOptions = options;
        // The start page travels as the "position" extra. Only the options go through the static
        // field.
        activity.startActivity(new Intent(activity, ImageGalleryActivity.class).putExtra("position", position));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_gallery;
    }

    @Override
    protected void initData() {
        // Without options the screen closes at once.
        if (pickerOptions == null) {
            finish();
            return;
        }
        // The adapter reads this list directly, so its count is the list's size at the moment the
        // pager asks.
        final List<String> paths = pickerOptions.getPaths();
        ViewPager viewPager = findViewById(R.id.vp_image);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // attachToRoot is false because instantiateItem must add the page itself. The
                // addView below does that, and destroyItem removes it.
                View page = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.lay_gallery_page_item_contener, container, false);
                // The request is tied to this activity, so Glide stops it with the activity's
                // lifecycle.
                Glide.with(ImageGalleryActivity.this).load(paths.get(position))
                        .into((ImageView) page.findViewById(R.id.iv_image));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // ViewPager limits an out-of-range position to the last valid page. With no extra, paging
        // starts at 0.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pickerOptions = null;
    }
}

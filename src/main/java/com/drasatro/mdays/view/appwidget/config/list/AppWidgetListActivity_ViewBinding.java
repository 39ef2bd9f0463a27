/*
 * Connects AppWidgetListActivity to its layout and its clicks. The constructor finds each required
 * view in source, casts it and stores it on the activity. It also sends clicks on image_add,
 * image_more, linear_save and linear_category to the activity's onClick. unbind reverses this: it
 * nulls the view fields, removes the four click listeners and drops the target, so the binding can
 * be cleared only once.
 */
package com.drasatro.mdays.view.appwidget.config.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class AppWidgetListActivity_ViewBinding implements Unbinder {
    private AppWidgetListActivity target;

    /**
     * The four clickable views are kept here so unbind can remove their listeners. linear_save and
     * linear_category have no field on the activity, so these are their only references.
     */
    private View view2131296521;
    private View view2131296537;
    private View view2131296510;
    private View view2131296585;

    public AppWidgetListActivity_ViewBinding(final AppWidgetListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the view is missing from the layout or has another
        // type. The quoted field name appears in the error message.
        target.mLinearContent = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'mLinearContent'", LinearLayout.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_background, "field 'mSeekBar'", SeekBar.class);
        target.mTextCategory = Utils.findRequiredViewAsType(source, R.id.text_category, "field 'mTextCategory'", TextView.class);
        target.mImageBackground = Utils.findRequiredViewAsType(source, R.id.image_get_background, "field 'mImageBackground'", ImageView.class);
        target.mImageArrow = Utils.findRequiredViewAsType(source, R.id.image_arrow, "field 'mImageArrow'", ImageView.class);
        // A view that is both a field and a click target is found once, then cast for the field
        // and given a listener.
        view = Utils.findRequiredView(source, R.id.image_add, "field 'mImageAdd' and method 'onClick'");
        target.mImageAdd = Utils.castView(view, R.id.image_add, "field 'mImageAdd'", ImageView.class);
        view2131296510 = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a quick
        // double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_more, "field 'mImageMore' and method 'onClick'");
        target.mImageMore = Utils.castView(view, R.id.image_more, "field 'mImageMore'", ImageView.class);
        view2131296537 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTextAlpha = Utils.findRequiredViewAsType(source, R.id.text_alpha, "field 'mTextAlpha'", TextView.class);
        target.mRecyclerBackground = Utils.findRequiredViewAsType(source, R.id.recycler_background_list, "field 'mRecyclerBackground'", RecyclerView.class);
        target.mRecyclerTextColor = Utils.findRequiredViewAsType(source, R.id.recycler_text_color, "field 'mRecyclerTextColor'", RecyclerView.class);
        target.mRecyclerEvent = Utils.findRequiredViewAsType(source, R.id.recycler_event_list, "field 'mRecyclerEvent'", RecyclerView.class);
        // linear_save and linear_category are bound only for clicks.
        view = Utils.findRequiredView(source, R.id.linear_save, "method 'onClick'");
        view2131296521 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_category, "method 'onClick'");
        view2131296585 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AppWidgetListActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLinearContent = null;
        target.mSeekBar = null;
        target.mTextCategory = null;
        target.mImageBackground = null;
        target.mImageArrow = null;
        target.mImageAdd = null;
        target.mImageMore = null;
        target.mTextAlpha = null;
        target.mRecyclerBackground = null;
        target.mRecyclerTextColor = null;
        target.mRecyclerEvent = null;

        // Removing the listeners stops these views from calling back into the activity after
        // unbinding.
        view2131296510.setOnClickListener(null);
        view2131296510 = null;
        view2131296537.setOnClickListener(null);
        view2131296537 = null;
        view2131296521.setOnClickListener(null);
        view2131296521 = null;
        view2131296585.setOnClickListener(null);
        view2131296585 = null;
    }
}

/*
 * Connects the activity's annotated fields to the views in its layout and routes four click
 * targets to its onClick; unbind reverses both. Each lookup by id throws if the view is missing or
 * has another type, so a layout lacking any of these ids cannot be bound. The constructor fills
 * the fields and keeps the clickable views, and unbind nulls them, so each instance is bound once
 * and unbound at most once.
 */
package com.drasatro.mdays.view.appwidget.config.day;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class AppWidgetDayActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the bindings as already cleared.
   */
  private AppWidgetDayActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View imageMoreView;

  private View selectBackgroundView;

  private View saveView;

  private View closeView;

  public AppWidgetDayActivity_ViewBinding(final AppWidgetDayActivity target, View source) {
    this.target = target;

    View view;
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'mTextDate'", TextView.class);
    target.mTextDiffer = Utils.findRequiredViewAsType(source, R.id.text_differ, "field 'mTextDiffer'", TextView.class);
    target.mTextDay = Utils.findRequiredViewAsType(source, R.id.text_day, "field 'mTextDay'", TextView.class);
    target.mTextLine = Utils.findRequiredViewAsType(source, R.id.text_line, "field 'mTextLine'", TextView.class);
    target.mTextDifferType = Utils.findRequiredViewAsType(source, R.id.text_differ_type, "field 'mTextDifferType'", TextView.class);
    target.mTextRemark = Utils.findRequiredViewAsType(source, R.id.text_remark, "field 'mTextRemark'", TextView.class);
    target.mImageBackground = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'mImageBackground'", ImageView.class);
    // image_more is both a field and a click target, so it is looked up once as a plain View and
    // then cast.
    view = Utils.findRequiredView(source, R.id.image_more, "field 'mImageMore' and method 'onClick'");
    target.mImageMore = Utils.castView(view, R.id.image_more, "field 'mImageMore'", ImageView.class);
    imageMoreView = view;
    // DebouncingOnClickListener filters rapid repeat taps before forwarding to the activity's
    // single onClick, which dispatches by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLinearContent = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'mLinearContent'", LinearLayout.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mTextAlpha = Utils.findRequiredViewAsType(source, R.id.text_alpha, "field 'mTextAlpha'", TextView.class);
    target.mSwitchImage = Utils.findRequiredViewAsType(source, R.id.switch_image, "field 'mSwitchImage'", SwitchCompat.class);
    target.mRecyclerTextColor = Utils.findRequiredViewAsType(source, R.id.recycler_text_color, "field 'mRecyclerTextColor'", RecyclerView.class);
    target.mRecyclerBackground = Utils.findRequiredViewAsType(source, R.id.recycler_background, "field 'mRecyclerBackground'", RecyclerView.class);
    target.mLinearBackground = Utils.findRequiredViewAsType(source, R.id.linear_background, "field 'mLinearBackground'", LinearLayout.class);
    target.mLinearAlpha = Utils.findRequiredViewAsType(source, R.id.linear_alpha, "field 'mLinearAlpha'", LinearLayout.class);
    // The remaining click targets need no field, only a listener.
    view = Utils.findRequiredView(source, R.id.linear_select_background, "method 'onClick'");
    selectBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_save, "method 'onClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AppWidgetDayActivity target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views.
    target.mTextTitle = null;
    target.mTextDate = null;
    target.mTextDiffer = null;
    target.mTextDay = null;
    target.mTextLine = null;
    target.mTextDifferType = null;
    target.mTextRemark = null;
    target.mImageBackground = null;
    target.mImageMore = null;
    target.mLinearContent = null;
    target.mSeekBar = null;
    target.mTextAlpha = null;
    target.mSwitchImage = null;
    target.mRecyclerTextColor = null;
    target.mRecyclerBackground = null;
    target.mLinearBackground = null;
    target.mLinearAlpha = null;

    // Listeners are removed so the views no longer call back into the activity.
    imageMoreView.setOnClickListener(null);
    imageMoreView = null;
    selectBackgroundView.setOnClickListener(null);
    selectBackgroundView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}

/*
 * Binds LargeDaysFragment's views and click handlers from a source view. The pager, add button and
 * progress view are looked up by id and stored in the fragment's fields. The add, settings and
 * category buttons each get a DebouncingOnClickListener that forwards to the fragment's onClick.
 * The clickable views are kept in fields so unbind can remove their listeners and clear the
 * fragment's references.
 */
package com.drasatro.mdays.view.main.days.large;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;
import com.drasatro.mdays.widget.CircleView;
import com.drasatro.mdays.widget.pager.FlippableStackView;

public class LargeDaysFragment_ViewBinding implements Unbinder {
  private LargeDaysFragment target;

  private View viewImageAdd;

  private View viewImageSetting;

  private View viewImageCategory;

  public LargeDaysFragment_ViewBinding(final LargeDaysFragment target, View source) {
    this.target = target;

    View view;
    // The findRequiredView variants throw if the id is not found in the source view, so the layout
    // must contain all five ids.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", FlippableStackView.class);
    view = Utils.findRequiredView(source, R.id.image_add, "field 'mImageAdd' and method 'onClick'");
    target.mImageAdd = Utils.castView(view, R.id.image_add, "field 'mImageAdd'", ImageView.class);
    viewImageAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCircleView = Utils.findRequiredViewAsType(source, R.id.view_progress, "field 'mCircleView'", CircleView.class);
    view = Utils.findRequiredView(source, R.id.image_setting, "method 'onClick'");
    viewImageSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_category, "method 'onClick'");
    viewImageCategory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LargeDaysFragment target = this.target;
    // target also serves as the bound flag. It is cleared first, so a second unbind call throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mImageAdd = null;
    target.mCircleView = null;

    viewImageAdd.setOnClickListener(null);
    viewImageAdd = null;
    viewImageSetting.setOnClickListener(null);
    viewImageSetting = null;
    viewImageCategory.setOnClickListener(null);
    viewImageCategory = null;
  }
}

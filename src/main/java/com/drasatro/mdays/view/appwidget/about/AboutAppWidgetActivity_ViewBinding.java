/*
 * Butter Knife binding for AboutAppWidgetActivity. The constructor looks up the pager and both
 * dots in the source view and assigns them to the activity's fields. It also routes clicks on
 * R.id.go to onClick through a DebouncingOnClickListener. unbind clears all of these.
 */
package com.drasatro.mdays.view.appwidget.about;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;
import com.drasatro.mdays.widget.CircleView;

public class AboutAppWidgetActivity_ViewBinding implements Unbinder {
  private AboutAppWidgetActivity target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View view2131296981;

  public AboutAppWidgetActivity_ViewBinding(final AboutAppWidgetActivity target, View source) {
    this.target = target;

    View view;
    // The "Required" lookups fail when the id is missing or the view has a different type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mCircleOne = Utils.findRequiredViewAsType(source, R.id.icon1, "field 'mCircleOne'", CircleView.class);
    target.mCircleTwo = Utils.findRequiredViewAsType(source, R.id.icon2, "field 'mCircleTwo'", CircleView.class);
    view = Utils.findRequiredView(source, R.id.go, "method 'onClick'");
    view2131296981 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutAppWidgetActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mCircleOne = null;
    target.mCircleTwo = null;

    view2131296981.setOnClickListener(null);
    view2131296981 = null;
  }
}

/*
 * Connects DetailActivity's two view fields and its three buttons to the inflated layout, and
 * undoes all of it in unbind. Each button forwards clicks to the activity's onClick, which tells
 * them apart by view id.
 */
package com.drasatro.mdays.view.detail;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity activity;

  /**
   * Kept so unbind can clear their click listeners.
   */
  private View deleteButton;
  private View editButton;
  private View shareButton;

  public DetailActivity_ViewBinding(DetailActivity activity, View source) {
    this.activity = activity;
    // Throws if the view is missing or has another type; the string names the field in that error.
    activity.mViewPager = Utils.findRequiredViewAsType(source, R.id.detail_viewpager, "field 'mViewPager'", ViewPager.class);
    activity.mShareView = Utils.findRequiredViewAsType(source, R.id.detail_share_view, "field 'mShareView'", DetailShareView.class);

    View delete = Utils.findRequiredView(source, R.id.detail_delete, "method 'onClick'");
    deleteButton = delete;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // does not open two dialogs or screens.
    delete.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });

    View edit = Utils.findRequiredView(source, R.id.detail_edit, "method 'onClick'");
    editButton = edit;
    edit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });

    View share = Utils.findRequiredView(source, R.id.detail_share, "method 'onClick'");
    shareButton = share;
    share.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DetailActivity target = activity;
    // A second unbind throws instead of clearing twice; activity is nulled first to mark the
    // bindings as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.mViewPager = null;
    target.mShareView = null;

    deleteButton.setOnClickListener(null);
    deleteButton = null;
    editButton.setOnClickListener(null);
    editButton = null;
    shareButton.setOnClickListener(null);
    shareButton = null;
  }
}

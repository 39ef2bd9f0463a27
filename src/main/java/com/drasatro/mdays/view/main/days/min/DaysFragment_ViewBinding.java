/*
 * Connects DaysFragment's annotated fields to views in the inflated layout and routes six toolbar
 * images to its onClick. The constructor looks up each view by id and casts it into the matching
 * field. For the six clickable images it also attaches a DebouncingOnClickListener that forwards
 * the view to target.onClick, and keeps the view so the listener can be removed later. unbind must
 * be called only once: it clears the fragment's fields, then detaches every listener and drops the
 * kept views.
 */
package com.drasatro.mdays.view.main.days.min;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;
import com.drasatro.mdays.widget.CircleView;

public class DaysFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private DaysFragment mTarget;

  /**
   * Clickable views kept only so unbind can remove their listeners.
   */
  private View mImageAddView;
  private View mImageMenuView;
  private View mImageCardView;
  private View mImageMoveView;
  private View mImageAllView;
  private View mImageDeleteView;

  public DaysFragment_ViewBinding(final DaysFragment target, View source) {
    mTarget = target;

    View imageAdd;
    View imageMenu;
    View imageCard;
    View imageMove;
    View imageAll;
    View imageDelete;
    // The description string names the field and the method, so a missing or wrongly typed view
    // gives an error naming what could not be bound.
    imageAdd = Utils.findRequiredView(source, R.id.restore, "field 'mImageAdd' and method 'onClick'");
    target.mImageAdd = Utils.castView(imageAdd, R.id.restore, "field 'mImageAdd'", ImageView.class);
    mImageAddView = imageAdd;
    // The debouncing listener keeps rapid repeated taps from each being forwarded to onClick.
    imageAdd.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    imageMenu = Utils.findRequiredView(source, R.id.menu, "field 'mImageMenu' and method 'onClick'");
    target.mImageMenu = Utils.castView(imageMenu, R.id.menu, "field 'mImageMenu'", ImageView.class);
    mImageMenuView = imageMenu;
    imageMenu.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    imageCard = Utils.findRequiredView(source, R.id.card, "field 'mImageCard' and method 'onClick'");
    target.mImageCard = Utils.castView(imageCard, R.id.card, "field 'mImageCard'", ImageView.class);
    mImageCardView = imageCard;
    imageCard.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    imageMove = Utils.findRequiredView(source, R.id.move, "field 'mImageMove' and method 'onClick'");
    target.mImageMove = Utils.castView(imageMove, R.id.move, "field 'mImageMove'", ImageView.class);
    mImageMoveView = imageMove;
    imageMove.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    imageAll = Utils.findRequiredView(source, R.id.all, "field 'mImageAll' and method 'onClick'");
    target.mImageAll = Utils.castView(imageAll, R.id.all, "field 'mImageAll'", ImageView.class);
    mImageAllView = imageAll;
    imageAll.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    imageDelete = Utils.findRequiredView(source, R.id.delete, "field 'mImageDelete' and method 'onClick'");
    target.mImageDelete = Utils.castView(imageDelete, R.id.delete, "field 'mImageDelete'", ImageView.class);
    mImageDeleteView = imageDelete;
    imageDelete.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two views get no click listener, so they are bound by type and no reference to them is
    // kept.
    target.mFrameAdd = Utils.findRequiredViewAsType(source, R.id.frame_add, "field 'mFrameAdd'", FrameLayout.class);
    target.mCircleView = Utils.findRequiredViewAsType(source, R.id.circle, "field 'mCircleView'", CircleView.class);
  }

  @Override
  public void unbind() {
    DaysFragment target = mTarget;
    // A second call throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    mTarget = null;

    target.mImageAdd = null;
    target.mImageMenu = null;
    target.mImageCard = null;
    target.mImageMove = null;
    target.mImageAll = null;
    target.mImageDelete = null;
    target.mFrameAdd = null;
    target.mCircleView = null;

    // Listeners are removed so the views no longer hold the anonymous listeners that reference the
    // fragment.
    mImageAddView.setOnClickListener(null);
    mImageAddView = null;
    mImageMenuView.setOnClickListener(null);
    mImageMenuView = null;
    mImageCardView.setOnClickListener(null);
    mImageCardView = null;
    mImageMoveView.setOnClickListener(null);
    mImageMoveView = null;
    mImageAllView.setOnClickListener(null);
    mImageAllView = null;
    mImageDeleteView.setOnClickListener(null);
    mImageDeleteView = null;
  }
}

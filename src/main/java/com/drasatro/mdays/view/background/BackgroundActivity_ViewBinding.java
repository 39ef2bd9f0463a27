/*
 * Binds BackgroundActivity's annotated views for Butter Knife. The constructor finds each view in
 * the source view and assigns it to the activity's field. Six of those views send clicks to
 * onClick through a debouncing listener. Every view that gets a listener is also kept in a private
 * field, so unbind can detach the listener after the activity's fields are nulled. unbind can run
 * once, and a second call throws.
 */
package com.drasatro.mdays.view.background;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class BackgroundActivity_ViewBinding implements Unbinder {
  /**
   * target becomes null once unbind has run, which is how a repeated unbind is detected.
   */
  private BackgroundActivity target;

  private View viewTextSystem;

  private View viewTextCustom;

  private View viewImageEdit;

  private View viewImageAdd;

  private View viewImageCancel;

  private View viewImageDelete;

  public BackgroundActivity_ViewBinding(final BackgroundActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.mTextSystem, "field 'mTextSystem' and method 'onClick'");
    target.mTextSystem = Utils.castView(view, R.id.mTextSystem, "field 'mTextSystem'", TextView.class);
    viewTextSystem = view;
    // Butter Knife's debouncing listener drops clicks that arrive before its reset is posted back
    // to the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTextCustom, "field 'mTextCustom' and method 'onClick'");
    target.mTextCustom = Utils.castView(view, R.id.mTextCustom, "field 'mTextCustom'", TextView.class);
    viewTextCustom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mImageEdit, "field 'mImageEdit' and method 'onClick'");
    target.mImageEdit = Utils.castView(view, R.id.mImageEdit, "field 'mImageEdit'", ImageView.class);
    viewImageEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mImageAdd, "field 'mImageAdd' and method 'onClick'");
    target.mImageAdd = Utils.castView(view, R.id.mImageAdd, "field 'mImageAdd'", ImageView.class);
    viewImageAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mImageBack has no click handler, so it is found and cast in one step and no listener
    // reference is kept.
    target.mImageBack = Utils.findRequiredViewAsType(source, R.id.mImageBack, "field 'mImageBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mImageCancel, "field 'mImageCancel' and method 'onClick'");
    target.mImageCancel = Utils.castView(view, R.id.mImageCancel, "field 'mImageCancel'", ImageView.class);
    viewImageCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mImageDelete, "field 'mImageDelete' and method 'onClick'");
    target.mImageDelete = Utils.castView(view, R.id.mImageDelete, "field 'mImageDelete'", ImageView.class);
    viewImageDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mLinearTool is bound only as a field and gets no click listener.
    target.mLinearTool = Utils.findRequiredViewAsType(source, R.id.mLinearTool, "field 'mLinearTool'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BackgroundActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextSystem = null;
    target.mTextCustom = null;
    target.mImageEdit = null;
    target.mImageAdd = null;
    target.mImageBack = null;
    target.mImageCancel = null;
    target.mImageDelete = null;
    target.mLinearTool = null;

    // Listeners are removed through the views kept here, since the activity's fields have already
    // been set to null above.
    viewTextSystem.setOnClickListener(null);
    viewTextSystem = null;
    viewTextCustom.setOnClickListener(null);
    viewTextCustom = null;
    viewImageEdit.setOnClickListener(null);
    viewImageEdit = null;
    viewImageAdd.setOnClickListener(null);
    viewImageAdd = null;
    viewImageCancel.setOnClickListener(null);
    viewImageCancel = null;
    viewImageDelete.setOnClickListener(null);
    viewImageDelete = null;
  }
}

package com.drasatro.mdays.view.create;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

/**
 * Binds the activity's views and routes all nine click targets to CreateActivity.onClick. Each
 * view field keeps one click target so unbind can detach its listener.
 */
public class CreateActivity_ViewBinding implements Unbinder {
  private CreateActivity target;

  private View viewBackButton;

  private View viewSaveButton;

  private View viewNameFocusButton;

  private View viewDateButton;

  private View viewRepeatButton;

  private View viewCategoryButton;

  private View viewReminderButton;

  private View viewBackgroundButton;

  private View viewTopToggleButton;

  public CreateActivity_ViewBinding(final CreateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks the id, so every field and click target here
    // must exist in activity_add_date.
    target.mEditName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditName'", AppCompatEditText.class);
    target.mTextDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'mTextDate'", TextView.class);
    target.mTextCategory = Utils.findRequiredViewAsType(source, R.id.text_category, "field 'mTextCategory'", TextView.class);
    target.mTextRepeat = Utils.findRequiredViewAsType(source, R.id.text_repeat, "field 'mTextRepeat'", TextView.class);
    target.mTextAlert = Utils.findRequiredViewAsType(source, R.id.text_alert, "field 'mTextAlert'", TextView.class);
    target.mTextRemarkCount = Utils.findRequiredViewAsType(source, R.id.text_remark_count, "field 'mTextRemarkCount'", TextView.class);
    target.mEditRemark = Utils.findRequiredViewAsType(source, R.id.edit_remark, "field 'mEditRemark'", AppCompatEditText.class);
    target.mSwitchImage = Utils.findRequiredViewAsType(source, R.id.switch_image, "field 'mSwitchImage'", SwitchCompat.class);
    target.mSwitchTop = Utils.findRequiredViewAsType(source, R.id.switch_top, "field 'mSwitchTop'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onClick'");
    viewBackButton = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one, so a quick double tap on save cannot submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_button, "method 'onClick'");
    viewSaveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.name_focus_button, "method 'onClick'");
    viewNameFocusButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.date_button, "method 'onClick'");
    viewDateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_button, "method 'onClick'");
    viewRepeatButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_button, "method 'onClick'");
    viewCategoryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reminder_button, "method 'onClick'");
    viewReminderButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.background_button, "method 'onClick'");
    viewBackgroundButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_toggle_button, "method 'onClick'");
    viewTopToggleButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreateActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and listeners removes the references from the views back to the
    // activity.
    target.mEditName = null;
    target.mTextDate = null;
    target.mTextCategory = null;
    target.mTextRepeat = null;
    target.mTextAlert = null;
    target.mTextRemarkCount = null;
    target.mEditRemark = null;
    target.mSwitchImage = null;
    target.mSwitchTop = null;

    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
    viewSaveButton.setOnClickListener(null);
    viewSaveButton = null;
    viewNameFocusButton.setOnClickListener(null);
    viewNameFocusButton = null;
    viewDateButton.setOnClickListener(null);
    viewDateButton = null;
    viewRepeatButton.setOnClickListener(null);
    viewRepeatButton = null;
    viewCategoryButton.setOnClickListener(null);
    viewCategoryButton = null;
    viewReminderButton.setOnClickListener(null);
    viewReminderButton = null;
    viewBackgroundButton.setOnClickListener(null);
    viewBackgroundButton = null;
    viewTopToggleButton.setOnClickListener(null);
    viewTopToggleButton = null;
  }
}

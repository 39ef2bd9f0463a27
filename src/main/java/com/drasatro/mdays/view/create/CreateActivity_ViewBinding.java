/*
 * Connects CreateActivity's view fields and its shared click handler to the views of an inflated
 * layout, and undoes that connection on unbind. The constructor looks up nine fields and nine
 * clickable views by resource id. Each clickable view gets a debouncing listener that forwards to
 * the one onClick method, which switches on the view id. unbind may run only once; it drops the
 * field references and detaches every click listener.
 */
package com.drasatro.mdays.view.create;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class CreateActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. It doubles as the marker that rejects a second unbind.
   */
  private CreateActivity target;

  /**
   * Each of the nine view fields keeps one clickable view so that unbind can remove its listener
   * later; the suffixes are used as they stand.
   */
  private View view2131296514;

  private View view2131296521;

  private View view2131296600;

  private View view2131296598;

  private View view2131296602;

  private View view2131296597;

  private View view2131296596;

  private View view2131296599;

  private View view2131296603;

  /**
   * Every lookup uses a required-view helper, so a layout lacking any of these ids fails here,
   * during binding, rather than later with a null field. The quoted names only label that failure.
   */
  public CreateActivity_ViewBinding(final CreateActivity target, View source) {
    this.target = target;

    View view;
    // Views are cast to the field types; for example, the name and remark fields must be
    // AppCompatEditText and the two switches SwitchCompat.
    target.mEditName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditName'", AppCompatEditText.class);
    target.mTextDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'mTextDate'", TextView.class);
    target.mTextCategory = Utils.findRequiredViewAsType(source, R.id.text_category, "field 'mTextCategory'", TextView.class);
    target.mTextRepeat = Utils.findRequiredViewAsType(source, R.id.text_repeat, "field 'mTextRepeat'", TextView.class);
    target.mTextAlert = Utils.findRequiredViewAsType(source, R.id.text_alert, "field 'mTextAlert'", TextView.class);
    target.mTextRemarkCount = Utils.findRequiredViewAsType(source, R.id.text_remark_count, "field 'mTextRemarkCount'", TextView.class);
    target.mEditRemark = Utils.findRequiredViewAsType(source, R.id.edit_remark, "field 'mEditRemark'", AppCompatEditText.class);
    target.mSwitchImage = Utils.findRequiredViewAsType(source, R.id.switch_image, "field 'mSwitchImage'", SwitchCompat.class);
    target.mSwitchTop = Utils.findRequiredViewAsType(source, R.id.switch_top, "field 'mSwitchTop'", SwitchCompat.class);
    // All nine clickable views route to the same target.onClick. The activity tells them apart by
    // view id, so each id bound here needs a case there.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onClick'");
    view2131296514 = view;
    // The debouncing base class filters rapid repeated clicks before doClick runs, which keeps a
    // double tap on save from submitting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_button, "method 'onClick'");
    view2131296521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.name_focus_button, "method 'onClick'");
    view2131296600 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.date_button, "method 'onClick'");
    view2131296598 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_button, "method 'onClick'");
    view2131296602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_button, "method 'onClick'");
    view2131296597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reminder_button, "method 'onClick'");
    view2131296596 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.background_button, "method 'onClick'");
    view2131296599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The top toggle row is bound last. Its click flips the switch, and the switch's own change
    // listener updates the presenter.
    view = Utils.findRequiredView(source, R.id.top_toggle_button, "method 'onClick'");
    view2131296603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Reads target into a local before clearing the field, so the remaining steps still reach the
   * activity after this binding stops referencing it.
   */
  @Override
  public void unbind() {
    CreateActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields means any use of a view after unbind fails fast rather than
    // touching a detached layout.
    target.mEditName = null;
    target.mTextDate = null;
    target.mTextCategory = null;
    target.mTextRepeat = null;
    target.mTextAlert = null;
    target.mTextRemarkCount = null;
    target.mEditRemark = null;
    target.mSwitchImage = null;
    target.mSwitchTop = null;

    // Removing each listener breaks the view-to-activity reference held by the anonymous listener,
    // then the view reference itself is dropped.
    view2131296514.setOnClickListener(null);
    view2131296514 = null;
    view2131296521.setOnClickListener(null);
    view2131296521 = null;
    view2131296600.setOnClickListener(null);
    view2131296600 = null;
    view2131296598.setOnClickListener(null);
    view2131296598 = null;
    view2131296602.setOnClickListener(null);
    view2131296602 = null;
    view2131296597.setOnClickListener(null);
    view2131296597 = null;
    view2131296596.setOnClickListener(null);
    view2131296596 = null;
    view2131296599.setOnClickListener(null);
    view2131296599 = null;
    view2131296603.setOnClickListener(null);
    view2131296603 = null;
  }
}

/*
 * Connects UpdateActivity to its layout. The constructor finds each required view by id and stores
 * nine of them in the activity's fields. It also gives nine clickable rows a listener that
 * forwards to UpdateActivity.onClick, and these ids match that method's @OnClick list, whose
 * switch dispatches on the id. unbind undoes all of it, nulling the activity fields and detaching
 * the click listeners, and may run once per binding.
 */
package com.drasatro.mdays.view.update;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class UpdateActivity_ViewBinding implements Unbinder {

    /**
     * Non-null while bound. unbind sets it to null and uses that to refuse a second call.
     */
    private UpdateActivity target;

    /**
     * Kept only so unbind can detach the click listeners from these views.
     */
    private View cancelView;
    private View saveView;
    private View nameLayoutView;
    private View dateLayoutView;
    private View repeatLayoutView;
    private View categoryLayoutView;
    private View alertLayoutView;
    private View backgroundLayoutView;
    private View topLayoutView;

    public UpdateActivity_ViewBinding(final UpdateActivity target, final View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws if the id is missing or the view has another type,
        // naming the field in the message. The names here must match UpdateActivity's fields.
        target.mEditName = Utils.findRequiredViewAsType(source, R.id.edit_event, "field 'mEditName'",
                AppCompatEditText.class);
        target.mTextDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'mTextDate'",
                TextView.class);
        target.mTextCategory = Utils.findRequiredViewAsType(source, R.id.text_category, "field 'mTextCategory'",
                TextView.class);
        target.mTextRepeat = Utils.findRequiredViewAsType(source, R.id.text_repeat, "field 'mTextRepeat'",
                TextView.class);
        target.mTextAlert = Utils.findRequiredViewAsType(source, R.id.text_clock, "field 'mTextAlert'",
                TextView.class);
        target.mTextRemarkCount = Utils.findRequiredViewAsType(source, R.id.text_limit, "field 'mTextRemarkCount'",
                TextView.class);
        target.mEditRemark = Utils.findRequiredViewAsType(source, R.id.edit_remark, "field 'mEditRemark'",
                AppCompatEditText.class);
        target.mSwitchImage = Utils.findRequiredViewAsType(source, R.id.switch_photo, "field 'mSwitchImage'",
                SwitchCompat.class);
        target.mSwitchTop = Utils.findRequiredViewAsType(source, R.id.switch_top, "field 'mSwitchTop'",
                SwitchCompat.class);

        cancelView = Utils.findRequiredView(source, R.id.text_cancel, "method 'onClick'");
        // DebouncingOnClickListener drops further clicks, on this or any other such listener,
        // until its posted reset runs on the main thread. So a quick double tap on save reaches
        // onClick once.
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                // Every row passes the clicked view itself, and onClick tells the rows apart by
                // its id.
                target.onClick(v);
            }
        });
        saveView = Utils.findRequiredView(source, R.id.text_save, "method 'onClick'");
        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onClick(v);
            }
        });
        nameLayoutView = Utils.findRequiredView(source, R.id.layout_name, "method 'onClick'");
        nameLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onClick(v);
            }
        });
        dateLayoutView = Utils.findRequiredView(source, R.id.layout_date, "method 'onClick'");
        dateLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onClick(v);
            }
        });
        repeatLayoutView = Utils.findRequiredView(source, R.id.layout_repeat, "method 'onClick'");
        repeatLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onClick(v);
            }
        });
        categoryLayoutView = Utils.findRequiredView(source, R.id.layout_category, "method 'onClick'");
        categoryLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onClick(v);
            }
        });
        alertLayoutView = Utils.findRequiredView(source, R.id.layout_alert, "method 'onClick'");
        alertLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onClick(v);
            }
        });
        backgroundLayoutView = Utils.findRequiredView(source, R.id.layout_background, "method 'onClick'");
        backgroundLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onClick(v);
            }
        });
        topLayoutView = Utils.findRequiredView(source, R.id.layout_top, "method 'onClick'");
        topLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the check and the clearing below share one value. A second unbind
        // finds null and throws IllegalStateException.
        final UpdateActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.mEditName = null;
        target.mTextDate = null;
        target.mTextCategory = null;
        target.mTextRepeat = null;
        target.mTextAlert = null;
        target.mTextRemarkCount = null;
        target.mEditRemark = null;
        target.mSwitchImage = null;
        target.mSwitchTop = null;

        // The anonymous listeners capture target, so removing them breaks the link from the views
        // back to the activity.
        cancelView.setOnClickListener(null);
        cancelView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        nameLayoutView.setOnClickListener(null);
        nameLayoutView = null;
        dateLayoutView.setOnClickListener(null);
        dateLayoutView = null;
        repeatLayoutView.setOnClickListener(null);
        repeatLayoutView = null;
        categoryLayoutView.setOnClickListener(null);
        categoryLayoutView = null;
        alertLayoutView.setOnClickListener(null);
        alertLayoutView = null;
        backgroundLayoutView.setOnClickListener(null);
        backgroundLayoutView = null;
        topLayoutView.setOnClickListener(null);
        topLayoutView = null;
    }
}

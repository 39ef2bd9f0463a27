/*
 * Bottom dialog offering five repeat choices; a tap reports a repeat code to the listener and
 * closes the dialog.
 */
package com.drasatro.mdays.view.picker;

import android.content.Context;
import android.view.View;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.dialog.BottomDialog;

public class RepeatPicker extends BottomDialog implements View.OnClickListener {

    /**
     * May stay null; then taps are ignored and the dialog stays open.
     */
    private OnRepeatSelectListener listener;

    public RepeatPicker(Context context) {
        super(context);
    }

    @Override
    protected void initContent(View view) {
        super.initContent(view);
        // Each of the five options shares this dialog as its click listener, and onClick tells
        // them apart by id.
        findViewById(R.id.text_day).setOnClickListener(this);
        findViewById(R.id.text_week).setOnClickListener(this);
        findViewById(R.id.text_month).setOnClickListener(this);
        findViewById(R.id.text_year).setOnClickListener(this);
        findViewById(R.id.text_workday).setOnClickListener(this);
    }

    public void setListener(OnRepeatSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Codes: day 1, week 2, month 3, year 4, workday 0; any other id sends nothing but still
        // dismisses.
        switch (v.getId()) {
            case R.id.text_day:
                listener.onRepeatSelected(1);
                break;
            case R.id.text_week:
                listener.onRepeatSelected(2);
                break;
            case R.id.text_month:
                listener.onRepeatSelected(3);
                break;
            case R.id.text_year:
                listener.onRepeatSelected(4);
                break;
            case R.id.text_workday:
                listener.onRepeatSelected(0);
                break;
            default:
                break;
        }
        dismiss();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.picker_repeat;
    }

    /**
     * Receives the repeat code chosen in onClick, one of 0 to 4.
     */
    public interface OnRepeatSelectListener {
        void onRepeatSelected(int repeatType);
    }
}

/*
 * Runs a bottom sheet with a 24-hour time wheel. The constructor takes the opening context as the
 * time listener only if it implements OnTimeChangedListener. 确定 passes the wheel's hour and minute
 * to that listener, and 无 calls the clear listener set through setOnClearListener. Any button
 * closes the sheet afterwards.
 */
package com.drasatro.mdays.view.picker;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.dialog.BottomDialog;

/**
 * Bottom sheet for a reminder time. "确定" reports the time to the screen that opened it, which
 * implements android.widget.TimePicker.OnTimeChangedListener; "无" clears the reminder through
 * the clear listener.
 */
public class TimePicker extends BottomDialog implements View.OnClickListener {

    private android.widget.TimePicker timePicker;
    private android.widget.TimePicker.OnTimeChangedListener timeListener;
    private OnClearListener clearListener;

    public TimePicker(Context context) {
        super(context);
        // When the context does not implement the listener, 确定 only closes the sheet.
        if (context instanceof android.widget.TimePicker.OnTimeChangedListener) {
            timeListener = (android.widget.TimePicker.OnTimeChangedListener) context;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_time_picker;
    }

    @Override
    protected void initContent(@NonNull View view) {
        super.initContent(view);
        timePicker = view.findViewById(R.id.timePicker);
        // Hours are shown 0 to 23, so getCurrentHour reports 0 to 23.
        timePicker.setIs24HourView(true);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_none).setOnClickListener(this);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    public void setOnClearListener(OnClearListener listener) {
        // Optional. With no listener set, 无 only closes the sheet.
        this.clearListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                if (timeListener != null) {
                    // The picker itself is passed as the view argument, along with its current
                    // hour and minute.
                    timeListener.onTimeChanged(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                }
                break;
            case R.id.tv_none:
                if (clearListener != null) {
                    clearListener.onClear();
                }
                break;
        }
        // Runs for every click, so tv_cancel, which has no case, just closes the sheet.
        dismiss();
    }

    public interface OnClearListener {
        void onClear();
    }
}

/*
 * Connects ReducedActivity's annotated fields and click handler to the inflated views. The
 * constructor looks up each required view in source, assigns it to the target's field, and routes
 * tv_left and tv_right to target.onClick through debouncing listeners. unbind reverses this and
 * may run only once, since a second call throws.
 */
package com.drasatro.mdays.view.vip;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class ReducedActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private ReducedActivity target;
    /**
     * Kept so unbind can detach the listener after the target's own field has been nulled.
     */
    private View leftView;

    private View rightView;

    public ReducedActivity_ViewBinding(ReducedActivity target, View source) {
        this.target = target;

        target.tv_half = Utils.findRequiredViewAsType(source, R.id.tv_half, "field 'tv_half'", TextView.class);
        target.tv_one = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tv_one'", TextView.class);
        target.tv_forever = Utils.findRequiredViewAsType(source, R.id.tv_forever, "field 'tv_forever'", TextView.class);

        // findRequiredView fails when the id is missing from the layout; the description string
        // names the field and method in that error.
        View mTextLeftView = Utils.findRequiredView(source, R.id.tv_left, "field 'mTextLeft' and method 'onClick'");
        target.mTextLeft = Utils.castView(mTextLeftView, R.id.tv_left, "field 'mTextLeft'", TextView.class);
        this.leftView = mTextLeftView;
        // DebouncingOnClickListener drops rapid repeat clicks, so one double tap does not deliver
        // onClick twice.
        mTextLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });



        View mTextRightView = Utils.findRequiredView(source, R.id.tv_right, "field 'mTextRight' and method 'onClick'");
        target.mTextRight = Utils.castView(mTextRightView, R.id.tv_right, "field 'mTextRight'", TextView.class);
        this.rightView = mTextRightView;
        mTextRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

    }

    @Override
    public void unbind() {
        ReducedActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tv_half = null;
        target.tv_one = null;
        target.tv_forever = null;
        target.mTextLeft = null;
        target.mTextRight = null;

        // Listeners are removed before the references are dropped, so the views stop calling back
        // into the released activity.
        leftView.setOnClickListener(null);
        leftView = null;

        rightView.setOnClickListener(null);
        rightView = null;
    }
}

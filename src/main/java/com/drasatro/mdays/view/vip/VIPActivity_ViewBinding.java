/*
 * Binds VIPActivity's four annotated views and routes clicks on the price text and the close icon
 * to target.onClick through debouncing listeners. The close icon has no field, so its view is held
 * only here for unbind. Calling unbind a second time throws IllegalStateException.
 */
package com.drasatro.mdays.view.vip;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class VIPActivity_ViewBinding implements Unbinder {
    private VIPActivity target;

    private View closeView;

    private View priceView;

    public VIPActivity_ViewBinding(VIPActivity target, View source) {
        this.target = target;

        target.mTextNewUserTip = Utils.findRequiredViewAsType(source, R.id.text_new_user_tip, "field 'mTextNewUserTip'", TextView.class);
        target.mTextSecond = Utils.findRequiredViewAsType(source, R.id.text_second, "field 'mTextSecond'", TextView.class);
        target.mLinearTip = Utils.findRequiredViewAsType(source, R.id.linear_tip, "field 'mLinearTip'", LinearLayout.class);

        View mTextPriceView = Utils.findRequiredView(source, R.id.text_price, "field 'mTextPrice' and method 'onClick'");
        // castView checks that the view found for text_price is a TextView before storing it in
        // the field.
        target.mTextPrice =  Utils.castView(mTextPriceView, R.id.text_price, "field 'mTextPrice'", TextView.class);
        this.priceView = mTextPriceView;
        mTextPriceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // iv_close is looked up only for its click handler, so the description names just the
        // method.
        View closeViewV = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        this.closeView = closeViewV;
        closeViewV.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        VIPActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call hit the already-cleared check.
        this.target = null;

        target.mTextNewUserTip = null;
        target.mTextSecond = null;
        target.mLinearTip = null;
        target.mTextPrice = null;

        // Detaching listeners stops clicks from reaching the activity after its fields are nulled.
        priceView.setOnClickListener(null);
        priceView = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}

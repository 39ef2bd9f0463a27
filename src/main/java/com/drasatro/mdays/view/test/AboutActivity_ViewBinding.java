/*
 * Connects AboutActivity's annotated fields to views under the given root and routes taps on the
 * rate view to onClick; unbind undoes both and clears the target.
 */
package com.drasatro.mdays.view.test;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    private View textEvaluateView;

    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        View view;
        target.mTextVersion = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'mTextVersion'", TextView.class);
        // text_evaluate is looked up once, used for the field and the listener, and kept in
        // textEvaluateView so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.text_evaluate, "field 'mTextEvaluate' and method 'onClick'");
        target.mTextEvaluate = Utils.castView(view, R.id.text_evaluate, "field 'mTextEvaluate'", TextView.class);
        textEvaluateView = view;
        // DebouncingOnClickListener drops taps that arrive before the previous one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextVersion = null;
        target.mTextEvaluate = null;

        textEvaluateView.setOnClickListener(null);
        textEvaluateView = null;
    }
}

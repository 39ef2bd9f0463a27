/*
 * Connects the AboutActivity layout to the activity. The constructor finds required views under
 * the root, stores two of them into the activity's fields, and gives five views debounced
 * listeners that all call activity.onClick. It keeps each clicked view so that unbind can detach
 * the listeners and clear the activity fields. A binding is meant to be unbound once, and a second
 * unbind throws.
 */
package com.drasatro.mdays.view.about;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatro.mdays.R;

public class AboutActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
     */
    private AboutActivity activity;
    /**
     * This and the next four fields are held only so unbind can remove their click listeners.
     */
    private View evaluateView;
    private View termsView;
    private View policyView;
    private View icpView;
    private View closeView;

    public AboutActivity_ViewBinding(AboutActivity activity, View v) {
        this.activity = activity;
        // Throws if the id is missing from the layout or the view is not a TextView, with the
        // description naming the field.
        activity.mTextVersion = Utils.findRequiredViewAsType(v, R.id.text_version, "field 'mTextVersion'", TextView.class);
        // The rating view is both a field and a click target, so it is found once and then cast
        // for the field.
        View evaluate = Utils.findRequiredView(v, R.id.text_evaluate, "field 'mTextEvaluate' and method 'onClick'");
        activity.mTextEvaluate = Utils.castView(evaluate, R.id.text_evaluate, "field 'mTextEvaluate'", TextView.class);
        this.evaluateView = evaluate;
        // The debouncing listener drops a click that follows another too closely, so a quick
        // double tap runs onClick once.
        evaluate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
        View terms = Utils.findRequiredView(v, R.id.button_terms, "method 'onClick'");
        this.termsView = terms;
        terms.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
        View policy = Utils.findRequiredView(v, R.id.button_policy, "method 'onClick'");
        this.policyView = policy;
        policy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
        View icp = Utils.findRequiredView(v, R.id.button_icp, "method 'onClick'");
        this.icpView = icp;
        icp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
        View back = Utils.findRequiredView(v, R.id.imageBack, "method 'onClick'");
        this.closeView = back;
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the field be cleared first while the activity's view fields can
        // still be reset.
        AboutActivity activity = this.activity;
        if (activity == null) {
            // Reached on a second unbind, after the first one has cleared the activity reference.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            activity.mTextVersion = null;
            activity.mTextEvaluate = null;
            // Each listener is removed before the reference is dropped, so the views stop calling
            // into the activity.
            this.evaluateView.setOnClickListener(null);
            this.evaluateView = null;
            this.termsView.setOnClickListener(null);
            this.termsView = null;
            this.policyView.setOnClickListener(null);
            this.policyView = null;
            this.icpView.setOnClickListener(null);
            this.icpView = null;
            this.closeView.setOnClickListener(null);
            this.closeView = null;
        }
    }
}

/*
 * Serves as the base for bottom sheets whose content layout comes from the subclass through
 * getLayoutId. The constructor inflates and sets that layout, then initContent adds a translucent
 * status flag and captures the sheet's BottomSheetBehavior. That behavior is used to dismiss the
 * dialog when the sheet is dragged hidden and to expand the sheet fully on show.
 */
package com.drasatro.mdays.base.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public abstract class BottomDialog extends BottomSheetDialog {

    private BottomSheetBehavior behavior;
    private boolean autoExpand = true;

    @SuppressLint("InlinedApi")
    public BottomDialog(Context context) {
        super(context);
        // getLayoutId runs inside this superclass constructor, before the subclass's own field
        // initializers, so its result must not depend on subclass instance fields.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(view);

        initContent(view);
    }
    
    private void setupBehavior(@NonNull View view) {
        // After setContentView the content view has a parent, whose layout params are cast to
        // CoordinatorLayout params to reach the behavior; without a behavior, no callback is
        // added.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((ViewGroup) view.getParent()).getLayoutParams();
        behavior = (BottomSheetBehavior) layoutParams.getBehavior();
        if (behavior == null) {
            return;
        }
    
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                    // Resetting to collapsed after dismissing keeps the next show from starting in
                    // the hidden state.
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }
    
    @Override
    public void show() {
        super.show();
        if (autoExpand) {
            // Expanding after super.show opens the whole sheet rather than only its peek height.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Subclasses overriding this should call super, since show relies on the behavior captured
     * here.
     */
    protected void initContent(@NonNull View dialogView) {
        setTranslucentNavigation();
        setupBehavior(dialogView);
    }
    

    @SuppressLint("InlinedApi")
    protected void setTranslucentNavigation() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @LayoutRes
    protected abstract int getLayoutId();
}

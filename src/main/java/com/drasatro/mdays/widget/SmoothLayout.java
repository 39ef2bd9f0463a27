/*
 * Estimates the soft keyboard's height and sizes this layout to it. A global-layout listener on
 * the activity's decor view is added in the constructor and re-added on each attach. After every
 * layout pass it compares the decor height with the visible display frame. The largest height seen
 * is kept in KeyboardUtils.keyboardHeight and copied into this view's layout height, so the value
 * only grows. The context must be an Activity, since every step casts it to one.
 */
package com.drasatro.mdays.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

import app.util.KeyboardUtils;

//解决软键盘数值问题
public class SmoothLayout extends FrameLayout {

    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private int type;
    private boolean attached = false;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public SmoothLayout(Context context) {
        this(context, null);
    }

    public SmoothLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayoutListener();
    }

    private void setupLayoutListener() {
        final View decorView = ((Activity) getContext()).getWindow().getDecorView();
        layoutListener = () -> adjustForKeyboard(decorView);
        ((Activity) getContext()).getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach; removing first keeps a single registration.
        ViewTreeObserver observer = ((Activity) getContext()).getWindow().getDecorView().getViewTreeObserver();
        observer.removeOnGlobalLayoutListener(layoutListener);
        observer.addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((Activity) getContext()).getWindow().getDecorView().getViewTreeObserver()
                .removeOnGlobalLayoutListener(layoutListener);
    }

    private void adjustForKeyboard(View decorView) {
        Rect r = new Rect();
        decorView.getWindowVisibleDisplayFrame(r);

        int screenHeight = decorView.getHeight();
        int visibleBottom = r.bottom;
        // The gap is the decor height minus the visible frame height: decor 2340 with frame top 80
        // and bottom 1500 gives 2340 - 1420 = 920.
        int keyboardHeight = screenHeight - (visibleBottom - r.top);

        // 如果键盘高度大于 200 像素，假设键盘已显示
        if (keyboardHeight > 200) {
            int statusBarHeight = 0;
            try {
                // The status bar height is read through reflection on the platform's internal
                // dimen class; if any step throws, it stays 0 and the whole gap is used.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object dimens = c.newInstance();
                Field field = c.getField("status_bar_height");
                int resId = Integer.parseInt(field.get(dimens).toString());
                statusBarHeight = getResources().getDimensionPixelSize(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The status bar lies above the visible frame and is counted in the gap, so
            // subtracting it leaves the keyboard alone, e.g. 920 - 80 = 840.
            keyboardHeight -= statusBarHeight;
            // Only a larger estimate is stored, so a smaller keyboard later leaves both the shared
            // value and this layout's height unchanged.
            if (KeyboardUtils.keyboardHeight < keyboardHeight) {
                KeyboardUtils.keyboardHeight = keyboardHeight;
                getLayoutParams().height = keyboardHeight;
            }
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

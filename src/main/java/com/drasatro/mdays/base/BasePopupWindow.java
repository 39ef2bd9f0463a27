/*
 * A PopupWindow base class in which subclasses supply a layout id, bind their views and set them
 * up. The constructors inflate the layout and then call initPopup, which sets a transparent
 * background and outside touch, makes any click on the content dismiss the popup, and then calls
 * bindViews before initViews. Attach and detach of the content view are reported to an optional
 * PopupStateListener as onAttached and onDismiss.
 */
package com.drasatro.mdays.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.drasatro.mdays.R;

public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener, View.OnAttachStateChangeListener {

    private PopupStateListener listener;

    public BasePopupWindow(Context context) {
        // getLayoutId, bindViews and initViews are called from this constructor before the
        // subclass's field initializers have run, so their overrides must not depend on subclass
        // instance fields.
        super(context);

        // Inflate the content view.
        setContentView(LayoutInflater.from(context).inflate(getLayoutId(), null));
        initPopup();
    }

    public BasePopupWindow(Context context, int width, int height) {
        super(context);

        // Inflate the content view.
        setContentView(LayoutInflater.from(context).inflate(getLayoutId(), null, false));
        setWidth(width);
        setHeight(height);
        initPopup();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void bindViews(View contentView);

    private void initPopup() {
        setAnimationStyle(R.style.PopupAnimationStyle);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);

        View container = getContentView();
        // The click listener sits on the root container, so a click that no child view consumes
        // dismisses the popup.
        container.setOnClickListener(view -> onContentClick(view));
        container.addOnAttachStateChangeListener(this);
        bindViews(container);
        initViews();
    }

    private void onContentClick(View view) {
        dismiss();
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Only one listener is held, and each call to setPopupStateListener replaces it; with none
        // set, these events are ignored.
        if (listener != null) {
            listener.onAttached();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public void setPopupStateListener(PopupStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        // The height stretches from the anchor's visible bottom edge to the bottom of the screen,
        // replacing any height set in the constructor. For example, a screen 1920 pixels tall with
        // the anchor bottom at 400 gives 1520.
        setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        super.showAsDropDown(anchor);
    }

    public interface PopupStateListener {
        void onAttached();
        void onDismiss();
    }
}

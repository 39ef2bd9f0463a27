/*
 * Puts every view passed to setContentView inside a SwipeBackLayout, keeps that layout, and routes
 * the enable switch to it. The back-button helpers tie the button and the swipe gesture together,
 * so hiding or disabling one does the same to the other. The remaining helpers toggle the support
 * action bar and the light-status-bar flag.
 */
package com.drasatro.mdays.base.activity.swipe;

import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.drasatro.mdays.R;

/**
 * Activity whose content sits in a SwipeBackLayout (layout swipeback_layout): dragging it off from
 * an edge closes the activity.
 */
public class SwipeBackActivity extends AppCompatActivity {

    /**
     * Null until setContentView(View) runs; setSwipeBackEnabled checks it, so calls made before
     * that do nothing.
     */
    private SwipeBackLayout swipeBackLayout;

    @Override
    public void setContentView(View view) {
        // Inflated with no parent; attach then adds the given view as its full-size child before
        // the wrapper becomes the content.
        swipeBackLayout = (SwipeBackLayout) getLayoutInflater().inflate(R.layout.swipeback_layout, null);
        swipeBackLayout.attach(this, view);
        super.setContentView(swipeBackLayout);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void setSwipeBackEnabled(boolean enable) {
        if (swipeBackLayout != null) {
            swipeBackLayout.setSwipeEnabled(enable);
        }
    }

    public void setToolbarVisible(boolean visible) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        if (visible) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }

    /**
     * Shows or hides the back button (id backBtn) together with the swipe that also goes back.
     */
    public void setBackVisible(boolean visible) {
        View backBtn = findViewById(R.id.backBtn);
        if (backBtn != null) {
            backBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        setSwipeBackEnabled(visible);
    }

    public void setBackEnabled(boolean enabled) {
        View backBtn = findViewById(R.id.backBtn);
        if (backBtn != null) {
            backBtn.setEnabled(enabled);
        }
        setSwipeBackEnabled(enabled);
    }

    /**
     * Dark status bar icons on a light status bar (true), light icons otherwise.
     */
    public void setLightStatusBar(boolean light) {
        View decorView = getWindow().getDecorView();
        // Only the light-status-bar bit changes: OR sets it and AND with its complement clears it,
        // so the other flags already set survive.
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}

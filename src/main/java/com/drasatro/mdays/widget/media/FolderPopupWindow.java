/*
 * Shows a full-screen popup that lists media folders in a vertical RecyclerView and reports events
 * to a FolderPopupListener. The FolderAdapter arrives later through setAdapter, which must be
 * called before any row can be tapped, because onItemClick reads it. Tapping a row passes that
 * row's folder to onSelect, while a tap on the content view itself dismisses the popup. Attaching
 * and detaching the content view are relayed as onAttached and onDismiss, so the listener hears of
 * a dismissal whatever caused it.
 */
package com.drasatro.mdays.widget.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasatro.mdays.R;

class FolderPopupWindow extends PopupWindow implements View.OnAttachStateChangeListener,
        BaseMediaAdapter.OnItemClickListener {

    private FolderPopupListener listener;

    private RecyclerView recyclerView;
    private FolderAdapter folderAdapter;

    @SuppressLint("InflateParams")
    FolderPopupWindow(Context context, FolderPopupListener listener) {
        // The layout is inflated with a null parent, so its root layout params are ignored and the
        // popup's size comes from the MATCH_PARENT width and height given here.
        super(LayoutInflater.from(context).inflate(R.layout.pop_window_folder, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.listener = listener;

        setClippingEnabled(true);

        setAnimationStyle(R.style.AppTheme_PopupWindow_Animation);
        // A background, even a transparent one, is set together with outside-touchable and
        // focusable, so that touches outside the popup and the back key can dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);

        View contentView = getContentView();

        contentView.setOnClickListener(this::onContentClick);
        // The view detaches on every kind of dismissal, so onDismiss is reported from here rather
        // than from dismiss().
        contentView.addOnAttachStateChangeListener(this);

        recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    void setAdapter(FolderAdapter adapter) {
        this.folderAdapter = adapter;
        recyclerView.setAdapter(folderAdapter);
        // The popup registers itself with the adapter, so that row taps reach onItemClick.
        folderAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position, long id) {
        if (listener != null) {
            // The popup stays open after a selection, and closing it is left to the listener.
            listener.onSelect(this, folderAdapter.getItem(position));
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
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

    // Shows the popup on the activity's decor view, just below the anchor
    @Override
    public void showAsDropDown(View anchor) {
        // The anchor's bottom edge in screen coordinates becomes the y offset, so the popup's top
        // lines up just under the anchor wherever the anchor sits in the view tree.
        Rect visibleFrame = new Rect();
        anchor.getGlobalVisibleRect(visibleFrame);

        // The anchor's context must be the Activity itself, or this cast throws
        // ClassCastException.
        Activity activity = (Activity) anchor.getContext();
        View decorView = activity.getWindow().getDecorView();

        showAtLocation(decorView, Gravity.TOP, 0, visibleFrame.bottom);
    }

    private void onContentClick(View v) {
        dismiss();
    }

    interface FolderPopupListener {

        void onSelect(FolderPopupWindow window, MediaFolder folder);

        void onAttached();

        void onDismiss();
    }
}

/*
 * A plain RecyclerView subclass that adds no behaviour; it has only the inflation constructor, so
 * it is created from a layout.
 */
package com.drasatro.mdays.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView of the widget's category list (appwidget_activity_category). Its caller only
 * sets a layout manager and an adapter, so rows have no swipe actions.
 */
public class SwipeRecyclerView extends RecyclerView {

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

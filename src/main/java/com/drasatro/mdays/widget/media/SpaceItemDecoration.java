/*
 * Adds the same padding of space pixels on all four sides of every item. Two neighbouring items
 * therefore end up twice space apart, while the outer edges of the list get only space.
 */
package com.drasatro.mdays.widget.media;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    /**
     * Construct a itemSpaceDecoration.
     * @param space the px of gap
     */
    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        outRect.top = space;
    }
}

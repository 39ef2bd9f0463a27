/*
 * Keeps the crop size and the border paint, and computes the crop window from the host view's
 * current size each time. The crop rectangle from getCropRect is the same one draw outlines.
 * Changing either size invalidates the host so the frame is redrawn.
 */
package com.drasatro.mdays.widget.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Draws the crop frame: a white border around the crop window, which sits in the centre of the
 * host view.
 */
class CropOverlay {

    private final View host;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect rect = new Rect();
    private int cropWidth;
    private int cropHeight;

    CropOverlay(Context context, View host) {
        this.host = host;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // The stroke is 1.5 dp, converted to pixels with the screen density.
        borderPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 1.5f);
    }

    void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
        host.invalidate();
    }

    void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
        host.invalidate();
    }

    void getCropRect(Rect out) {
        // The window is centred with integer division. Host 1080×1920 with crop 800×800 gives left
        // 140, top 560, rect (140, 560, 940, 1360). A crop larger than the host gives a negative
        // left or top.
        int left = (host.getWidth() - cropWidth) / 2;
        int top = (host.getHeight() - cropHeight) / 2;
        out.set(left, top, left + cropWidth, top + cropHeight);
    }

    void draw(Canvas canvas) {
        // Recomputed on every draw, so the frame follows size changes of the host.
        getCropRect(rect);
        canvas.drawRect(rect, borderPaint);
    }
}

/*
 * Shows a drawable through an image matrix that the user drags and pinches, and cuts out the part
 * of it under the crop window. Each change to the window's size or offset, or to the drawable,
 * makes fitImage reset the matrix. Touch events reach a scale detector and a scroll detector. Both
 * change imageMatrix in place and then call applyMatrix, which undoes any zoom below the cover
 * scale and any pan that would uncover part of the window. cropBitmap draws the drawable through
 * the same matrix into a bitmap the size of the window.
 */
package com.drasatro.mdays.widget.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image under the crop window: it is dragged and pinched, never smaller than the window it must
 * cover. The window is cropWidth x cropHeight with its top-left corner at (hOffset, vOffset).
 */
public class ZoomImageView extends AppCompatImageView {

    /**
     * Shared by both gesture listeners, fitImage, applyMatrix and cropBitmap; it is changed in
     * place and passed to setImageMatrix after each change.
     */
    private final Matrix imageMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Window size in view pixels; both start at 0, and cropBitmap returns null until both are
     * positive.
     */
    private int cropWidth;
    private int cropHeight;
    private int hOffset;
    private int vOffset;

    public ZoomImageView(Context context) {
        super(context);
        // MATRIX scale type makes the view draw with imageMatrix instead of fitting the image on
        // its own.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so posting it multiplies the
                // current zoom, and the point under the fingers' focus stays where it is.
                imageMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is old minus new position, so it is negated: a finger moving 20 px
                // right gives distanceX -20 and a translation of +20.
                imageMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
        // Every setter refits, so any zoom or pan the user made is lost.
        fitImage();
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
        fitImage();
    }

    public void setHOffset(int hOffset) {
        this.hOffset = hOffset;
        fitImage();
    }

    public void setVOffset(int vOffset) {
        this.vOffset = vOffset;
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass constructor calls this before the matrix exists.
        if (imageMatrix != null) {
            fitImage();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event; returning true keeps the rest of the gesture coming to
        // this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * The window's part of the image, at the window's size.
     */
    public Bitmap cropBitmap() {
        Drawable drawable = getDrawable();
        // Bitmap.createBitmap rejects sizes of zero or less, so an empty window returns null
        // before that call.
        if (drawable == null || cropWidth <= 0 || cropHeight <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The negative offset moves the window's top-left corner to the bitmap origin, and the
        // matrix then places the drawable as it is on screen. Example: with the window at
        // (40,100), a drawable point that the matrix maps to (40,100) lands at bitmap (0,0).
        canvas.translate(-hOffset, -vOffset);
        canvas.concat(imageMatrix);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Smallest scale that covers the window, centred on it.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // Without a positive intrinsic size the scale would divide by zero or a negative number,
        // so such drawables keep their matrix.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // Example: window 300x400 at (0,100), image 600x600: the scale is max(0.5, 0.667) = 0.667
        // and the image becomes 400x400. The translation is x = 0 + (300-400)/2 = -50 and y = 100
        // + 0 = 100, so 50 px hang over on each side.
        float scale = minScale(drawable);
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(hOffset + (cropWidth - drawable.getIntrinsicWidth() * scale) / 2,
                vOffset + (cropHeight - drawable.getIntrinsicHeight() * scale) / 2);
        setImageMatrix(imageMatrix);
    }

    private float minScale(Drawable drawable) {
        // The larger ratio makes both sides at least window size, where the smaller one would
        // leave a band uncovered. The float cast keeps 300/600 from becoming 0.
        return Math.max((float) cropWidth / drawable.getIntrinsicWidth(),
                (float) cropHeight / drawable.getIntrinsicHeight());
    }

    /**
     * Keeps the image at least window size and keeps the window inside the image.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Mapping the intrinsic rectangle gives where the image lies in the view after the latest
        // gesture.
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(bounds);
        float minWidth = drawable.getIntrinsicWidth() * minScale(drawable);
        // Scaling is always uniform, so once the width reaches the minimum, the height does too.
        // Example: minimum 400 and pinched to 320 gives up = 1.25, scaled about the image's own
        // centre.
        if (bounds.width() < minWidth) {
            float up = minWidth / bounds.width();
            imageMatrix.postScale(up, up, bounds.centerX(), bounds.centerY());
            // The edges moved with the rescale, so bounds must be mapped again before the pan
            // check.
            bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            imageMatrix.mapRect(bounds);
        }
        float dx = 0;
        float dy = 0;
        // Width is now at least cropWidth, so at most one horizontal edge can be inside the
        // window. Example: window x 0..300 with the left edge at 30 gives dx = -30.
        if (bounds.left > hOffset) {
            dx = hOffset - bounds.left;
        } else if (bounds.right < hOffset + cropWidth) {
            dx = hOffset + cropWidth - bounds.right;
        }
        if (bounds.top > vOffset) {
            dy = vOffset - bounds.top;
        } else if (bounds.bottom < vOffset + cropHeight) {
            dy = vOffset + cropHeight - bounds.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }
}

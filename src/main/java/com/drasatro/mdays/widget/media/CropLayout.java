/*
 * Stacks a zoomable image view under a crop-frame view, both filling the layout, and keeps the
 * crop size the same in both. Each crop-size setter passes the new value to both children, and
 * getCroppedBitmap asks the image view for the result.
 */
package com.drasatro.mdays.widget.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CropLayout extends FrameLayout {

  private ZoomImageView imageView;
  private CropFloatView floatView;

  /**
   * Default crop size, used by centerCropArea until a setter changes it.
   */
  private int cropWidth = 500;
  private int cropHeight = 500;

  public CropLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    imageView = new ZoomImageView(context);
    floatView = new CropFloatView(context);

    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    addView(imageView, layoutParams);
    addView(floatView, layoutParams);
  }

  public void setCropHeight(int height) {
    cropHeight = height;
    floatView.setCropHeight(height);
    imageView.setCropHeight(height);
  }

  public void setCropWidth(int width) {
    cropWidth = width;
    floatView.setCropWidth(width);
    imageView.setCropWidth(width);
  }

  public Bitmap getCroppedBitmap() {
    return imageView.cropBitmap();
  }

  public void centerCropArea() {
    post(new Runnable() {
      @Override
      public void run() {
        int h = getHeight();
        int w = getWidth();
        // Runs later from the UI queue, so it reads the size at that time. Example: a 1080 by 1920
        // layout with the default 500 by 500 crop gives offsets of 290 and 710.
        int x = (w - cropWidth) / 2;
        int y = (h - cropHeight) / 2;
        imageView.setHOffset(x);
        imageView.setVOffset(y);
      }
    });
  }

  public ZoomImageView getImageView() {
    return imageView;
  }
}

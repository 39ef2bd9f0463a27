package com.drasatro.mdays.widget.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.View;

class CropFloatView extends View {

  private final CropOverlay overlay;
  private final Rect cropRect = new Rect();
  private boolean boundsSet;

  public CropFloatView(Context context) {
    super(context);
    overlay = new CropOverlay(context, this);
  }

  /**
   * The overlay's crop rect is copied only on the first draw after a crop size change. Every
   * later call returns early.
   */
  private void updateOverlayBounds() {
    if (boundsSet) {
      return;
    }
    overlay.getCropRect(cropRect);
    boundsSet = true;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    updateOverlayBounds();
    // dim everything outside the crop rect
    canvas.save();
    // A DIFFERENCE clip leaves out the crop rect, so the dim colour covers only the area around
    // it. The save/restore pair lets the overlay draw without that clip.
    canvas.clipRect(cropRect, Region.Op.DIFFERENCE);
    canvas.drawColor(Color.parseColor("#a0000000"));
    canvas.restore();
    overlay.draw(canvas);
  }

  public void setCropWidth(int width) {
    overlay.setCropWidth(width);
    boundsSet = false;
  }

  public void setCropHeight(int height) {
    overlay.setCropHeight(height);
    boundsSet = false;
  }
}

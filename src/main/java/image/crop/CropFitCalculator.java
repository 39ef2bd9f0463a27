/*
 * Computes the rectangle an image takes up inside a view when it is shrunk to fit and centred,
 * keeping its aspect ratio. An image that already fits is not enlarged. For example, a 2000x1000
 * image in a 1000x1000 view becomes (0, 250, 1000, 750).
 */
package image.crop;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

public class CropFitCalculator {
    /**
     * Get the actual visible rect of the bitmap in the view.
     */
    public static Rect getFitRectForView(Bitmap bitmap, View view) {
        return computeFitRect(bitmap.getWidth(), bitmap.getHeight(), view.getWidth(), view.getHeight());
    }

    private static Rect computeFitRect(int imageWidth, int imageHeight, int viewWidth, int viewHeight) {
        // Infinity marks an axis that needs no shrinking, so the other axis's ratio always wins
        // the comparison below.
        double ratio1 = Double.POSITIVE_INFINITY;
        double ratio2 = Double.POSITIVE_INFINITY;
        if (viewWidth < imageWidth) {
            ratio1 = (double) viewWidth / imageWidth;
        }

        if (viewHeight < imageHeight) {
            ratio2 = (double) viewHeight / imageHeight;
        }

        double fittingWidth, fittingHeight;

        if (ratio1 == Double.POSITIVE_INFINITY && ratio2 == Double.POSITIVE_INFINITY) {
            fittingWidth = imageWidth;
            fittingHeight = imageHeight;
        } else if (ratio1 <= ratio2) {
            fittingWidth = viewWidth;
            fittingHeight = imageHeight * fittingWidth / imageWidth;
        } else {
            fittingHeight = viewHeight;
            fittingWidth = imageWidth * fittingHeight / imageHeight;
        }

        int left = 0;
        int top = 0;

        // Only the axis that was not pinned to the view's size is centred. Here top =
        // round((1000-500)/2) = 250.
        if (fittingWidth == viewWidth) {
            top = (int) Math.round((viewHeight - fittingHeight) / 2);
        } else if (fittingHeight == viewHeight) {
            left = (int) Math.round((viewWidth - fittingWidth) / 2);
        } else {
            left = (int) Math.round((viewWidth - fittingWidth) / 2);
            top = (int) Math.round((viewHeight - fittingHeight) / 2);
        }

        // Fractional sizes are rounded up so the rect covers every partly drawn pixel.
        return new Rect(left, top, left + (int) Math.ceil(fittingWidth), top + (int) Math.ceil(fittingHeight));
    }


    public static Rect getFitRect(int imageWidth, int imageHeight, int viewWidth, int viewHeight) {
        return computeFitRect(imageWidth, imageHeight, viewWidth, viewHeight);
    }

}

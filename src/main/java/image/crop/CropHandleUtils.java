package image.crop;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;

import com.edmodo.cropper.cropwindow.CropOverlayView;
import com.edmodo.cropper.cropwindow.handle.Handle;

public class CropHandleUtils {

    /**
     * Gets the Handle that should be pressed given an x,y coordinate and the
     * current crop window coordinates. Returns null if no Handle should be
     * pressed.
     *
     * @param x                  the x-coordinate of the user touch input
     * @param y                  the y-coordinate of the user touch input
     * @param left               the x-coordinate of the left crop window edge
     * @param top                the y-coordinate of the top crop window edge
     * @param right              the x-coordinate of the right crop window edge
     * @param bottom             the y-coordinate of the bottom crop window edge
     * @param targetRadius       the target radius in pixels
     * @return the Handle that should be pressed, null if no Handle should be
     * pressed
     */
    public static Handle getTouchedHandle(float x, float y,
                                          float left,
                                          float top,
                                          float right,
                                          float bottom,
                                          float targetRadius) {
        // Order sets priority where touch zones overlap. Corners come first because their zones
        // also cover the ends of the edge zones. When the center handle is enabled, a touch inside
        // the window goes to CENTER before the edges are checked, so edges only catch touches on
        // or outside the edge line. Otherwise edges win and CENTER takes the rest of the inside.
        Handle touchedHandle;

        // Find the pressed corner or center handle, if any.
        if (isNearCorner(x, y, left, top, targetRadius)) {

            touchedHandle = Handle.TOP_LEFT;

        } else if (isNearCorner(x, y, right, top, targetRadius)) {

            touchedHandle = Handle.TOP_RIGHT;

        } else if (isNearCorner(x, y, left, bottom, targetRadius)) {

            touchedHandle = Handle.BOTTOM_LEFT;

        } else if (isNearCorner(x, y, right, bottom, targetRadius)) {

            touchedHandle = Handle.BOTTOM_RIGHT;

        } else if (isInsideWindow(x, y, left, top, right, bottom)
                && isCenterHandleEnabled()) {

            touchedHandle = Handle.CENTER;

        } else if (isNearHorizontalEdge(x, y, left, right, top, targetRadius)) {

            touchedHandle = Handle.TOP;

        } else if (isNearHorizontalEdge(x, y, left, right, bottom, targetRadius)) {

            touchedHandle = Handle.BOTTOM;

        } else if (isNearVerticalEdge(x, y, left, top, bottom, targetRadius)) {

            touchedHandle = Handle.LEFT;

        } else if (isNearVerticalEdge(x, y, right, top, bottom, targetRadius)) {

            touchedHandle = Handle.RIGHT;

        } else if (isInsideWindow(x, y, left, top, right, bottom)
                && !isCenterHandleEnabled()) {

            touchedHandle = Handle.CENTER;

        } else {

            // Touches outside the window and away from every corner and edge select no handle.
            touchedHandle = null;

        }

        return touchedHandle;
    }

    /**
     * 24 dp in pixels; on a display with density 2.0 this is 48 px.
     */
    public static float getHandleTouchRadius(Context context) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                24,
                context.getResources()
                        .getDisplayMetrics());
    }

    private static boolean isCenterHandleEnabled() {
        return !CropOverlayView.showGuidelines();
    }

    private static boolean isInsideWindow(float x,
                                          float y,
                                          float windowLeft,
                                          float windowTop,
                                          float windowRight,
                                          float windowBottom) {
        // Strict comparisons, so a touch exactly on an edge counts as outside.
        return (x > windowLeft
                && x < windowRight
                && y > windowTop
                && y < windowBottom);
    }

    // The following methods check whether the user touched a crop window
    // corner or edge.
    private static boolean isNearCorner(float x, float y, float cornerX, float cornerY, float targetRadius) {
        // Square zone: each axis must be within targetRadius of the corner.
        return Math.abs(x - cornerX) <= targetRadius && Math.abs(y - cornerY) <= targetRadius;
    }

    private static boolean isNearHorizontalEdge(float x, float y, float leftEdge, float rightEdge, float edgeY, float targetRadius) {
        // Only the span strictly between the corners counts, so the corner zones alone cover the
        // ends.
        return (x > leftEdge && x < rightEdge && Math.abs(y - edgeY) <= targetRadius);
    }

    private static boolean isNearVerticalEdge(float x, float y, float edgeX, float topEdge, float bottomEdge, float targetRadius) {
        return Math.abs(x - edgeX) <= targetRadius && y > topEdge && y < bottomEdge;
    }

    /**
     * Returns null when no handle is active. The offset is how far the touch is from the handle's
     * reference point: mHandleX and mHandleY for left and top sides, mHandleWidth and
     * mHandleHeight for right and bottom sides. Side handles leave the other axis at 0.
     */
    public static Pair<Float, Float> getHandleOffset(Handle mActiveHandle, float x, float y, float mHandleX, float mHandleY, float mHandleWidth, float mHandleHeight) {
        Pair<Float, Float> offset = null;
        if (mActiveHandle != null) {
            float touchOffsetX = 0;
            float touchOffsetY = 0;
            switch (mActiveHandle) {
                case TOP_LEFT:
                    touchOffsetX = mHandleX - x;
                    touchOffsetY = mHandleY - y;
                    break;
                case TOP_RIGHT:
                    touchOffsetX = mHandleWidth - x;
                    touchOffsetY = mHandleY - y;
                    break;
                case BOTTOM_LEFT:
                    touchOffsetX = mHandleX - x;
                    touchOffsetY = mHandleHeight - y;
                    break;
                case BOTTOM_RIGHT:
                    touchOffsetX = mHandleWidth - x;
                    touchOffsetY = mHandleHeight - y;
                    break;
                case LEFT:
                    touchOffsetX = mHandleX - x;
                    touchOffsetY = 0;
                    break;
                case TOP:
                    touchOffsetX = 0;
                    touchOffsetY = mHandleY - y;
                    break;
                case RIGHT:
                    touchOffsetX = mHandleWidth - x;
                    touchOffsetY = 0;
                    break;
                case BOTTOM:
                    touchOffsetX = 0;
                    touchOffsetY = mHandleHeight - y;
                    break;
                case CENTER:
                    // The center handle uses the midpoint of the two x values and the two y
                    // values.
                    touchOffsetX = (mHandleWidth + mHandleX) / 2f - x;
                    touchOffsetY = (mHandleHeight + mHandleY) / 2f - y;
                    break;
            }
            offset = new Pair<>(touchOffsetX, touchOffsetY);
        }
        return offset;
    }
}

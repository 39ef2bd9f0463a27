package image.crop;

import android.graphics.Rect;

public class CropMath {

    /**
     * Calculates the ratio of the x-difference to the y-difference of two points.
     * @param x1 The x-value of the first point
     * @param y1 The y-value of the first point
     * @param x2 The x-value of the second point
     * @param y2 The y-value of the second point
     * @return the x-difference divided by the y-difference
     */
    public static float slope(float x1, float y1, float x2, float y2) {
        // No exception when y1 == y2: float division gives Infinity, or NaN when both differences
        // are zero.
        return (x2 - x1) / (y2 - y1);
    }

    /**
     * Calculates the aspect ratio of a rectangle
     * @param rect The rectangle
     * @return the aspect ratio of the rectangle
     */
    public static float aspectRatio(Rect rect) {
        // A rect with zero height gives Infinity, or NaN if its width is also zero.
        return (float) rect.width() / rect.height();
    }

    /**
     * Divides the distance from start to end by the divisor and adds base.
     * @param start The start value
     * @param base The value the quotient is added to
     * @param end The end value
     * @param divisor The divisor
     * @return (end - start) / divisor + base
     */
    public static float interpolate(float start, float base, float end, float divisor) {
        return (end - start) / divisor + base;
    }

    /**
     * Divides the distance between min and max by the given value.
     * @param min The minimum value.
     * @param max The maximum value.
     * @param value The divisor.
     * @return (max - min) / value
     */
    public static float normalize(float min, float max, float value) {
        return (max - min) / value;
    }

    public static float extrapolate(float start, float base, float end, float factor) {
        // Example: start 2, base 100, end 12, factor 3 gives 100 - 3 * 10 = 70.
        return base - factor * (end - start);
    }

    /**
     * Example: v1 10, vMin 0, vCurrMax 100, scaleMax 0.5 gives currCrop 100, desCrop 50, result
     * 60.
     */
    public static float scaleFrom(float v1, float vMin, float vCurrMax, float scaleMax) {
        float currCrop = vCurrMax - vMin;
        float desCrop = scaleMax * currCrop;
        return v1 + desCrop;
    }

    public static float inverseScale(float v1, float coord, float crop, float scale) {
        // Example: v1 0, coord 20, crop 50, scale 2 gives 50 - 10 = 40. A scale of 0 gives
        // Infinity or NaN.
        return crop - (coord - v1) / scale;
    }

    public static float scaledDelta(float v1, float coord, float scale) {
        return scale * (coord - v1);
    }

}

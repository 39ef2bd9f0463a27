/*
 * Holds one compile-time int resource identifier, named color.
 */
package app.res.ids;

public final class ColorIds {
    public static final int color = 2130968884;
}

/*
 * Holds one compile-time int resource identifier, named style.
 */
package app.res.ids;

public final class StyleIds {
    public static final int style = 2131887122;
}

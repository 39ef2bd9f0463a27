/*
 * Holds one compile-time int resource identifier, named dimen.
 */
package app.res.dimens;

public final class DimenIds {
    public static final int dimen = 2131820588;
}

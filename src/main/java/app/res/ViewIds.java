/*
 * Holds one fixed public int constant, static and final, shared without an instance.
 */
package app.res;

public final class ViewIds {

    public static final int viewId = 2131296509;
}

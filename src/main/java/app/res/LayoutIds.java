/*
 * Holds one fixed public int constant that callers share without creating an instance.
 */
package app.res;

public final class LayoutIds {

    public static final int layoutId = 2130969450;
}

package okhttp3;

/**
 * Extends Cloneable, so implementations may override clone to duplicate an instance.
 */
public interface f_2 extends Cloneable {
    b0_2 S();

    boolean T();

    d0_2 U();

    void V(g_2 callback);

    void cancel();

    interface a_2 {
        f_2 a(b0_2 request);
    }
}

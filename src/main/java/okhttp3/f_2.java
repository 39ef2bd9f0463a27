/*
 * Cloneable interface whose nested a_2 builds an f_2 from a Request.
 */
package okhttp3;

public interface f_2 extends Cloneable {
    Request S();

    boolean T();

    Response U();

    void V(Callback callback);

    void cancel();

    interface a_2 {
        f_2 a(Request request);
    }
}

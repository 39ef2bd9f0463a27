package okhttp3;

public interface w_2 {
    Response intercept(a_2 chain);

    interface a_2 {
        Request S();

        Connection a();

        int b();

        int c();

        /**
         * d takes a Request and returns a Response, the same type intercept returns.
         */
        Response d(Request request);

        int e();
    }
}

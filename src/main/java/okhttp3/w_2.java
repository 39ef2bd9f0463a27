package okhttp3;

public interface w_2 {
    d0_2 intercept(a_2 chain);

    interface a_2 {
        b0_2 S();

        i_2 a();

        int b();

        int c();

        /**
         * d takes a b0_2 and returns a d0_2, the same type intercept returns.
         */
        d0_2 d(b0_2 request);

        int e();
    }
}

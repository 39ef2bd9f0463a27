package pay;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the payment (billing) SDK that paid a VIP order URL (not served here). No payment
 * can be made: pay answers unpaid and posts no Order, so nothing is granted. Only a test's own code
 * can post an Order.
 */
public class PayHelper {

    private final Activity activity;

    /** callback: the payment SDK's result listener; the app passes null. */
    public PayHelper(Activity activity, Object callback) {
        this.activity = activity;
    }

    public void pay(String orderUrl) {
        Toast.makeText(activity, "未支付：支付服务不可用", Toast.LENGTH_SHORT).show();
    }
}

/*
 * The presenter reports load and other errors, the payment URL of a new order, a countdown already
 * formatted as text, and the regular and reduced prices as Amount objects.
 */
package contract;

import com.drasatro.mdays.model.Amount;

/**
 * The VIP purchase screen (VIPActivity) as its presenter sees it.
 */
public interface IVipView {

    void setPresenter(IVipPresenter presenter);

    void showLoadFailed(String error);

    void showError(String error);

    /** The server created the order; url is where it is paid. */
    void onOrderCreated(String url);

    void showCountdown(String time);

    void showReducedPrice(Amount amount);

    void showPrice(Amount amount);
}

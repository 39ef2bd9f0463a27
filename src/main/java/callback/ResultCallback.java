/*
 * Reports the two ways a request can end, each with a message for the user.
 */
package callback;

/**
 * Told how a request ends, with the message to show. PrivacyPresenter reports to it;
 * PrivacyActivity implements it.
 */
public interface ResultCallback {
    void onSuccess(String message);

    void onFailure(String message);
}

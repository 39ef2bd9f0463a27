/*
 * After setPresenter, each step of the reset flow reports with a ready message: code sent, code
 * verified, verify failed, general error, or reset done from the lock screen.
 */
package forgetcontract;

/**
 * The forgot-password screen (ForgetActivity) as its presenter sees it.
 */
public interface ForgetView {

    void setPresenter(ForgetPresenterContract presenter);

    void onCodeSent(String message);

    void onCodeVerified(String message);

    void onVerifyFailed(String message);

    void onError(String message);

    /** The privacy password was reset (opened from the lock screen). */
    void onVerifiedLogin(String message);
}

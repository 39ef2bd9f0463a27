/*
 * Each step of the code-then-unregister flow reports with a message ready to show: code sent, code
 * error, password error, unregister success or failure.
 */
package contract;

/**
 * The account-removal screen with an e-mail code (UserOffEmailActivity) as its presenter sees it.
 */
public interface EmailView {

    void setPresenter(EmailPresenter presenter);

    void onVerifyCodeSent(String message);

    void onVerifyCodeError(String message);

    void showPasswordError(String message);

    void onUnregisterSuccess(String message);

    void onUnregisterFailed(String message);
}

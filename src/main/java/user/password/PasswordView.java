/*
 * Callbacks a password-change screen implements for messages and a success result.
 */
package user.password;

import mvp.BaseView;

/**
 * 类名：PasswordView
 */

public interface PasswordView extends BaseView<PasswordPresenter> {
    void showToast(String message);

    void showMessage(String message);

    void onResetSuccess(String message);
}

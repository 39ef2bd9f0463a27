package user.password;

import presenter.BasePresenter2;

/**
 * 类名：PasswordPresenter
 */

public interface PasswordPresenter extends BasePresenter2 {
    /**
     * 修改密码
     */
    void submitPassword(String oldPassword, String newPassword);
}

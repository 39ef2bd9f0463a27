package user.password;

import mvp.BasePresenter;

/**
 * 类名：PasswordPresenter
 */

public interface PasswordPresenter extends BasePresenter {
    /**
     * 修改密码
     */
    void submitPassword(String oldPassword, String newPassword);
}

/*
 * Lets the presenter attach itself, then report an error code or a successful sign-in.
 */
package auth;

import com.drasatro.mdays.model.WXUserInfo;

/**
 * The WeChat callback screen (WXEntryActivity) as its presenter sees it.
 */
public interface AuthView {

    void setPresenter(AuthPresenter presenter);

    void showError(int error);

    void onLoginSuccess(int res, WXUserInfo userInfo);
}

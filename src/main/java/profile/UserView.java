/*
 * Callbacks through which the profile presenter reports the outcome of each account action:
 * nickname, avatar, WeChat and QQ binding, e-mail change and password check. Every callback takes
 * one message string, and an action's success and its failure are separate methods.
 */
package profile;

/**
 * The profile screen (UserActivity) as its presenter (UserPresenter) sees it.
 */
public interface UserView {

    void onNicknameUpdated(String message);

    void onSaveFailed(String message);

    void onAvatarUpdated(String message);

    void onUploadFailed(String message);

    void onWeChatBound(String message);

    void onWeChatUnbound(String message);

    void onQqBound(String message);

    void onQqUnbound(String message);

    void onEmailUpdated(String message);

    /** The password was verified: the e-mail may be changed. */
    void onBindRequired(String message);

    void onVerifyFailed(String message);

    void onOperationFailed(String message);

    void onFailure(String message);

    void onMessage(String message);
}

package auth;

/**
 * Stand-in for the QQ open SDK's IUiListener (com.tencent.tauth, not served here; k7.c_2 is the
 * same listener under its minified name).
 */
public interface AuthListener {

    void onComplete(Object response);

    void onError(AuthError error);

    void onCancel();

    void onWarning(int code);
}

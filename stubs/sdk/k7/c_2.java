package k7;

/**
 * Stand-in for the QQ open SDK's IUiListener (com.tencent.tauth, minified name; not served here).
 */
public interface c_2 {

    void onComplete(Object response);

    void onError(e_2 error);

    void onCancel();

    void onWarning(int code);
}

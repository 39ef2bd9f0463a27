package k7;

/**
 * Stand-in for the QQ open SDK's UiError (com.tencent.tauth, minified name; not served here).
 */
public class e_2 {

    public final int errorCode;
    public final String errorMessage;

    public e_2(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}

package auth;

/**
 * Stand-in for the QQ open SDK's UiError (com.tencent.tauth, not served here).
 */
public class AuthError {

    public final int errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public AuthError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}

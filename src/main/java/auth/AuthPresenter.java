package auth;

/**
 * The WeChat auth presenter (WXAuthPresenter) as its view knows it.
 */
public interface AuthPresenter {
}

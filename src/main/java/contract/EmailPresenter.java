package contract;

/**
 * The account-removal presenter (EmailPresenterImpl) as its view knows it.
 */
public interface EmailPresenter {
}

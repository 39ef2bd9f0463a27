package forgetcontract;

/**
 * The forgot-password presenter (ForgetPresenter) as its view knows it.
 */
public interface ForgetPresenterContract {
}

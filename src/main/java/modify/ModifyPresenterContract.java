package modify;

/**
 * The change-password presenter (ModifyPresenter) as its view knows it.
 */
public interface ModifyPresenterContract {
}

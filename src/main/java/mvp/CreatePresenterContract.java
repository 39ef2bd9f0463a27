package mvp;

/**
 * Presenter side of the create screen, implemented by CreatePresenter.
 */
public interface CreatePresenterContract {
}

package eventedit;

/**
 * Presenter side of the edit screen, implemented by EventEditPresenter.
 */
public interface EventPresenter {
}

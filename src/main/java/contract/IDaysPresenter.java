package contract;

/**
 * Presenter of the large-card days pager.
 */
public interface IDaysPresenter {
}

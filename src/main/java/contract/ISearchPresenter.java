package contract;

/**
 * The search screen's presenter (SearchPresenter) as its view knows it.
 */
public interface ISearchPresenter {
}

package contract;

/**
 * The bind-email presenter (BindPresenter) as its view knows it.
 */
public interface IBindPresenter {
}

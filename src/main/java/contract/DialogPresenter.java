package contract;

/**
 * Presenter of the list widget's category sheet, implemented by CategoryDialogPresenter.
 */
public interface DialogPresenter {
}

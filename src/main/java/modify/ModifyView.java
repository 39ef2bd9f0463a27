/*
 * Takes its presenter through attachPresenter, then one text message per outcome: error or
 * success.
 */
package modify;

/**
 * The change-password screen (ModifyActivity) as its presenter sees it.
 */
public interface ModifyView {

    void attachPresenter(ModifyPresenterContract presenter);

    void showError(String error);

    void showSuccess(String message);
}

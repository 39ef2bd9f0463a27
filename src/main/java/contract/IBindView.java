/*
 * After setPresenter, the presenter reports errors, notices, a sent code and a finished bind, each
 * as text.
 */
package contract;

/**
 * The bind-email screen (BindActivity) as its presenter sees it.
 */
public interface IBindView {

    void setPresenter(IBindPresenter presenter);

    void showError(String msg);

    void showMessage(String msg);

    void onCodeSent(String msg);

    void onBindSuccess(String msg);
}

/*
 * setPresenter is abstract here, so every create view must accept the presenter; the other
 * messages arrive as text.
 */
package mvp;

/**
 * View side of the create screen (CreateActivity); CreatePresenter reports through it.
 */
public interface CreateView {

    void setPresenter(CreatePresenterContract presenter);

    void showMessage(String msg);

    /**
     * The event was saved; msg is the text to show.
     */
    void onCreated(String msg);
}

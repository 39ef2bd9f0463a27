/*
 * Errors, saves and state changes each arrive through one method; only setPresenter has a default,
 * which does nothing.
 */
package edit;

import eventedit.EventPresenter;

/**
 * View side of the edit screen (UpdateActivity); EventEditPresenter reports through it.
 */
public interface EditView {

    /**
     * UpdateActivity keeps its own presenter field, so taking the presenter is optional.
     */
    default void setPresenter(EventPresenter presenter) {
    }

    void showError(String error);

    /**
     * The event was saved; message is the text to show.
     */
    void onSaved(String message);

    void onStateChanged(EditState state);
}

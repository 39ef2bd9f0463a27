/*
 * Takes its presenter, then one text message per outcome: error or success.
 */
package contract;

/**
 * The feedback screen (FeedbackActivity) as its presenter sees it.
 */
public interface FeedbackView {

    void attachPresenter(FeedbackContract presenter);

    void showError(String message);

    void showSuccess(String message);
}

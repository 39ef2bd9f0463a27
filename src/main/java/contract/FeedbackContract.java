package contract;

/**
 * The feedback screen's presenter (FeedbackPresenter) as its view knows it.
 */
public interface FeedbackContract {
}

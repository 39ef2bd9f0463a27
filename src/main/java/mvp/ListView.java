/*
 * Makes showList and onComplete required on top of BaseView's optional methods; refresh does
 * nothing by default.
 */
package mvp;

import java.util.List;

/**
 * A list screen: the presenter hands it each complete list and tells it when a load ends.
 */
public interface ListView<P extends BasePresenter, M> extends BaseView<P> {

    void showList(List<M> list);

    void onComplete();

    default void refresh() {
    }
}
